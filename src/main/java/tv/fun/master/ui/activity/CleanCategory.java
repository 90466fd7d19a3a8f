/*
 * One row of the scan result: name resource, icon and kind, where KIND_COUNT shows a count and any
 * other kind a byte size.
 */
package tv.fun.master.ui.activity;

import android.graphics.drawable.Drawable;

/**
 * 扫描结果中的一类垃圾
 */
final class CleanCategory {
    /** 按项数显示，其余按字节显示大小 */
    static final int KIND_COUNT = 2;

    final int nameId;
    final Drawable icon;
    final int kind;

    CleanCategory(int nameId, Drawable icon, int kind) {
        this.nameId = nameId;
        this.icon = icon;
        this.kind = kind;
    }
}
