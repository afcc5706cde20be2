/*
 * Glide bitmap transformation that rounds a bitmap's corners with a single radius and lets each
 * corner stay square. The constructor stores the radius and Glide's shared bitmap pool.
 * setNeedCorner picks which corners are rounded; all four flags start false, so without that call
 * every corner is squared again. transform copies the source into an alpha-capable config when
 * needed, paints it through a shader into a pooled bitmap of the same size, and returns the result
 * wrapped for pool recycling. equals, hashCode and updateDiskCacheKey all cover the radius and the
 * four flags, so Glide caches each setting separately.
 */
package com.zenlevio.toolslib.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆角变换，可单独指定每个角是否需要圆角
 */
public class RoundedCornersTransform implements Transformation<Bitmap> {
    
    private Context mContext;
    
    private BitmapPool mBitmapPool;
    
    private boolean isLeftTop;
    private boolean isRightTop;
    private boolean isLeftBottom;
    private boolean isRightBotoom;
    
    private int radius;
    
    public RoundedCornersTransform(Context context, int radius) {
        this.mContext = context;
        // The pool supplies both the intermediate copy and the output bitmap, and takes them back
        // when they are released.
        this.mBitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        // ID and ID_BYTES are static, so every constructor call rewrites them with the same class
        // name; they feed hashCode and the disk cache key.
        ID = RoundedCornersTransform.class.getName();
        try {
            ID_BYTES = ID.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A true flag keeps that corner round; a false flag makes transform cover the corner with a
     * square patch. The flags are part of equals and the cache key, so changing them changes the
     * identity of this transform.
     */
    public void setNeedCorner(boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBotoom) {
        this.isLeftTop = isLeftTop;
        this.isRightTop = isRightTop;
        this.isLeftBottom = isLeftBottom;
        this.isRightBotoom = isRightBotoom;
    }
    
    private static String ID = "";
    private static byte[] ID_BYTES;
    
    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        
        // A zero or negative radius throws IllegalArgumentException before any bitmap is taken
        // from the pool.
        Preconditions.checkArgument(radius > 0, "radius must be greater than 0.");
        
        Bitmap source = resource.get();
        
        Bitmap.Config config = getAlphaSafeConfig(source);
        
        // A source already in the safe config is used as it is; otherwise, for example an RGB_565
        // photo, it is redrawn into a pooled ARGB_8888 or RGBA_F16 bitmap so the transparent
        // corners can be stored.
        Bitmap toTransform = getAlphaSafeBitmap(mBitmapPool, source);
        
        // The output has the source's size; outWidth and outHeight are not used.
        Bitmap target = mBitmapPool.get(toTransform.getWidth(), toTransform.getHeight(), config);
        target.setHasAlpha(true);
        
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        
        RectF rectF = new RectF(0, 0, target.getWidth(), target.getHeight());
        Canvas canvas = new Canvas(target);
        // Pooled bitmaps can hold old pixels, so the canvas is cleared to transparent before
        // drawing.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The shader paint fills the rounded rectangle with the image itself and leaves the four
        // corner areas transparent.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        
        // 不需要圆角的角用直角矩形覆盖
        if (!isLeftTop) {
            // The same shader paint refills this square with image pixels, so the corner becomes
            // sharp again.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        
        if (!isRightTop) {
            // With a 100x80 image and radius 10, this patch spans x 90 to 100 and y 0 to 10.
            canvas.drawRect(target.getWidth() - radius, 0, target.getWidth(), radius, paint);
        }
        
        if (!isLeftBottom) {
            canvas.drawRect(0, target.getHeight() - radius, radius, target.getHeight(), paint);
        }
        
        if (!isRightBotoom) {
            canvas.drawRect(target.getWidth() - radius, target.getHeight() - radius, target.getWidth(), target.getHeight(), paint);
        }
        
        // Detaches the target so this canvas no longer refers to the bitmap that is returned.
        clear(canvas);
        
        // Only the intermediate copy goes back to the pool; the source still belongs to the
        // incoming resource.
        if (!toTransform.equals(source)) {
            mBitmapPool.put(toTransform);
        }
        
        // Wrapping with the pool sends the target back to the pool when Glide releases the
        // resource.
        return BitmapResource.obtain(target, mBitmapPool);
    }
    
    
    private static void clear(Canvas canvas) {
        canvas.setBitmap(null);
    }
    
    
    private static Bitmap.Config getAlphaSafeConfig(Bitmap inBitmap) {
        // RGBA_F16 exists only from API 26, so older devices always get ARGB_8888.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Bitmap.Config.RGBA_F16.equals(inBitmap.getConfig())) { // Avoid losing color depth.
                return Bitmap.Config.RGBA_F16;
            }
        }
        
        return Bitmap.Config.ARGB_8888;
    }
    
    private static Bitmap getAlphaSafeBitmap(BitmapPool pool, Bitmap maybeAlphaSafe) {
        Bitmap.Config safeConfig = getAlphaSafeConfig(maybeAlphaSafe);
        if (safeConfig.equals(maybeAlphaSafe.getConfig())) {
            return maybeAlphaSafe;
        }
        
        Bitmap argbBitmap = pool.get(maybeAlphaSafe.getWidth(), maybeAlphaSafe.getHeight(), safeConfig);
        new Canvas(argbBitmap).drawBitmap(maybeAlphaSafe, 0, 0, null);
        
        return argbBitmap;
    }
    
    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransform) {
            RoundedCornersTransform other = (RoundedCornersTransform) o;
            return radius == other.radius
                    && isLeftTop == other.isLeftTop
                    && isRightTop == other.isRightTop
                    && isLeftBottom == other.isLeftBottom
                    && isRightBotoom == other.isRightBotoom;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // The class name hash is combined with the same five fields that equals compares, so equal
        // transforms hash alike.
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius,
                Util.hashCode(isLeftTop, Util.hashCode(isRightTop,
                        Util.hashCode(isLeftBottom, Util.hashCode(isRightBotoom))))));
    }
    
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as four big-endian bytes, followed by one byte per flag. Radius 10
        // with only the top corners round adds 0,0,0,10 and then 1,1,0,0.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
        messageDigest.update(new byte[] {
                (byte) (isLeftTop ? 1 : 0),
                (byte) (isRightTop ? 1 : 0),
                (byte) (isLeftBottom ? 1 : 0),
                (byte) (isRightBotoom ? 1 : 0)});
    }
}
