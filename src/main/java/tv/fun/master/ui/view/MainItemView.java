/*
 * A rounded card layout that paints its focus highlight after its children draw. bindViews must be
 * called once the children exist. Until then the getters return null and setResultVisible cannot
 * work. bindViews hands the animation listener to the OneKeyOptView child and sets the initial
 * title and status texts.
 */
package tv.fun.master.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.fun.maste.R;
import tv.fun.master.drawable.RoundedBitmapDrawable;

public class MainItemView extends LinearLayout {
    private final FocusDrawer focusDrawer;
    private OneKeyOptView meteorView;
    private TextView resultScoreView;
    private TextView resultTextView;

    public MainItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The FocusView styleable's focus drawable is handed to FocusDrawer.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FocusView);
        // The drawable is read before recycle, because the TypedArray must not be used after it is
        // recycled.
        focusDrawer = new FocusDrawer(a.getDrawable(R.styleable.FocusView_focusDrawable));
        a.recycle();

        Resources res = context.getResources();

        // The card background is a rounded bitmap drawable whose corner radius comes from a
        // dimension, so the corners scale with screen density.
        RoundedBitmapDrawable background = new RoundedBitmapDrawable(res, R.drawable.bg_card_main);
        background.setCornerRadius(res.getDimension(R.dimen.dimen_4));
        setBackgroundDrawable(background);
    }

    private TextView titleView;
    private TextView statusView;

    /**
     * Children are found by id, so the inflated layout must contain all five ids. A missing one
     * makes the following setter calls throw.
     */
    public final void bindViews(String summaryString, ClearAnimationListener animListener) {
        meteorView = (OneKeyOptView) findViewById(R.id.home_circle);
        meteorView.setClearAnimationListener(animListener);

        resultTextView = (TextView) findViewById(R.id.tv_result_text);
        resultScoreView = (TextView) findViewById(R.id.tv_result_score);

        titleView = (TextView) findViewById(R.id.home_item_title);
        titleView.setText(R.string.main_tab_onekeyopt_scanning);

        statusView = (TextView) findViewById(R.id.home_item_status);
        statusView.setText(summaryString);
    }

    public final void setResultVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the space, so showing or hiding the result does not
        // move the other children.
        int visibility = visible ? VISIBLE : INVISIBLE;
        resultScoreView.setVisibility(visibility);
        resultTextView.setVisibility(visibility);
    }

    public OneKeyOptView getMeteorView() {
        return meteorView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getStatusView() {
        return statusView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the focus frame lands on top of them.
        super.dispatchDraw(canvas);

        focusDrawer.drawFocus(canvas, this);
    }

}
