/*
 * Decodes an image file off the main thread in the requested bitmap config. It hands the bitmap to
 * the subclass on the main thread. The first execute argument must be the file path String. A
 * failed decode arrives as null.
 */
package com.funshion.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 后台载入图片：以图片文件路径执行，载入的 Bitmap（失败为 null）交给 onBitmapLoaded。
 */
public abstract class ImageLoadTask extends AsyncTask {
    protected final Context context;
    /**
     * Held weakly, so subclasses must expect get() to return null once the view is gone.
     */
    protected final WeakReference imageViewRef;
    private final Bitmap.Config config;

    public ImageLoadTask(Context context, Bitmap.Config config, ImageView imageView) {
        this.context = context;
        this.config = config;
        this.imageViewRef = new WeakReference(imageView);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        // BitmapFactory returns null when the file is missing or cannot be decoded, and that null
        // is passed on unchanged.
        return BitmapFactory.decodeFile((String) params[0], options);
    }

    @Override
    protected void onPostExecute(Object result) {
        onBitmapLoaded((Bitmap) result);
    }

    protected abstract void onBitmapLoaded(Bitmap bmp);
}
