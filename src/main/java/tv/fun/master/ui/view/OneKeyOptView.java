/*
 * Runs the home screen optimize animation on top of the dial painted by DialView. A planet with a
 * tail rises inside a circular clip, wind streaks fall in a loop, and a cloud sits below; all of
 * them leave on exit. state moves from READY to STARTED in startAnimation and from STARTED to
 * ENDING in startExitAnimation. Each step checks the previous state, so repeated calls are
 * ignored. Listener objects write the package-visible position and alpha fields, and onDraw reads
 * those fields and keeps invalidating while the overlay runs. onSizeChanged hands the view to a
 * ClearStartTask on the application executor.
 */
package tv.fun.master.ui.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import tv.fun.maste.R;
import tv.fun.master.MasterApplication;
import tv.fun.master.util.BitmapUtils;

/**
 * 首页一键优化控件。
 */
public class OneKeyOptView extends DialView {

    private final static int STATE_READY = 1;

    private final static int STATE_STARTED = 2;

    private final static int STATE_ENDING = 3;

    /**
     * Moves from READY to STARTED to ENDING. resetState returns it to READY.
     */
    int state = STATE_READY;

    Rect planetDstRect;

    Bitmap planetBitmap;

    Rect planetSrcRect;

    Rect tailDstRect;

    Paint drawPaint;

    Point[] windPoints;

    Rect tailDrawRect;

    Bitmap tailBitmap;

    Rect tailSrcRect;

    Bitmap windBitmap;

    Rect windSrcRect;

    Rect windDstRect;

    int cloudX;

    int cloudY;

    int cloudAlpha;

    Bitmap cloudBitmap;

    int cloudStartY;

    int planetAlpha;

    Path clipPath;

    ClearAnimationListener clearListener;
    private ValueAnimator planetExitAnimator;
    private ValueAnimator cloudExitAnimator;
    private ValueAnimator windExitAnimator;
    private ValueAnimator planetEnterAnimator;
    private ValueAnimator alphaAnimator;
    ValueAnimator[] windAnimators;
    ValueAnimator pulseAnimator;

    /**
     * When requestExit is called while ready is false, it only sets pendingClear and does not
     * start the exit.
     */
    boolean ready = false;

    boolean pendingClear = false;

    // Loads and scales the animation bitmaps and prepares the clip circle and wind positions.
    static void loadBitmaps(OneKeyOptView view) {
        final Resources res = view.getResources();

        Bitmap planet = BitmapFactory.decodeResource(res, R.drawable.home_clear_anim_planet);
        // The scale factor is the target dimension over the decoded width, for example a 200 px
        // target over a 400 px decode gives 0.5.
        Bitmap scaledPlanet = BitmapUtils.scale(planet,
                res.getDimension(R.dimen.home_clear_anim_planet_width) / planet.getWidth());
        view.planetSrcRect = new Rect(0, 0, scaledPlanet.getWidth(), scaledPlanet.getHeight());
        // The destination starts as the scaled size at the origin and is then moved to its x
        // offset. Its vertical position is set later by the animation listeners.
        view.planetDstRect = new Rect(view.planetSrcRect);
        view.planetDstRect.offsetTo(res.getDimensionPixelOffset(R.dimen.dimen_75), 0);
        view.planetBitmap = scaledPlanet;

        Bitmap tail = BitmapFactory.decodeResource(res, R.drawable.home_clear_anim_planet_tail);
        Bitmap scaledTail = BitmapUtils.scale(tail,
                res.getDimension(R.dimen.home_clear_anim_tail_height) / tail.getHeight());
        view.tailSrcRect = new Rect(0, 0, scaledTail.getWidth(), scaledTail.getHeight());
        view.tailDstRect = new Rect(view.tailSrcRect);
        view.tailDstRect.offset(res.getDimensionPixelOffset(R.dimen.dimen_146), 0);
        view.tailBitmap = scaledTail;

        Bitmap wind = BitmapFactory.decodeResource(res, R.drawable.home_clear_anim_wind);
        Bitmap scaledWind = BitmapUtils.scale(wind,
                res.getDimension(R.dimen.home_clear_anim_wind_height) / wind.getHeight());
        view.windSrcRect = new Rect(0, 0, scaledWind.getWidth(), scaledWind.getHeight());
        view.windDstRect = new Rect(view.windSrcRect);
        view.windBitmap = scaledWind;

        Bitmap cloud = BitmapFactory.decodeResource(res, R.drawable.home_clear_anim_cloud);
        view.cloudBitmap = BitmapUtils.scale(cloud,
                res.getDimension(R.dimen.home_clear_anim_cloud_width) / cloud.getWidth());
        view.cloudX = res.getDimensionPixelOffset(R.dimen.dimen_87);
        view.cloudStartY = res.getDimensionPixelOffset(R.dimen.dimen_220);

        // The clip radius is the circle inside the ring and four strokes. For example, width 300,
        // ring 20 and stroke 5 give (300 - 20 - 20) / 2 = 130.
        float radius = (view.viewWidth - view.ringWidth - view.strokeWidth * 4.0f) / 2.0f;
        int centerX = view.viewWidth / 2;
        int centerY = view.viewHeight / 2;
        view.clipPath = new Path();
        view.clipPath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
        // The wind x range spans the clip circle's horizontal diameter.
        view.windPoints = createWindPoints((int) (centerX - radius), (int) (radius + centerX));
        view.drawPaint = new Paint();
        view.drawPaint.setFilterBitmap(true);
    }

    static int resetState(OneKeyOptView view) {
        view.state = STATE_READY;
        return STATE_READY;
    }

    /**
     * Cancels only the two endlessly repeating animation kinds and nulls them, so the next
     * startAnimation builds fresh ones. The planet, alpha and exit animators are kept for reuse.
     */
    static void cancelLoopAnimators(OneKeyOptView view) {
        if (view.pulseAnimator != null) {
            view.pulseAnimator.cancel();
            view.pulseAnimator = null;
        }
        if (view.windAnimators != null) {
            int count = view.windAnimators.length;
            for (int i = 0; i < count; i++) {
                view.windAnimators[i].cancel();
            }
            view.windAnimators = null;
        }
    }

    public OneKeyOptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneKeyOptView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // Posts a new task on every size change, not just the first one.
        MasterApplication.executor.execute(new ClearStartTask(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawDial(canvas);

        // dialState 1 keeps redrawing the dial only. dialState 2 adds the overlay while the
        // overlay is not READY. Any other value draws the dial once without requesting another
        // frame.
        switch (dialState) {
            case 1:
                invalidate();
                break;
            case 2:
                if (state != STATE_READY) {
                    canvas.save();
                    canvas.clipPath(clipPath);

                    for (int i = 0; i < windPoints.length; i++) {
                        final Point wp = windPoints[i];
                        windDstRect.offsetTo(wp.x, wp.y);
                        // Wind alpha grows with depth: y = 0 is fully transparent and y =
                        // viewHeight is 255.
                        drawPaint.setAlpha((wp.y * 255) / viewHeight);
                        canvas.drawBitmap(windBitmap, windSrcRect, windDstRect, drawPaint);
                    }

                    // The tail keeps its own x and follows the vertical position held in
                    // tailDstRect.
                    tailDrawRect.offsetTo(tailDrawRect.left, tailDstRect.top);
                    canvas.drawBitmap(tailBitmap, tailSrcRect, tailDrawRect, null);

                    drawPaint.setAlpha(planetAlpha);
                    canvas.drawBitmap(planetBitmap, planetSrcRect, planetDstRect, drawPaint);

                    // The clip is restored before the cloud is drawn, so the cloud can extend past
                    // the circle.
                    canvas.restore();

                    drawPaint.setAlpha(cloudAlpha);
                    canvas.drawBitmap(cloudBitmap, cloudX, cloudY, drawPaint);

                    invalidate();
                }
                break;
        }
    }

    /**
     * Splits the range into six columns and places each point at a random x near its column. With
     * windLeft 20 and rightMax 320, columnWidth is 50 and maxOffsetX is 51. Point i lands at 20 +
     * 51i + offset, where offset is 0 to 50. For example, i = 2 with offset 10 gives 132. All
     * points start at y = 0.
     */
    private static Point[] createWindPoints(int windLeft, int rightMax) {
        final Point[] windPoints = new Point[6];

        final int columnWidth = (rightMax - windLeft) / windPoints.length;
        final int maxOffsetX = columnWidth + 1;

        final Random random = new Random();
        for (int i = 0; i < windPoints.length; i++) {
            final int offsetX = random.nextInt(maxOffsetX);
            final int x = windLeft + maxOffsetX * (i + 1) + offsetX - maxOffsetX;
            windPoints[i] = new Point(x, 0);
        }
        return windPoints;
    }


    public final void startAnimation() {
        if (state == STATE_READY) {
            state = STATE_STARTED;
        } else
            return;

        // API 17 and lower are forced to software layers; clipPath is not supported with hardware
        // acceleration there.
        if (Build.VERSION.SDK_INT <= 17) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        final int windFlyDuration = 800;
        final Resources res = getResources();
        // Animators are built once and reused across runs. Only the looping ones are dropped by
        // cancelLoopAnimators.
        if (planetEnterAnimator == null) {
            // The planet rises from where its bottom touches the view's bottom edge up to its
            // resting offset.
            planetEnterAnimator = ValueAnimator.ofInt(viewHeight - planetBitmap.getHeight(),
                    res.getDimensionPixelOffset(R.dimen.home_clear_anim_planet_offset_y));
            planetEnterAnimator.setDuration(1000);

            final int tailOffsetY = res.getDimensionPixelOffset(R.dimen.home_clear_anim_tail_offset_y);
            planetEnterAnimator.addUpdateListener(new PlanetEnterListener(this, tailOffsetY));
        }

        if (alphaAnimator == null) {
            alphaAnimator = ValueAnimator.ofInt(0, 255);
            alphaAnimator.setDuration(1000);
            alphaAnimator.addUpdateListener(new AlphaUpdateListener(this));
        }

        if (pulseAnimator == null) {
            pulseAnimator = ValueAnimator.ofFloat(1.0f, 0.6f, 1.0f);
            pulseAnimator.addUpdateListener(new PulseUpdateListener(this));
            pulseAnimator.setDuration(800);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }

        if (windAnimators == null) {
            final Random random = new Random();
            final int windOffsetY = res.getDimensionPixelOffset(R.dimen.home_clear_anim_wind_offset_y);

            final int windCount = windPoints.length;
            ValueAnimator[] windAnims = new ValueAnimator[windCount];
            for (int i = 0; i < windCount; i++) {
                final Point wp = windPoints[i];
                // Each streak restarts from the top on a new run, even when its animator is
                // reused.
                wp.y = 0;
                final int endY = viewHeight - windOffsetY;
                ValueAnimator anim = ValueAnimator.ofInt(0, endY);
                // The start delay is 0 to 950 ms in 50 ms steps, so the streaks fall out of step
                // with each other.
                final int startDelay = random.nextInt(20);
                anim.setStartDelay(startDelay * 50);
                anim.setDuration(windFlyDuration);
                anim.addUpdateListener(new WindUpdateListener(this, wp));
                anim.setRepeatCount(ValueAnimator.INFINITE);
                windAnims[i] = anim;
            }
            windAnimators = windAnims;
        }
        cloudY = cloudStartY;
        cloudAlpha = 180;

        AnimatorSet set = new AnimatorSet();
        // Both playTogether calls add to the same set, so all the animators begin together, apart
        // from each wind streak's own delay.
        set.playTogether(windAnimators);
        set.playTogether(planetEnterAnimator, alphaAnimator, pulseAnimator);
        set.start();

        planetEnterAnimator.addListener(new EnterEndListener(this));

        invalidate();

        if (clearListener != null) {
            clearListener.onAnimationStart();
        }

        // Setting dialState to 2 is what makes onDraw start painting the overlay.
        dialState = 2;
    }

    public final void requestExit() {
        if (ready) {
            startExitAnimation();
        } else {
            pendingClear = true;
        }
    }

    /**
     * Returns unless state is STARTED, so an exit only follows a started, not yet ending,
     * animation.
     */
    final void startExitAnimation() {
        if (state == STATE_STARTED) {
            state = STATE_ENDING;
        } else {
            return;
        }
        final Resources res = getResources();
        final long duration = 800;
        if (planetExitAnimator == null) {
            planetExitAnimator = ValueAnimator.ofInt(
                    res.getDimensionPixelOffset(R.dimen.home_clear_anim_planet_offset_y),
                    -planetBitmap.getHeight());
            planetExitAnimator.setDuration(duration);

            final int tailOffsetY = res.getDimensionPixelOffset(R.dimen.home_clear_anim_tail_offset_y);
            planetExitAnimator.addUpdateListener(new PlanetExitListener(this, tailOffsetY));
        }

        if (cloudExitAnimator == null) {
            // The cloud slides down by its own height from its starting y.
            cloudExitAnimator = ValueAnimator.ofInt(cloudStartY, cloudStartY + cloudBitmap.getHeight());
            cloudExitAnimator.setDuration(duration);
            cloudExitAnimator.addUpdateListener(new CloudExitListener(this));
        }

        if (windExitAnimator == null) {
            windExitAnimator = ValueAnimator.ofInt(180, 0);
            windExitAnimator.setDuration(duration);
            windExitAnimator.addUpdateListener(new WindExitListener(this));
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(windExitAnimator, cloudExitAnimator, planetExitAnimator);

        planetExitAnimator.addListener(new ExitEndListener(this));
        set.start();
    }


    public void setClearAnimationListener(final ClearAnimationListener listener) {
        this.clearListener = listener;
    }

    public ClearAnimationListener getClearAnimationListener() {
        return clearListener;
    }

    /**
     * Grows each side outward by factor / 2 of the size. For example, left 0, right 100 and factor
     * 0.2 give left -10 and right 110, a width of 120. A negative factor shrinks the rect instead.
     */
    public static Rect scaleRect(Rect rect, float factor) {
        float enlarged = 1.0f + factor / 2;
        float shrunk = factor / 2;

        final int left = rect.left;
        final int right = rect.right;
        final int top = rect.top;
        final int bottom = rect.bottom;

        Rect result = new Rect();
        result.left = (int) (left * enlarged - right * shrunk);
        result.right = (int) (right * enlarged - left * shrunk);
        result.top = (int) (top * enlarged - bottom * shrunk);
        result.bottom = (int) (bottom * enlarged - top * shrunk);

        return result;
    }
}
