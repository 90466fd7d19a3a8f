/*
 * A checkable TextView that shows an on or off image at its left with a matching on/off label.
 * Every constructor calls initView, which loads both images at fixed dimensions and starts
 * unchecked. setChecked and toggle always update the image and the text together.
 */
package tv.fun.master.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import tv.fun.maste.R;

public class SwitchButton extends TextView implements Checkable {
    private boolean checked = false;

    protected int switchWidth = 0;
    protected int switchHeight = 0;

    private Drawable onDrawable;
    private Drawable offDrawable;

    public SwitchButton(Context context) {
        super(context);
        initView();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    private void initView() {
        switchWidth = this.getResources().getDimensionPixelSize(R.dimen.switch_button_width);
        switchHeight = this.getResources().getDimensionPixelSize(R.dimen.switch_button_height);

        onDrawable = getResources().getDrawable(R.drawable.set_on);
        offDrawable = getResources().getDrawable(R.drawable.set_off);

        // setCompoundDrawables uses these bounds as they are, so the bounds must be set before the
        // first setChecked call.
        onDrawable.setBounds(0, 0, switchWidth, switchHeight);
        offDrawable.setBounds(0, 0, switchWidth, switchHeight);

        // Going through setChecked here gives the initial image and label without a separate setup
        // path.
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        // The field is assigned before the drawable is chosen, because getSelectDrawable reads it.
        this.checked = checked;
        this.setCompoundDrawables(getSelectDrawable(), null, null, null);

        if (this.checked) {
            setText(R.string.setting_switch_on);
        } else {
            setText(R.string.setting_switch_off);
        }
    }

    private Drawable getSelectDrawable() {
        return checked ? onDrawable : offDrawable;
    }

    @Override
    public void toggle() {
        // Toggle goes through setChecked, so subclasses overriding setChecked also see toggles.
        setChecked(!isChecked());
    }
}
