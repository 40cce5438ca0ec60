/*
 * Renders the live wallpaper and the wallpaper screen into bitmaps using Robolectric's native
 * graphics mode, then checks pixel colours at known points against the fixed palette. Each frame
 * is also saved as a PNG under target. frame sets the engine's clock calendar to a time zone that
 * makes "now" read as the wanted local time, then calls drawFrame. assertHand samples a point 40
 * px out from the face centre along a hand angle. Further tests check that draw callbacks stop
 * when the engine is hidden or torn down, that PendulumView.scaleBitmap keeps aspect ratio, and
 * that the pendulum's swing stays within bounds.
 */
package com.evviria.pendulumclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import app.chime.PendulumView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.SimpleTimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    static final int FACE = 0xF5E6C8, HOUR = 0x1F3A93, MINUTE = 0xB22222, CAP = 0xDAA520, PENDULUM = 0x8B5A2B;

    static ClockWallpaperService.ClockEngine engine() {
        // Builds the service through its lifecycle and takes the engine it creates.
        return (ClockWallpaperService.ClockEngine) Robolectric.setupService(ClockWallpaperService.class).onCreateEngine();
    }

    // A 400x600 frame at the given local time: the face (radius 150) is centred at (200,300).
    static Bitmap frame(ClockWallpaperService.ClockEngine engine, int hour, int minute, String png) throws Exception {
        long now = System.currentTimeMillis(), day = 86400000L;
        // Java's % keeps the sign, so the offset lies strictly between minus and plus one day. For
        // example, with now at 10:00 UTC and 3:00 wanted: 10,800,000 − 36,000,000 gives
        // −25,200,000, a −7 h zone in which 10:00 UTC reads as 3:00.
        long offset = ((hour * 60L + minute) * 60000L - now % day) % day;
        engine.clock.calendar.setTimeZone(new SimpleTimeZone((int) offset, "T"));
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        engine.drawFrame(new Canvas(bitmap));
        save(bitmap, png);
        return bitmap;
    }

    static void save(Bitmap bitmap, String name) throws Exception {
        // Writes into the target folder, which must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void assertColor(int rgb, Bitmap bitmap, int x, int y) {
        int p = bitmap.getPixel(x, y);
        // Compares the sum of absolute channel differences with 40, so antialiased or blended
        // pixels near the expected colour still pass.
        assertTrue(String.format("(%d,%d) %06X not %06X", x, y, p & 0xFFFFFF, rgb),
                Math.abs(Color.red(p) - (rgb >> 16 & 255)) + Math.abs(Color.green(p) - (rgb >> 8 & 255))
                        + Math.abs(Color.blue(p) - (rgb & 255)) < 40);
    }

    // The point 40 px from the face's centre in the direction of a clock-hand angle.
    static void assertHand(int rgb, Bitmap bitmap, double degrees) {
        double r = Math.toRadians(degrees);
        // Angles run clockwise from 12 o'clock, so x uses sin and y uses minus cos. For example,
        // 90° gives (240, 300), the 3 o'clock side.
        assertColor(rgb, bitmap, (int) Math.round(200 + 40 * Math.sin(r)), (int) Math.round(300 - 40 * Math.cos(r)));
    }

    @Test
    public void engineFrameShowsBackgroundAndClockAtTheTime() throws Exception {
        ClockWallpaperService.ClockEngine engine = engine();
        Bitmap bitmap = frame(engine, 3, 0, "WallpaperFrame");
        // The corner shows the background, light grey when no colour or image is stored.
        assertColor(0xC0C0C0, bitmap, 5, 5);
        assertColor(FACE, bitmap, 200, 170);
        assertColor(CAP, bitmap, 200, 300);
        assertColor(PENDULUM, bitmap, 200, 400);
        assertHand(HOUR, bitmap, 90);
        // At 3:00 the hour hand points at 90° and the minute hand at 0°.
        assertHand(MINUTE, bitmap, 0);

        bitmap = frame(engine, 13, 45, "WallpaperFrame145");
        // At 13:45 the hour hand is at (1 + 45/60) × 30 = 52.5°, and the minute hand is at 45 × 6
        // = 270°.
        assertHand(HOUR, bitmap, 52.5);
        assertHand(MINUTE, bitmap, 270);
        // The face colour at 0° and 90° shows no hand is still drawn where the 3:00 frame had one.
        assertHand(FACE, bitmap, 0);
        assertHand(FACE, bitmap, 90);
        Canvas again = new Canvas(bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888));
        // Shifts the canvas so the clock's own drawing lands at the same place as in the engine
        // frame, which lets assertHand keep its fixed centre.
        again.translate(50, 120);
        engine.clock.onDraw(again); // a redraw without configure keeps the hour hand in place
        assertHand(HOUR, bitmap, 52.5);

        engine.prefs.edit().putInt("BackgroundColorKey", Color.MAGENTA).putString("BackgroundImageKey", "/no/such.png").commit();
        // An image path that doesn't exist falls back to the stored background colour.
        assertColor(0xFF00FF, frame(engine, 3, 0, "WallpaperColor"), 5, 5);

        File image = new File("target", "background.png");
        Bitmap green = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        save(green, "background");
        engine.prefs.edit().putString("BackgroundImageKey", image.getAbsolutePath()).commit();
        bitmap = frame(engine, 3, 0, "WallpaperImage");
        assertColor(0x00FF00, bitmap, 5, 5);
        // The 4×4 image covers both opposite corners of the 400×600 frame, so it is stretched to
        // fill the whole surface, with the face drawn on top.
        assertColor(0x00FF00, bitmap, 395, 595);
        assertColor(FACE, bitmap, 200, 170);
    }

    @Test
    public void framesComeWhileVisibleAndStopWhenHiddenOrDestroyed() {
        ClockWallpaperService.ClockEngine engine = engine();
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // While visible, a draw callback stays queued on the engine's handler after 200 ms of
        // frames.
        assertTrue(engine.handler.hasCallbacks(engine.drawRunner));
        engine.onVisibilityChanged(false);
        assertFalse(engine.handler.hasCallbacks(engine.drawRunner));
        engine.onVisibilityChanged(true);
        // The engine is made visible again before each teardown, so each of hiding, surface loss
        // and destroy is shown to remove the queued callback on its own.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertFalse(engine.handler.hasCallbacks(engine.drawRunner));
        engine.onVisibilityChanged(true);
        engine.onDestroy();
        assertFalse(engine.handler.hasCallbacks(engine.drawRunner));
    }

    @Test
    public void wallpaperScreenDrawsSkyAndPendulum() throws Exception {
        View root = Robolectric.buildActivity(Wallpaper.class).setup().get().getWindow().getDecorView();
        // The decor view is measured and laid out by hand at 480×1000 so that drawing it gives a
        // full-size bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1000);
        Bitmap bitmap = Bitmap.createBitmap(480, 1000, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        save(bitmap, "WallpaperScreen");
        // Sky blue fills the top corner and the upper middle, and the pendulum colour appears
        // lower on the centre line.
        assertColor(0x87CEEB, bitmap, 5, 5);
        assertColor(0x87CEEB, bitmap, 240, 150);
        assertColor(PENDULUM, bitmap, 240, 450);
    }

    @Test
    public void scaleBitmapKeepsAspect() {
        Bitmap tall = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Bitmap t = PendulumView.scaleBitmap(tall, 100), w = PendulumView.scaleBitmap(wide, 100);
        // The longer side becomes the target size and the other scales with it: 200×400 becomes
        // 50×100 and 400×200 becomes 100×50.
        assertEquals("50x100 100x50", t.getWidth() + "x" + t.getHeight() + " " + w.getWidth() + "x" + w.getHeight());
        // A target of 0 returns the very same bitmap instance, with no scaling.
        assertSame(tall, PendulumView.scaleBitmap(tall, 0));
    }

    @Test
    public void pendulumSwingsBetweenBounds() {
        PendulumView view = new PendulumView(RuntimeEnvironment.getApplication());
        view.configure(100, 100, 200, 200, new java.util.Date(), new android.graphics.Paint(), 0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        // Both bounds start at 180, so the results measure how far the angle moves each way from
        // that rest value.
        float min = 180, max = 180;
        for (int i = 0; i < 100; i++) {
            view.drawPendulum(canvas);
            min = Math.min(min, view.mAngle);
            max = Math.max(max, view.mAngle);
        }
        // Over 100 draws the angle ranges from about 177° to 183°, three degrees either side of
        // 180, each within 0.4°.
        assertEquals(177, min, 0.4f);
        assertEquals(183, max, 0.4f);
    }
}
