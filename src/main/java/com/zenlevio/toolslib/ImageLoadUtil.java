/*
 * Builds Glide requests from caller settings and starts them, either into an ImageView or as
 * viewless loads that report progress through ImageLoadListener. The long overloads turn error,
 * placeholder, size, cache and scale-type arguments into a RequestOptions, then hand it to the few
 * core methods that call Glide; short overloads fill in defaults and forward to them. Blur, circle
 * and rounded-corner variants add a custom bitmap transformation, and withScale lets some of them
 * keep the scale transform chosen earlier. getBitmapByUrl and getDrawableByUrl instead block on a
 * FutureTarget and return a copy of the result. A single shared instance is used, and it holds no
 * per-request state.
 */
package com.zenlevio.toolslib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zenlevio.toolslib.load.BlurTransformation;
import com.zenlevio.toolslib.load.CircleTransform;
import com.zenlevio.toolslib.load.RoundedCornersTransform;
import com.zenlevio.toolslib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 图片加载工具类
 * <p>
 * 使用的Glide来实现图片的加载
 */
public class ImageLoadUtil {

    /**
     * The shared instance, created lazily by getInstance; it is the only field, so each call
     * depends only on its own arguments.
     */
    private static ImageLoadUtil ins;

    private ImageLoadUtil() {
    }

    /**
     * Returns the single instance, creating it on first use; the second null check inside the lock
     * stops two threads that both saw null from each constructing one.
     */
    public static ImageLoadUtil getInstance() {
        if (ins == null) {
            synchronized (ImageLoadUtil.class) {
                if (ins == null) {
                    ins = new ImageLoadUtil();
                }
            }
        }
        return ins;
    }

    /**
     * Clears whatever Glide request is tied to the view, cancelling a pending load or releasing a
     * shown resource.
     */
    public void clear(Context context, ImageView view) {
        Glide.with(context).clear(view);
    }

    /**
     * Loads with Glide's default options, since the null options take the plain branch of the core
     * overload.
     */
    public void showImage(Context context, String url, ImageView view) {
        showImage(context, url, view, null);
    }

    /**
     * Core view loader that every view-based overload here ends in; all other settings arrive
     * already packed into options.
     */
    public void showImage(Context context, String url, ImageView view, RequestOptions options) {
        // Clears the request held for this view before the new one starts, so a result from an
        // earlier load of this view is not kept as the active request.
        Glide.with(context).clear(view);
        // A null options means no error, placeholder, size or cache settings, just Glide's
        // defaults.
        if (options != null) {
            Glide
                    .with(context)
                    .load(url)
                    .apply(options)
                    .into(view);
        } else {
            Glide
                    .with(context)
                    .load(url)
                    .into(view);
        }
    }

    /**
     * Same flow as the URL version, but the model is an Android resource id instead of a string.
     */
    public void showImage(Context context, int resId, ImageView view, RequestOptions options) {
        Glide.with(context).clear(view);
        if (options != null) {
            Glide
                    .with(context)
                    .load(resId)
                    .apply(options)
                    .into(view);
        } else {
            Glide
                    .with(context)
                    .load(resId)
                    .into(view);
        }
    }

    /**
     * Defaults: no size override (0, 0), scale type 1 which is center crop, memory cache on, DATA
     * disk caching.
     */
    public void showImage(Context context, String url, int error, int placeholder, ImageView view) {
        showImage(context, url, error, placeholder, 0, 0, 1, false, DiskCacheStrategy.DATA, view);
    }

    /**
     * Like the short overload, but the caller picks memory-cache skipping and the disk strategy;
     * size and scale type still default to none and center crop.
     */
    public void showImage(Context context, String url, int error, int placeholder, boolean skipMemoryCache,
                          DiskCacheStrategy diskCacheStrategy, ImageView view) {
        showImage(context, url, error, placeholder, 0, 0, 1, skipMemoryCache, diskCacheStrategy, view);
    }

    /**
     * Packs the arguments into fresh options and passes them to the core loader; each setting is
     * only applied when its argument is set, so zero or false leaves Glide's default.
     */
    public void showImage(Context context, String url, int error, int placeholder, int x, int y, int scaleType,
                          boolean skipMemoryCache, DiskCacheStrategy diskCacheStrategy, ImageView view) {
        RequestOptions options = new RequestOptions();
        // Only a positive id is applied as the error drawable, so 0 means no error image.
        if (error > 0) {
            options.error(error);
        }
        // Any non-zero id is applied as the placeholder.
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        // Both sides must be positive: x = 200, y = 300 overrides the load size, while x = 200, y
        // = 0 skips the override and the size comes from the view.
        if (x > 0 && y > 0) {
            options.override(x, y);
        }
        // Set only when true; passing false keeps memory caching on as Glide's default.
        if (skipMemoryCache) {
            options.skipMemoryCache(skipMemoryCache);
        }
        // ALL:使用DATA和RESOURCE缓存远程数据，仅使用RESOURCE来缓存本地数据。
        // NONE:不使用磁盘缓存
        // DATA:在资源解码前就将原始数据写入磁盘缓存
        // RESOURCE:在资源解码后将数据写入磁盘缓存，即经过缩放等转换后的图片资源。
        options.diskCacheStrategy(diskCacheStrategy);
        // 设置显示效果
        switch (scaleType) {
            // Values match the ScaleType constants; any other number, such as 0, falls through
            // every case and adds no scale transform.
            case ScaleType.CenterCrop:
                options.centerCrop();
                break;
            case ScaleType.FitCenter:
                options.fitCenter();
                break;
            case ScaleType.CircleCrop:
                options.circleCrop();
                break;
            case ScaleType.CenterInside:
                options.centerInside();
                break;
        }
        // Options are never null here, so the core loader always takes its apply(options) branch.
        showImage(context, url, view, options);
    }

    /**
     * Integer codes for the scaleType parameter used by the switches; the short overloads pass 1,
     * center crop.
     */
    private interface ScaleType {
        int CenterCrop = 1;
        int FitCenter = 2;
        int CircleCrop = 3;
        int CenterInside = 4;
    }

    /**
     * Runs the scale transform that the scaleType switch already set on options before the given
     * effect, so both apply (options.transform alone would replace it).
     */
    @SuppressWarnings("unchecked")
    private static Transformation<Bitmap> withScale(RequestOptions options, Transformation<Bitmap> effect) {
        // The scale method called in the switch stores its bitmap transform under Bitmap.class;
        // e.g. scaleType 1 leaves a center-crop transform there, and none is found if no case
        // matched.
        Transformation<Bitmap> scale = (Transformation<Bitmap>) options.getTransformations().get(Bitmap.class);
        // With a scale present the result runs scale first, then the effect, e.g. center crop then
        // blur; with none, the effect alone is used.
        return scale == null ? effect : new MultiTransformation<>(scale, effect);
    }

    /**
     * Loads into the view through a custom ImageViewTarget so each load stage is reported to the
     * listener; listener may be null.
     */
    public void showImageAsync(Context context, String url, ImageView view, RequestOptions options,
                               final ImageLoadListener listener) {
        // Clears any earlier request on this view before starting, as the plain showImage does.
        Glide.with(context).clear(view);
        // Both branches build the same target and differ only in whether options are applied.
        if (options == null) {
            Glide
                    .with(context)
                    .load(url)
                    .into(new ImageViewTarget<Drawable>(view) {
                        // Left empty, so this target never puts the loaded drawable into the view
                        // itself; the listener receives it in loadFinish.
                        @Override
                        protected void setResource(Drawable resource) {
                            // 必须实现的父类方法
                        }

                        // The super call keeps ImageViewTarget's own handling of a ready resource
                        // before the listener is told.
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            if (listener != null) {
                                listener.loadFinish(resource);
                            }
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // Calling super first lets ImageViewTarget handle the placeholder
                            // drawable before loadStart fires.
                            super.onLoadStarted(placeholder);
                            if (listener != null) {
                                listener.loadStart();
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // The super call lets ImageViewTarget handle the error drawable before
                            // loadFailed fires.
                            super.onLoadFailed(errorDrawable);
                            if (listener != null) {
                                listener.loadFailed();
                            }
                        }
                    });
        } else {
            // Same target as the branch above, with the caller's options applied to the request.
            Glide
                    .with(context)
                    .load(url)
                    .apply(options)
                    .into(new ImageViewTarget<Drawable>(view) {
                        @Override
                        protected void setResource(Drawable resource) {
                            // 必须实现的父类方法
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            if (listener != null) {
                                listener.loadFinish(resource);
                            }
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            if (listener != null) {
                                listener.loadStart();
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (listener != null) {
                                listener.loadFailed();
                            }
                        }
                    });
        }
    }

    /**
     * Unlike the other builders, error and placeholder are passed on without checking for zero,
     * and disk caching is fixed at DATA.
     */
    public void showImageAsync(Context context, String url, int error, int placeholder,
                               ImageView view, final ImageLoadListener listener) {
        RequestOptions options = new RequestOptions();
        options.error(error);
        options.placeholder(placeholder);
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        showImageAsync(context, url, view, options, listener);
    }

    /**
     * Viewless load: the result is only handed to the listener, and the request is submitted
     * without a target view.
     */
    public void showImageAsync(Context context, String url, RequestOptions options,
                               final ImageLoadListener listener) {
        // loadStart is called directly on the caller's thread before the request is built, not
        // from a target callback as in the view overload.
        if (listener != null) {
            listener.loadStart();
        }
        if (options == null) {
            // submit() is given no size, so Glide loads at the image's original size unless
            // options set an override.
            Glide
                    .with(context)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target after the listener is told.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (listener != null) {
                                listener.loadFailed();
                            }
                            return false;
                        }

                        // Returning false lets Glide still deliver the resource to the submitted
                        // target after the listener gets it.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.loadFinish(resource);
                            }
                            return false;
                        }
                    })
                    .submit();
        } else {
            Glide
                    .with(context)
                    .load(url)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (listener != null) {
                                listener.loadFailed();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.loadFinish(resource);
                            }
                            return false;
                        }
                    })
                    .submit();
        }
    }

    /**
     * Viewless counterpart of the overload above: error and placeholder are set unchecked and disk
     * caching is DATA.
     */
    public void showImageAsync(Context context, String url, int error, int placeholder,
                               final ImageLoadListener listener) {
        RequestOptions options = new RequestOptions();
        options.error(error);
        options.placeholder(placeholder);
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        showImageAsync(context, url, options, listener);
    }

    /**
     * Passes 0 for error and placeholder, so neither drawable is set.
     */
    public void showImageBlur(Context context, String url, ImageView view) {
        showImageBlur(context, url, 0, 0, view);
    }

    /**
     * Defaults as in showImage: no size override, center crop, memory cache on, DATA disk caching.
     */
    public void showImageBlur(Context context, String url, int error, int placeholder, ImageView view) {
        showImageBlur(context, url, error, placeholder, 0, 0, 1, false, DiskCacheStrategy.DATA, view);
    }

    /**
     * Builds options like the showImage builder, except that a non-zero error id is enough, then
     * adds the blur effect.
     */
    public void showImageBlur(Context context, String url, int error, int placeholder, int x, int y, int scaleType,
                              boolean skipMemoryCache, DiskCacheStrategy diskCacheStrategy, ImageView view) {
        RequestOptions options = new RequestOptions();
        // 设置图片在加载和错误时显示的样式
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (error != 0) {
            options.error(error);
        }
        // 设置图片显示的大小
        if (x > 0 && y > 0) {
            options.override(x, y);
        }
        if (skipMemoryCache) {
            options.skipMemoryCache(skipMemoryCache);
        }
        // ALL:使用DATA和RESOURCE缓存远程数据，仅使用RESOURCE来缓存本地数据。
        // NONE:不使用磁盘缓存
        // DATA:在资源解码前就将原始数据写入磁盘缓存
        // RESOURCE:在资源解码后将数据写入磁盘缓存，即经过缩放等转换后的图片资源。
        options.diskCacheStrategy(diskCacheStrategy);
        // 设置显示效果
        switch (scaleType) {
            case ScaleType.CenterCrop:
                options.centerCrop();
                break;
            case ScaleType.FitCenter:
                options.fitCenter();
                break;
            case ScaleType.CircleCrop:
                options.circleCrop();
                break;
            case ScaleType.CenterInside:
                options.centerInside();
                break;
        }
        // withScale keeps the scale transform from the switch and runs blur after it, e.g. center
        // crop then blur for scaleType 1.
        options.transform(withScale(options, new BlurTransformation(context)));
        showImage(context, url, view, options);
    }

    /**
     * Passes 0 for error and placeholder, so neither is set.
     */
    public void showImageBlurAsync(Context context, String url, ImageLoadListener listener) {
        showImageBlurAsync(context, url, 0, 0, listener);
    }

    public void showImageBlurAsync(Context context, String url, int error, int placeholder, ImageLoadListener listener) {
        // Defaults: no override, center crop code, memory cache on, DATA disk caching.
        showImageBlurAsync(context, url, error, placeholder, 0, 0, 1, false, DiskCacheStrategy.DATA, listener);
    }

    /**
     * Viewless blur load: options are built like the view version and the blurred drawable arrives
     * in listener.loadFinish.
     */
    public void showImageBlurAsync(Context context, String url, int error, int placeholder, int x, int y, int scaleType,
                                   boolean skipMemoryCache, DiskCacheStrategy diskCacheStrategy, final ImageLoadListener listener) {
        RequestOptions options = new RequestOptions();
        // 设置图片在加载和错误时显示的样式
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (error != 0) {
            options.error(error);
        }
        // 设置图片显示的大小
        if (x > 0 && y > 0) {
            options.override(x, y);
        }
        if (skipMemoryCache) {
            options.skipMemoryCache(skipMemoryCache);
        }
        // ALL:使用DATA和RESOURCE缓存远程数据，仅使用RESOURCE来缓存本地数据。
        // NONE:不使用磁盘缓存
        // DATA:在资源解码前就将原始数据写入磁盘缓存
        // RESOURCE:在资源解码后将数据写入磁盘缓存，即经过缩放等转换后的图片资源。
        options.diskCacheStrategy(diskCacheStrategy);
        // 设置显示效果
        switch (scaleType) {
            case ScaleType.CenterCrop:
                options.centerCrop();
                break;
            case ScaleType.FitCenter:
                options.fitCenter();
                break;
            case ScaleType.CircleCrop:
                options.circleCrop();
                break;
            case ScaleType.CenterInside:
                options.centerInside();
                break;
        }
        options.transform(new BlurTransformation(context));
        // The viewless core calls loadStart before the request begins.
        showImageAsync(context, url, options, listener);
    }

    /**
     * Passes 0 for error and placeholder, so neither is set.
     */
    public void showImageCircle(Context context, String url, ImageView view) {
        showImageCircle(context, url, 0, 0, view);
    }

    /**
     * Defaults: no override, center crop code, memory cache on, DATA disk caching.
     */
    public void showImageCircle(Context context, String url, int error, int placeholder, ImageView view) {
        showImageCircle(context, url, error, placeholder, 0, 0, 1, false, DiskCacheStrategy.DATA, view);
    }

    /**
     * Builds options as the other builders do, then adds CircleTransform as the bitmap effect.
     */
    public void showImageCircle(Context context, String url, int error, int placeholder, int x, int y, int scaleType,
                                boolean skipMemoryCache, DiskCacheStrategy diskCacheStrategy, ImageView view) {
        RequestOptions options = new RequestOptions();
        // 设置图片在加载和错误时显示的样式
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (error != 0) {
            options.error(error);
        }
        // 设置图片显示的大小
        if (x > 0 && y > 0) {
            options.override(x, y);
        }
        if (skipMemoryCache) {
            options.skipMemoryCache(skipMemoryCache);
        }
        // ALL:使用DATA和RESOURCE缓存远程数据，仅使用RESOURCE来缓存本地数据。
        // NONE:不使用磁盘缓存
        // DATA:在资源解码前就将原始数据写入磁盘缓存
        // RESOURCE:在资源解码后将数据写入磁盘缓存，即经过缩放等转换后的图片资源。
        options.diskCacheStrategy(diskCacheStrategy);
        // 设置显示效果
        switch (scaleType) {
            case ScaleType.CenterCrop:
                options.centerCrop();
                break;
            case ScaleType.FitCenter:
                options.fitCenter();
                break;
            case ScaleType.CircleCrop:
                options.circleCrop();
                break;
            case ScaleType.CenterInside:
                options.centerInside();
                break;
        }
        // The circle transform runs after any scale transform picked by the switch.
        options.transform(withScale(options, new CircleTransform(context)));
        showImage(context, url, view, options);
    }

    /**
     * Passes 0 for error and placeholder, so neither is set.
     */
    public void showImageCircleAsync(Context context, String url, ImageLoadListener listener) {
        showImageCircleAsync(context, url, 0, 0, listener);
    }

    /**
     * Defaults: no override, center crop code, memory cache on, DATA disk caching.
     */
    public void showImageCircleAsync(Context context, String url, int error, int placeholder, ImageLoadListener listener) {
        showImageCircleAsync(context, url, error, placeholder, 0, 0, 1, false, DiskCacheStrategy.DATA, listener);
    }

    /**
     * Viewless circle load; the result is delivered through listener.loadFinish.
     */
    public void showImageCircleAsync(Context context, String url, int error, int placeholder, int x, int y, int scaleType,
                                     boolean skipMemoryCache, DiskCacheStrategy diskCacheStrategy, final ImageLoadListener listener) {
        RequestOptions options = new RequestOptions();
        // 设置图片在加载和错误时显示的样式
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (error != 0) {
            options.error(error);
        }
        // 设置图片显示的大小
        if (x > 0 && y > 0) {
            options.override(x, y);
        }
        if (skipMemoryCache) {
            options.skipMemoryCache(skipMemoryCache);
        }
        // ALL:使用DATA和RESOURCE缓存远程数据，仅使用RESOURCE来缓存本地数据。
        // NONE:不使用磁盘缓存
        // DATA:在资源解码前就将原始数据写入磁盘缓存
        // RESOURCE:在资源解码后将数据写入磁盘缓存，即经过缩放等转换后的图片资源。
        options.diskCacheStrategy(diskCacheStrategy);
        // 设置显示效果
        switch (scaleType) {
            case ScaleType.CenterCrop:
                options.centerCrop();
                break;
            case ScaleType.FitCenter:
                options.fitCenter();
                break;
            case ScaleType.CircleCrop:
                options.circleCrop();
                break;
            case ScaleType.CenterInside:
                options.centerInside();
                break;
        }
        options.transform(new CircleTransform(context));
        // Hands the options to the viewless core, which reports start, failure and finish.
        showImageAsync(context, url, options, listener);
    }

    /**
     * Passes 0 for error and placeholder, so neither is set.
     */
    public void showImageCircleBlurAsync(Context context, String url, ImageLoadListener listener) {
        showImageCircleBlurAsync(context, url, 0, 0, listener);
    }

    /**
     * Defaults: no override, center crop code, memory cache on, DATA disk caching.
     */
    public void showImageCircleBlurAsync(Context context, String url, int error, int placeholder, ImageLoadListener listener) {
        showImageCircleBlurAsync(context, url, error, placeholder, 0, 0, 1, false, DiskCacheStrategy.DATA, listener);
    }

    /**
     * Viewless load that both blurs and crops the image to a circle.
     */
    public void showImageCircleBlurAsync(Context context, String url, int error, int placeholder, int x, int y, int scaleType,
                                         boolean skipMemoryCache, DiskCacheStrategy diskCacheStrategy, ImageLoadListener listener) {
        RequestOptions options = new RequestOptions();
        // 设置图片在加载和错误时显示的样式
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (error != 0) {
            options.error(error);
        }
        // 设置图片显示的大小
        if (x > 0 && y > 0) {
            options.override(x, y);
        }
        if (skipMemoryCache) {
            options.skipMemoryCache(skipMemoryCache);
        }
        // ALL:使用DATA和RESOURCE缓存远程数据，仅使用RESOURCE来缓存本地数据。
        // NONE:不使用磁盘缓存
        // DATA:在资源解码前就将原始数据写入磁盘缓存
        // RESOURCE:在资源解码后将数据写入磁盘缓存，即经过缩放等转换后的图片资源。
        options.diskCacheStrategy(diskCacheStrategy);
        // 设置显示效果
        switch (scaleType) {
            case ScaleType.CenterCrop:
                options.centerCrop();
                break;
            case ScaleType.FitCenter:
                options.fitCenter();
                break;
            case ScaleType.CircleCrop:
                options.circleCrop();
                break;
            case ScaleType.CenterInside:
                options.centerInside();
                break;
        }
        // MultiTransformation applies the list in order, so the bitmap is blurred first and the
        // blurred result is then cut to a circle.
        List<Transformation<Bitmap>> list = new ArrayList<>();
        list.add(new BlurTransformation(context));
        list.add(new CircleTransform(context));
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(list);
        options.transform(multi);
        // The combined transform travels in options to the viewless core.
        showImageAsync(context, url, options, listener);
    }

    /**
     * Passes 0 for error and placeholder, so neither is set.
     */
    public void showImageCircleBlur(Context context, String url, ImageView view) {
        showImageCircleBlur(context, url, 0, 0, view);
    }

    /**
     * Defaults: no override, center crop code, memory cache on, DATA disk caching.
     */
    public void showImageCircleBlur(Context context, String url, int error, int placeholder, ImageView view) {
        showImageCircleBlur(context, url, error, placeholder, 0, 0, 1, false, DiskCacheStrategy.DATA, view);
    }

    /**
     * View version of the blur-then-circle load.
     */
    public void showImageCircleBlur(Context context, String url, int error, int placeholder, int x, int y, int scaleType,
                                    boolean skipMemoryCache, DiskCacheStrategy diskCacheStrategy, ImageView view) {
        RequestOptions options = new RequestOptions();
        // 设置图片在加载和错误时显示的样式
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (error != 0) {
            options.error(error);
        }
        // 设置图片显示的大小
        if (x > 0 && y > 0) {
            options.override(x, y);
        }
        if (skipMemoryCache) {
            options.skipMemoryCache(skipMemoryCache);
        }
        // ALL:使用DATA和RESOURCE缓存远程数据，仅使用RESOURCE来缓存本地数据。
        // NONE:不使用磁盘缓存
        // DATA:在资源解码前就将原始数据写入磁盘缓存
        // RESOURCE:在资源解码后将数据写入磁盘缓存，即经过缩放等转换后的图片资源。
        options.diskCacheStrategy(diskCacheStrategy);
        // 设置显示效果
        switch (scaleType) {
            case ScaleType.CenterCrop:
                options.centerCrop();
                break;
            case ScaleType.FitCenter:
                options.fitCenter();
                break;
            case ScaleType.CircleCrop:
                options.circleCrop();
                break;
            case ScaleType.CenterInside:
                options.centerInside();
                break;
        }
        // Same order as the async version: blur first, then the circle cut on the blurred bitmap.
        List<Transformation<Bitmap>> list = new ArrayList<>();
        list.add(new BlurTransformation(context));
        list.add(new CircleTransform(context));
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(list);
        options.transform(multi);
        // The core loader clears the view and applies these options.
        showImage(context, url, view, options);
    }

    /**
     * Defaults: no override, center crop code, memory cache on, DATA disk caching; r and the four
     * flags are forwarded unchanged.
     */
    public void showImageRoundConners(Context context, String url, int error, int placeholder, ImageView view,
                                      int r, boolean needCorner1, boolean needCorner2, boolean needCorner3,
                                      boolean needCorner4) {
        showImageRoundConners(context, url, error, placeholder, 0, 0, 1, false, DiskCacheStrategy.DATA, view,
                r, needCorner1, needCorner2, needCorner3, needCorner4);
    }

    /**
     * Builds options like the other builders, then adds a rounded-corner transform whose radius
     * comes from r.
     */
    public void showImageRoundConners(Context context, String url, int error, int placeholder, int x, int y, int scaleType,
                                      boolean skipMemoryCache, DiskCacheStrategy diskCacheStrategy, ImageView view, int r,
                                      boolean needCorner1, boolean needCorner2, boolean needCorner3, boolean needCorner4) {
        RequestOptions options = new RequestOptions();
        // 设置图片在加载和错误时显示的样式
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (error != 0) {
            options.error(error);
        }
        // 设置图片显示的大小
        if (x > 0 && y > 0) {
            options.override(x, y);
        }
        if (skipMemoryCache) {
            options.skipMemoryCache(skipMemoryCache);
        }
        // ALL:使用DATA和RESOURCE缓存远程数据，仅使用RESOURCE来缓存本地数据。
        // NONE:不使用磁盘缓存
        // DATA:在资源解码前就将原始数据写入磁盘缓存
        // RESOURCE:在资源解码后将数据写入磁盘缓存，即经过缩放等转换后的图片资源。
        options.diskCacheStrategy(diskCacheStrategy);
        // 设置显示效果
        switch (scaleType) {
            case ScaleType.CenterCrop:
                options.centerCrop();
                break;
            case ScaleType.FitCenter:
                options.fitCenter();
                break;
            case ScaleType.CircleCrop:
                options.circleCrop();
                break;
            case ScaleType.CenterInside:
                options.centerInside();
                break;
        }
        // The corner radius is DensityUtils.dp2px(context, r), so r is given in dp.
        // setNeedCorner then picks which of the four corners get rounded, in the order the flags
        // are given.
        RoundedCornersTransform transform = new RoundedCornersTransform(context, DensityUtils.dp2px(context, r));
        transform.setNeedCorner(needCorner1, needCorner2, needCorner3, needCorner4);
        // withScale keeps the scale transform from the switch so the corners are rounded after it.
        options.transform(withScale(options, transform));
        // The options go to the core loader, which clears the view before loading.
        showImage(context, url, view, options);
    }

    /**
     * Blocking load that returns a bitmap of the requested size, or null if the load fails or is
     * interrupted.
     */
    public Bitmap getBitmapByUrl(Context context, String url, int width, int height) {
        Bitmap out = null;
        try {
            // submit(width, height) starts the request at that size and returns a future rather
            // than loading into a view.
            FutureTarget<Bitmap> target = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .submit(width, height);
            // get() blocks until the load completes; a failure surfaces as ExecutionException.
            Bitmap loaded = target.get();
            // The copy is a separate bitmap with the same config and mutability, owned by the
            // caller and not by Glide.
            out = loaded.copy(loaded.getConfig(), loaded.isMutable());
            // Clearing releases the request once the bitmap has been copied, so the returned copy
            // stays valid. It is only reached when get() did not throw.
            Glide.with(context).clear(target);
        } catch (InterruptedException e) {
            // On interruption or load failure the exception is only printed, and out stays null.
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Null whenever get() threw, so callers must check the result.
        return out;
    }

    /**
     * Blocking load of a drawable; returns null on failure or interruption.
     */
    public Drawable getDrawableByUrl(Context context, String url, int width, int height) {
        Drawable out = null;
        try {
            // Requested as a drawable, so Glide may return a BitmapDrawable or another drawable
            // type.
            FutureTarget<Drawable> target = Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .submit(width, height);
            Drawable loaded = target.get();
            // Only BitmapDrawable results have their pixels copied before the request is cleared.
            if (loaded instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) loaded).getBitmap();
                // Wraps the copied bitmap in a new BitmapDrawable built with the context's
                // resources.
                out = new BitmapDrawable(context.getResources(), bitmap.copy(bitmap.getConfig(), bitmap.isMutable()));
            } else {
                // Other drawable types are returned as loaded, without a copy.
                out = loaded;
            }
            // Reached only when get() succeeded, after any copy was made.
            Glide.with(context).clear(target);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Callbacks for the async loads; with a view they come from target callbacks, without one
     * loadStart is called directly by the loader.
     */
    public interface ImageLoadListener {
        /**
         * In the view overloads this fires from onLoadStarted, and in the viewless overloads
         * before the request is built.
         */
        void loadStart();

        /**
         * Called once the request fails; no exception details are passed on.
         */
        void loadFailed();

        /**
         * Receives the loaded drawable after any transformations in the options have been applied.
         */
        void loadFinish(Drawable drawable);
    }
}
