/*
 * Shows a full-screen animation of a pendulum bitmap swinging over a sky background. onCreate
 * installs a PendulumView as the activity's content. onSizeChanged scales both bitmaps to the view
 * and places the pendulum. onDraw then moves the swing angle one step per frame and asks for
 * another draw, so the animation keeps running for as long as the view is drawn.
 */
package com.evviria.pendulumclock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import b.b.k.h;

public class Wallpaper extends h {

    public class PendulumView extends View {

        public int viewWidth;
        public Bitmap pendulumBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pendulum);
        public Bitmap skyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.skybg);
        public int pendulumWidth=pendulumBitmap.getWidth();
        public int pendulumHeight=pendulumBitmap.getHeight();
        /**
         * Degrees added to swingAngle on every frame; the sign sets the direction and is flipped
         * at the swing limits.
         */
        public float swingSpeed=0.4f;
        public int initialOffsetY=-300;
        public int offsetY;
        public int offsetX;
        /**
         * The bitmap is rotated about its bottom-centre pivot, and a start of 180 degrees flips it
         * so it hangs below that point.
         */
        public float swingAngle=180.0f;

        public PendulumView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(skyBitmap, 0, 0, null);

            // The direction reverses once the angle passes a limit, keeping the swing between
            // about 170 and 190 degrees. For example, at speed 0.4 from 180 it takes about 26
            // frames to pass 190, then it swings back down until it drops below 170.
            if (swingSpeed < 0 && swingAngle < 170.0f)
                swingSpeed = swingSpeed * -1.0f;
            if (swingSpeed > 0 && swingAngle > 190.0f)
                swingSpeed = swingSpeed * -1.0f;
            swingAngle += swingSpeed;

            canvas.save();
            canvas.rotate(swingAngle, offsetX + pendulumWidth / 2, offsetY + pendulumHeight);
            canvas.drawBitmap(pendulumBitmap, offsetX, offsetY, null);

            canvas.restore();
            // Invalidating from inside onDraw schedules the next frame, which is what keeps the
            // animation running.
            invalidate();

        }

        @Override
        public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            viewWidth = width;
            // The sky is stretched to exactly fill the view, ignoring its aspect ratio.
            skyBitmap = Bitmap.createScaledBitmap(skyBitmap, width, height, true);
            // The pendulum is sized to 30% of the width and half the height; for example, a
            // 1080x1920 view gives a 324x960 bitmap.
            pendulumBitmap = Bitmap.createScaledBitmap(pendulumBitmap, (int) (width * 0.3), (int) (height * 0.5), true);
            pendulumWidth = pendulumBitmap.getWidth();
            pendulumHeight = pendulumBitmap.getHeight();

            // Centres the pendulum horizontally (for example 1080/2 - 324/2 = 378) and starts it
            // 300 px above the top edge.
            offsetX = viewWidth / 2 - pendulumWidth / 2;
            offsetY = initialOffsetY;
        }
    }//end PendulumView

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new PendulumView(this));

    }

}
