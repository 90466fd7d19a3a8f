/*
 * Drawable that paints a bitmap through a shader, stretched to fill its bounds and clipped to a
 * rounded rectangle. onBoundsChange recomputes the shader matrix that maps the bitmap onto the
 * bounds. draw then fills the rounded rectangle with that shader, and the corner radii decide the
 * clipping. Alpha and color filter go to the shared paint.
 */
package tv.fun.master.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆角图片：图片拉伸到边界，按圆角半径裁切
 */
public class RoundedBitmapDrawable extends Drawable {
    private final Bitmap bitmap;
    /**
     * Anti-aliasing smooths the rounded edges; bitmap filtering smooths the stretched image.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final BitmapShader shader;
    private final RectF rect = new RectF();
    /**
     * Both radii start at 0, so corners are square until a radius is set.
     */
    private float radiusX;
    private float radiusY;

    public RoundedBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP repeats edge pixels, though the bitmap is mapped exactly onto the drawn rectangle
        // anyway.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    public RoundedBitmapDrawable(Resources res, int resId) {
        this(BitmapFactory.decodeResource(res, resId));
    }

    public void setCornerRadius(float radius) {
        setCornerRadii(radius, radius);
    }

    public void setCornerRadii(float radiusX, float radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        rect.set(bounds);
        final Matrix matrix = new Matrix();
        // FILL scales each axis separately, so the aspect ratio is lost: a 100x50 bitmap in
        // 200x200 bounds is scaled 2x horizontally and 4x vertically.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect,
                Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        // Before bounds are set the rectangle is empty and nothing shows.
        canvas.drawRoundRect(rect, radiusX, radiusY, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners are transparent, whatever the bitmap
        // contains.
        return PixelFormat.TRANSLUCENT;
    }
}
