/*
 * Loads images from URLs into ImageViews through Glide, with one shared instance that holds no
 * state. Most loaders call request(), which asks usable() for a context and gets null when there
 * is no view or its Activity is finishing or destroyed, and then do nothing. Otherwise they add a
 * transformation and load into the view: a circle crop, a centre crop with corners sized in dp, no
 * transform at all, or a box blur done by Blur. loadImageCustomHeightByWidth builds its own bitmap
 * request so it can resize the view before the image is set.
 */
package com.wt.weiutils.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Image loading through Glide. placeholder is a drawable id shown while loading and on failure;
 * 0 means none.
 */
public class ImageUtil {

    /**
     * Built eagerly; since the class has no fields, this instance only groups the methods.
     */
    private static final ImageUtil INSTANCE = new ImageUtil();

    private ImageUtil() {
    }

    public static ImageUtil getInstance() {
        return INSTANCE;
    }

    /** The image as it comes, fitted by the view. */
    public void loadImage(Context context, ImageView imageView, String url) {
        // A placeholder of 0 means no drawable while loading or on failure, and a null request
        // means there is nothing to load into.
        RequestBuilder<Drawable> request = request(context, imageView, url, 0);
        if (request != null) {
            request.into(imageView);
        }
    }

    /** The image cropped to a circle (avatars). */
    public void loadCircleImage(Context context, ImageView imageView, String url, int placeholder) {
        RequestBuilder<Drawable> request = request(context, imageView, url, placeholder);
        if (request != null) {
            request.apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
        }
    }

    /** The image cropped to a circle. */
    public void loadCircleCropImage(Context context, ImageView imageView, String url, int placeholder) {
        loadCircleImage(context, imageView, url, placeholder);
    }

    /** The image centre-cropped with rounded corners. */
    public void loadRoundCircleImage(Context context, ImageView imageView, String url, int placeholder) {
        loadRounded(context, imageView, url, placeholder, 4);
    }

    /** The image centre-cropped with larger rounded corners (cards). */
    public void loadCustRoundCircleImage(Context context, ImageView imageView, String url, int placeholder) {
        loadRounded(context, imageView, url, placeholder, 8);
    }

    /** The image untransformed. */
    public void loadImageNoTransformation(Context context, ImageView imageView, int placeholder, String url) {
        RequestBuilder<Drawable> request = request(context, imageView, url, placeholder);
        if (request != null) {
            // dontTransform stops Glide from adding the crop or fit that the view's scaleType
            // would imply, so the view's own scaling applies.
            request.dontTransform().into(imageView);
        }
    }

    /** The whole image at the view's width, the view's height set to keep the image's proportions. */
    public void loadImageCustomHeightByWidth(Context context, final ImageView imageView, int placeholder, String url) {
        Context ctx = usable(context, imageView);
        if (ctx == null) {
            return;
        }
        // asBitmap hands setResource a Bitmap with real pixel sizes, and SIZE_ORIGINAL decodes at
        // full size, so the ratio below is the source image's.
        Glide.with(ctx).asBitmap().load(url).apply(options(placeholder)).override(Target.SIZE_ORIGINAL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The positive-width check keeps the division below from dividing by zero.
                        if (resource != null && resource.getWidth() > 0) {
                            int width = imageView.getWidth();
                            // Before layout the view's width is still 0, so the screen width
                            // stands in for it.
                            if (width <= 0) {
                                width = imageView.getResources().getDisplayMetrics().widthPixels;
                            }
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            if (params != null) {
                                // For example, a view 1080 px wide and an 800x600 image give
                                // 1080*600/800 = 810 px; integer division rounds down.
                                params.height = width * resource.getHeight() / resource.getWidth();
                                imageView.setLayoutParams(params);
                            }
                        }
                        // The bitmap is set only after the new height is in place.
                        super.setResource(resource);
                    }
                });
    }

    /** The image blurred (e.g. a backdrop); radius in pixels of the image, up to about 100. */
    public void loadBlurImage(Context context, ImageView imageView, String url, int placeholder, int radius) {
        RequestBuilder<Drawable> request = request(context, imageView, url, placeholder);
        if (request != null) {
            // Blur clamps the radius to 1..100, and Glide caches each radius separately.
            request.apply(RequestOptions.bitmapTransform(new Blur(radius))).into(imageView);
        }
    }

    private void loadRounded(Context context, ImageView imageView, String url, int placeholder, int cornerDp) {
        RequestBuilder<Drawable> request = request(context, imageView, url, placeholder);
        if (request != null) {
            // The corner size is in dp. For example, 4 dp at density 2.75 gives round(11.0) = 11
            // px and 8 dp gives 22 px; max(1, …) keeps the radius positive on very low densities.
            int radius = Math.max(1, Math.round(cornerDp * imageView.getResources().getDisplayMetrics().density));
            // The order matters: CenterCrop first cuts the image to the view's shape, then the
            // corners are rounded, so no corner is cropped away afterwards.
            request.transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
        }
    }

    private RequestBuilder<Drawable> request(Context context, ImageView imageView, String url, int placeholder) {
        Context ctx = usable(context, imageView);
        if (ctx == null) {
            return null;
        }
        // Glide.with ties the load to the context's lifecycle, so the request stops when that
        // Activity goes away.
        return Glide.with(ctx).load(url).apply(options(placeholder));
    }

    private static RequestOptions options(int placeholder) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            // The same drawable serves as both the loading and the error image.
            options = options.placeholder(placeholder).error(placeholder);
        }
        return options;
    }

    /** The context to load with, or null when there is no view or its screen is gone. */
    private static Context usable(Context context, ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        // A null context falls back to the view's own context.
        Context ctx = context != null ? context : imageView.getContext();
        // Glide.with throws on a destroyed Activity, so both destroyed and finishing screens
        // return null and the load is skipped.
        if (ctx instanceof Activity && (((Activity) ctx).isDestroyed() || ((Activity) ctx).isFinishing())) {
            return null;
        }
        return ctx;
    }

    /** Box blur on a quarter-size copy of the image. */
    private static final class Blur extends BitmapTransformation {
        /**
         * ID plus radius make the disk-cache key, and equals/hashCode compare radius, so blurs of
         * different strength are cached apart.
         */
        private static final String ID = "com.wt.weiutils.utils.ImageUtil.Blur";
        private static final int SAMPLE = 4;
        private final int radius;

        Blur(int radius) {
            // Out-of-range values are clamped: 250 becomes 100, and 0 or a negative value becomes
            // 1.
            this.radius = Math.max(1, Math.min(radius, 100));
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // For example, 1000x600 becomes 250x150; max(1, …) keeps a 3x2 image at 1x1 instead of
            // 0.
            int w = Math.max(1, toTransform.getWidth() / SAMPLE);
            int h = Math.max(1, toTransform.getHeight() / SAMPLE);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            // The radius scales with the image: 40 becomes 10, and any radius under 8 becomes 1.
            int r = Math.max(1, radius / SAMPLE);
            // Two passes of box blur give a smoother falloff than one. Each pass blurs rows,
            // transposes so columns become rows, blurs those, then transposes back to the original
            // layout.
            for (int pass = 0; pass < 2; pass++) {
                pixels = blurLines(pixels, w, h, r);   // rows
                pixels = transpose(pixels, w, h);
                pixels = blurLines(pixels, h, w, r);   // columns
                pixels = transpose(pixels, h, w);
            }
            // The result stays quarter size; Glide scales it up to the view when it is drawn.
            Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
            out.setPixels(pixels, 0, w, 0, 0, w, h);
            // createScaledBitmap can return the input itself when the size is unchanged (a 1x1
            // source, for example), and that bitmap belongs to Glide, so only a new copy is
            // recycled.
            if (small != toTransform) {
                small.recycle();
            }
            return out;
        }

        /** Running-sum box blur along each line of a w x h image. */
        private static int[] blurLines(int[] in, int w, int h, int r) {
            // The window holds 2r+1 pixels and reads past an edge as the edge pixel itself. For
            // example, with r=1 the first window reads indices 0,0,1.
            int[] out = new int[in.length];
            for (int y = 0; y < h; y++) {
                int row = y * w;
                // The sums are kept per channel in longs; alpha is read with >>> so it stays
                // unsigned.
                long a = 0, red = 0, green = 0, blue = 0;
                for (int i = -r; i <= r; i++) {
                    int p = in[row + Math.max(0, Math.min(w - 1, i))];
                    a += p >>> 24; red += (p >> 16) & 0xff; green += (p >> 8) & 0xff; blue += p & 0xff;
                }
                int n = 2 * r + 1;
                for (int x = 0; x < w; x++) {
                    // Each channel is averaged with truncation and packed back into ARGB.
                    out[row + x] = (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (green / n) << 8 | (int) (blue / n);
                    // The window then slides to x+1: it drops the pixel at x-r and adds x+r+1,
                    // both clamped to the line, so each step costs the same whatever r is.
                    int pOut = in[row + Math.max(0, x - r)];
                    int pIn = in[row + Math.min(w - 1, x + r + 1)];
                    a += (pIn >>> 24) - (pOut >>> 24);
                    red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                    green += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                    blue += (pIn & 0xff) - (pOut & 0xff);
                }
            }
            return out;
        }

        private static int[] transpose(int[] in, int w, int h) {
            int[] out = new int[in.length];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // The w-by-h image becomes h-by-w: pixel (x, y) moves to row x, column y.
                    out[x * h + y] = in[y * w + x];
                }
            }
            return out;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The radius is part of the key, so a blur cached at one radius is never served for
            // another.
            messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Blur && ((Blur) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + radius;
        }
    }
}
