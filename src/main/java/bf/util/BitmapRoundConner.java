/*
 * Turns drawables into bitmaps and redraws bitmaps with rounded corners; drawableToBitmap can feed
 * a drawable's pixels to genRoundCorner, which paints a new bitmap through a shader instead of
 * editing the source.
 */
package bf.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片圆角处理。
 */
public class BitmapRoundConner {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Returns the drawable's own bitmap, so the caller gets the shared object rather than a
        // copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as ones reporting -1, are rendered at least
        // 1×1 so createBitmap is never given a zero or negative size.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 返回圆角半径为 radius 像素的新图。
     */
    public static Bitmap genRoundCorner(Bitmap bitmap, int radius) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints each source pixel at its own coordinates, so a round rect the size of
        // the bitmap copies the image and leaves the cut corners transparent.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }
}
