/*
 * Decodes an image resource into a square icon whose bounds are already set, for use where a
 * drawable must carry its own bounds.
 */
package tv.fun.master.d;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图标处理
 */
public final class BitmapUtils {
    /** 图片资源缩放成 size x size 的图标 */
    public static Drawable getScaledDrawable(Resources res, int size, int resId) {
        final Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        // Scaling ignores aspect ratio, so a 200x100 image is stretched to size x size, with
        // filtering for smoothness.
        final BitmapDrawable drawable = new BitmapDrawable(res, Bitmap.createScaledBitmap(bitmap, size, size, true));
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
