/*
 * Draws an analogue pendulum clock from five bitmap resources. configure must run first: it sets
 * the time and paint and, when the size changes, rescales the bitmaps and caches where each piece
 * and its pivot sit. onDraw draws nothing until a paint is supplied. After that it draws the face,
 * rotates each hand to the stored time, draws the hub and calls drawPendulum, which steps the
 * swing angle and invalidates the view so drawing repeats.
 */
package app.chime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import app.util.StringUtil;

import com.evviria.pendulumclock.R;

import java.util.Calendar;
import java.util.Date;

public class PendulumView extends View
{

    public PendulumView(Context context)
    {
        super(context);
    }

    /**
     * Fits the longer side to maxSize and keeps the aspect ratio. For example, 200 by 400 with
     * maxSize 100 gives ratio 0.5, so height 100 and width 50. A maxSize of zero or less returns
     * the bitmap unscaled.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        if (maxSize > 0) {
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();

            final int height;
            final int width;
            if (ratio < 1) {
                height = maxSize;
                width = (int) (maxSize * ratio);
            } else {
                height = (int) (maxSize / ratio);
                width = maxSize;
            }

            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    public void configure(float centerX, float centerY, int size, int faceSize,
                          Date date, Paint paint, int extra) {

        mCenter = centerX;
        mPaint = paint;
        mMatrix = new Matrix();
        calendar.setTime(date);


        // Scaling and positions are recomputed only when size differs from the cached mSize. That
        // field starts at -1, so the first call always runs, and a new centre with the same size
        // updates mCenter alone.
        if (size != mSize) {

            mFaceBitmap = scaleBitmap(imgFace, faceSize);
            imgHeight = faceSize;
            mRadius = mFaceBitmap.getWidth() / 2;
            // Hands are 38% of the face radius and the hub is 8%, while the pendulum is 40% of the
            // face height.
            mHourBitmap = scaleBitmap(imgHour, mRadius * 38 / 100);
            mMinuteBitmap = scaleBitmap(imgMinute, mRadius * 38 / 100);
            mHandCenterBitmap = scaleBitmap(imgHandCenter, mRadius * 8 / 100);
            mPendulumBitmap = scaleBitmap(imgPendulum,
                    mFaceBitmap.getHeight() * 40 / 100);

            // Each hand pivots at the bottom-centre of its bitmap, which is placed so that pivot
            // sits 15.8% of faceSize above centerY. The hub pivots on its own centre at the same
            // height.
            hourHandX = centerX - (hourHandPivotX = mHourBitmap.getWidth() / 2f);
            hourHandY = centerY - (hourHandPivotY = mHourBitmap.getHeight())
                    - (15.8f * faceSize / 100f);

            minuteHandX = centerX
                    - (minuteHandPivotX = mMinuteBitmap.getWidth() / 2f);
            minuteHandY = centerY - (minuteHandPivotY = mMinuteBitmap.getHeight())
                    - (15.8f * faceSize / 100f);
            handCenterX = centerX
                    - (handCenterPivotX = mHandCenterBitmap.getWidth() / 2f);
            handCenterY = centerY
                    - (handCenterPivotY = mHandCenterBitmap.getHeight() / 2f) - (15.8f * faceSize / 100f);
            // The pendulum also pivots at its bottom-centre, 7.2% of faceSize above centerY, so a
            // rotation near 180 degrees hangs it downward from that point.
            pendulumX = centerX
                    - (pendulumPivotX = mPendulumBitmap.getWidth() / 2f);
            pendulumY = centerY
                    - (pendulumPivotY = mPendulumBitmap.getHeight())
                    - (7.2f * faceSize / 100f);

            mSize = size;
        }
    }

    public void drawPendulum(Canvas canvas) {
        final float PENDULUM_CENTER = 180;
        final float PENDULUM_TOLERANCE = PENDULUM_CENTER - 3;
        float DIRECTION_FLIP = -1;

        // The swing reverses once the angle drops below 177 or rises above 183. It therefore moves
        // about three degrees either side of 180, at 0.35 degrees per frame.
        if (mAngleSpan < 0 && mAngle < PENDULUM_TOLERANCE) {
            mAngleSpan = mAngleSpan * DIRECTION_FLIP;
        }
        if (mAngleSpan > 0 && mAngle > (PENDULUM_TOLERANCE + 6)) {
            mAngleSpan = mAngleSpan * DIRECTION_FLIP;
        }

        mAngle += mAngleSpan;

        canvas.save();
        canvas.rotate(mAngle, pendulumX + pendulumPivotX, pendulumY + pendulumPivotY);
        canvas.drawBitmap(mPendulumBitmap, pendulumX, pendulumY, null);
        canvas.restore();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (mPaint != null)
            {
                float minute = calendar.get(Calendar.MINUTE);
                float hour = calendar.get(Calendar.HOUR);
                // Hour runs 0 to 11, so 3:30 gives (0.5 + 3) * 30 = 105 degrees. The minute hand
                // turns 6 degrees a minute, reaching 180 at half past.
                float hourAngle = (minute / 60f + hour) * 30f;

                // The face's left edge lies one radius left of mCenter, and its top sits 10% of
                // the face size down.
                canvas.drawBitmap(mFaceBitmap, mCenter - mRadius,
                        10.0f * imgHeight / 100, null);
                canvas.save();
                mMatrix.setRotate(hourAngle, hourHandPivotX, hourHandPivotY);
                mMatrix.postTranslate(hourHandX, hourHandY);
                canvas.drawBitmap(mHourBitmap, mMatrix, null);
                canvas.save();
                // setRotate replaces the previous hand's transform, so no hand inherits another's.
                mMatrix.setRotate(minute * 6f, minuteHandPivotX, minuteHandPivotY);
                mMatrix.postTranslate(minuteHandX, minuteHandY);
                canvas.drawBitmap(mMinuteBitmap, mMatrix, null);
                canvas.save();
                canvas.drawBitmap(mHandCenterBitmap, handCenterX, handCenterY, null);
                canvas.save();
                drawPendulum(canvas);
            }
        } catch (Exception e) {
            // Any exception while drawing is logged, and the rest of that frame is skipped.
            Logger.logWithRandomTag(StringUtil.startBuilder("Draw Error :").append(e.getMessage()).toString());
        }
    }

    public Bitmap imgFace = BitmapFactory.decodeResource(getResources(), R.drawable.mainclock);
    public Bitmap imgHour = BitmapFactory.decodeResource(getResources(), R.drawable.hourhand);
    public Bitmap imgMinute = BitmapFactory.decodeResource(getResources(), R.drawable.minutehand);
    public Bitmap imgHandCenter = BitmapFactory.decodeResource(getResources(), R.drawable.clockhandcenter);
    public Bitmap imgPendulum = BitmapFactory.decodeResource(getResources(), R.drawable.pendulum);

    public Bitmap mFaceBitmap, mHourBitmap, mMinuteBitmap, mHandCenterBitmap, mPendulumBitmap;

    public int mRadius;
    public int mSize = -1;
    public int imgHeight = 0;

    public Calendar calendar = Calendar.getInstance();
    public Paint mPaint;
    public Matrix mMatrix;

    public float mCenter, hourHandX, minuteHandX, handCenterX, pendulumX, hourHandPivotY, minuteHandPivotY, handCenterPivotY, pendulumPivotY;
    public float hourHandPivotX, minuteHandPivotX, handCenterPivotX, pendulumPivotX, hourHandY, minuteHandY, handCenterY, pendulumY;

    // to activate pendulum
    public float mAngle = 180;
    /**
     * Degrees added each frame; its sign gives the swing direction, and drawPendulum flips it.
     */
    public float mAngleSpan = 0.35f;
}
