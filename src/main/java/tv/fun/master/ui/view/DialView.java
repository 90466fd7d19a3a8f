/*
 * Draws a gray ring and, from its top and going clockwise, an arc of progressPercent percent. One
 * ValueAnimator drives progressPercent from 0 to the value given to setSweepRange over 1000 ms.
 * startSweep sets dialState to 1, and onDraw keeps invalidating while the state is 1, so the arc
 * is redrawn each frame until the end listener sets it to 2.
 */
package tv.fun.master.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import tv.fun.maste.R;

/**
 * 表盘：圆环上的弧线从0扫到给定的百分比
 */
public class DialView extends View {
    int viewWidth;
    int viewHeight;
    /** 圆环宽度 */
    float ringWidth;
    /** 线宽 */
    float strokeWidth;
    /** 0 未开始，1 扫动中，2 已完成 */
    int dialState = 0;

    /**
     * Starts as 0 to 0, so setSweepRange must be called before startSweep or the arc never grows.
     */
    private final ValueAnimator sweepAnimator = ValueAnimator.ofInt(0, 0);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private int progressPercent;

    public DialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Two density-independent pixels; drawDial uses it only as an extra margin around the
        // ring.
        strokeWidth = getResources().getDisplayMetrics().density * 2;
        paint.setStyle(Paint.Style.STROKE);
        sweepAnimator.setDuration(1000);
        // 先于外部监听更新百分比，外部监听读到的是当前值
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressPercent = (Integer) animation.getAnimatedValue();
            }
        });
        sweepAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when the animator is cancelled, since Animator calls
                // onAnimationEnd after onAnimationCancel. The final invalidate draws the last
                // value and ends the redraw loop.
                dialState = 2;
                invalidate();
            }
        });
    }

    public void setSweepRange(int percent) {
        // A percent of 50 sweeps to 180 degrees; 100 gives a full circle.
        sweepAnimator.setIntValues(0, percent);
    }

    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        sweepAnimator.addUpdateListener(listener);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        sweepAnimator.setInterpolator(interpolator);
    }

    public void startSweep() {
        dialState = 1;
        sweepAnimator.start();
        invalidate();
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewWidth = w;
        viewHeight = h;
        // The ring is a twelfth of the width: a view 240 px wide gets a 20 px ring.
        ringWidth = w / 12f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawDial(canvas);
        if (dialState == 1) {
            invalidate();
        }
    }

    /** 灰色圆环，上面从顶端顺时针画出当前百分比的弧 */
    final void drawDial(Canvas canvas) {
        // The stroke is centred on the rect, so inset keeps the ring inside the view: a 20 px ring
        // and a 4 px strokeWidth give an inset of 14 px. Width and height are inset separately, so
        // a view that is not square draws an oval.
        final float inset = ringWidth / 2 + strokeWidth;
        ringRect.set(inset, inset, viewWidth - inset, viewHeight - inset);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(getResources().getColor(R.color.gray_20));
        canvas.drawArc(ringRect, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.gray_100));
        // An angle of -90 degrees is twelve o'clock, and each percent is 3.6 degrees, so 25 ends
        // at three o'clock.
        canvas.drawArc(ringRect, -90, progressPercent * 3.6f, false, paint);
    }
}
