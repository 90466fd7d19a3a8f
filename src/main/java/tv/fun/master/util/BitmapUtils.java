/*
 * Scales a bitmap by one ratio on both sides, with filtering on.
 */
package tv.fun.master.util;

import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public final class BitmapUtils {
    /** 按比例缩放图片，宽高至少为1 */
    public static Bitmap scale(Bitmap bitmap, float ratio) {
        // Clamping keeps each side at least 1: a 100 by 40 bitmap at 0.01 becomes 1 by 1, since
        // 0.4 rounds to 0.
        final int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        final int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
