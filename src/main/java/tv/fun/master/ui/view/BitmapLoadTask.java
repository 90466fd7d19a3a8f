/*
 * Loads a bitmap in RGB_565 through the base image task and shows it in the target ImageView with
 * rounded corners. The loaded result arrives in onPostExecute, which casts it to a Bitmap and
 * passes it to onBitmapLoaded.
 */
package tv.fun.master.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.funshion.image.ImageLoadTask;

import tv.fun.maste.R;
import tv.fun.master.drawable.RoundedBitmapDrawable;

/**
 * 图片加载任务，包括圆角处理
 */
final class BitmapLoadTask extends ImageLoadTask {
    @Override
    protected final void onPostExecute(Object result) {
        onBitmapLoaded((Bitmap) result);
    }

    public BitmapLoadTask(Context context, ImageView imageView) {
        super(context, Bitmap.Config.RGB_565, imageView);
    }

    @Override
    protected final void onBitmapLoaded(final Bitmap bmp) {
        // The view reference may come back null. In that case, or when loading gave no bitmap, the
        // view is left unchanged.
        final ImageView iv = (ImageView) imageViewRef.get();
        if (bmp != null && iv != null) {
            float corner = context.getResources().getDimension(R.dimen.dimen_6);
            RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(bmp);
            drawable.setCornerRadii(corner, corner);
            iv.setImageDrawable(drawable);
        }
    }
}
