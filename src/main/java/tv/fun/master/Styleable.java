package tv.fun.master;

import tv.fun.maste.R;

/**
 * 自定义控件的属性集合
 */
public final class Styleable {
    /** 焦点框控件：下标0为焦点图片 */
    public static final int[] FocusView = R.styleable.FocusView;
}
