/*
 * Renders the pendulum clock as a live wallpaper, one frame every FRAME_DELAY ms on the main
 * thread. Each ClockEngine runs a loop that reschedules itself: draw locks the surface, drawFrame
 * paints the background (from loadBackground or the stored colour) and then the clock, and draw
 * posts drawRunner again while visible is true. The visibility, surface and destroy callbacks
 * start or stop the loop through that flag and the handler's pending runnable. The scaled
 * background bitmap is cached in the engine's fields between frames.
 */
package com.evviria.pendulumclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.chime.PendulumView;

import java.util.Date;

/**
 * The live wallpaper: the pendulum clock over the chosen background image or colour.
 */
public class ClockWallpaperService extends WallpaperService {

    // About 25 frames a second.
    public static final long FRAME_DELAY = 40;

    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    public class ClockEngine extends Engine {

        /**
         * Bound to the main looper, so every frame is drawn on the main thread, the same thread as
         * the engine callbacks.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * A single Runnable instance, so that removeCallbacks can find and cancel the pending
         * frame.
         */
        public final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };
        public final SharedPreferences prefs = getSharedPreferences("PendulumClockPrefs", Context.MODE_PRIVATE);
        /**
         * One view is reused for every frame, and drawFrame reconfigures it each time.
         */
        public final PendulumView clock = new PendulumView(ClockWallpaperService.this);
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Set only by the callbacks; draw posts the next frame only while this is true.
         */
        public boolean visible;
        /**
         * The path and size the cached image was made for; a change in any of them causes a new
         * decode.
         */
        public String imagePath;
        public int imageWidth;
        public int imageHeight;
        public Bitmap image;

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Assigned before draw runs, so that draw starts the frame loop.
            this.visible = visible;
            if (visible) {
                draw();
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            visible = false;
            handler.removeCallbacks(drawRunner);
        }

        /**
         * Draws one frame on the surface and, while visible, posts the next one.
         */
        public void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas can return null when the surface is not ready; that frame is then
                // skipped, but the next one is still posted.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    drawFrame(canvas);
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // Any queued frame is cleared first, so a draw called from onVisibilityChanged or
            // onSurfaceChanged never leaves two loops running.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, FRAME_DELAY);
            }
        }

        /**
         * The background, then the clock with its face centred on the canvas. PendulumView draws
         * the face 10% of faceSize below the top and the hands' pivot 15.8% of faceSize above
         * centerY, so centerY = (10 + 50 + 15.8)% of faceSize turns the hands about the face's
         * centre.
         */
        public void drawFrame(Canvas canvas) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            Bitmap background = loadBackground(width, height);
            if (background != null) {
                canvas.drawBitmap(background, 0, 0, null);
            } else {
                canvas.drawColor(prefs.getInt("BackgroundColorKey", Color.parseColor("#C0C0C0")));
            }

            // E.g. a 1080 by 1920 surface gives faceSize 810, and the translation below moves the
            // origin by x 135 and y 960 - 486 = 474.
            int faceSize = Math.min(width, height) * 3 / 4;
            canvas.save();
            // Clock coordinates then depend on faceSize alone, which is also the rescaling key.
            canvas.translate((width - faceSize) / 2f, height / 2f - faceSize * 60 / 100f);
            // A new Date each frame makes the hands follow the current time.
            clock.configure(faceSize / 2f, faceSize * 75.8f / 100f, faceSize, faceSize,
                    new Date(), paint, 0);
            clock.onDraw(canvas);
            canvas.restore();
        }

        /**
         * The image at BackgroundImageKey scaled to the surface, or null when none is set or it
         * does not load. The result, a failed load too, is kept until the path or the size
         * changes, so later frames do not decode the file again.
         */
        public Bitmap loadBackground(int width, int height) {
            String path = prefs.getString("BackgroundImageKey", "");
            if (path == null || path.isEmpty()) {
                return null;
            }
            if (!path.equals(imagePath) || width != imageWidth || height != imageHeight) {
                imagePath = path;
                imageWidth = width;
                imageHeight = height;
                // decodeFile returns null for a missing or unreadable file. The scaled copy is
                // stretched to the exact surface size, whatever the image's proportions.
                Bitmap decoded = BitmapFactory.decodeFile(path);
                image = decoded == null ? null : Bitmap.createScaledBitmap(decoded, width, height, true);
            }
            return image;
        }
    }
}
