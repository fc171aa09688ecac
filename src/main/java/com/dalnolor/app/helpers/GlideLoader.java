/*
 * Loads images with Glide in two ways. The builder collects a target view, a path, an optional
 * base URL, a progress bar and drawables, and build() starts the load at once. loadImageData
 * fetches a bitmap and hands it to a callback along with the caller's position. As a Glide app
 * module, it also lowers Glide's log level and routes URL loads through an OkHttp client with its
 * own timeouts.
 */
package com.dalnolor.app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import timber.log.Timber;

public class GlideLoader extends AppGlideModule {
    /**
     * The image host; the system property image.base.url points it elsewhere, e.g. at this machine.
     */
    private static String imageBaseUrl() {
        return System.getProperty("image.base.url", "https://api.app.example/");
    }


    /**
     * Resource ids; 0 means unset, which is the builder's default, and a zero placeholder is never
     * applied.
     */
    @DrawableRes
    private int error, placeholder;
    private Context with;
    private ImageView into;
    private String baseUrl, imgPath, load;
    private ProgressBar whileLoading;

    public GlideLoader() {
    }

    public GlideLoader(GlideBuilder glideBuilder) {
        with = glideBuilder.with;
        into = glideBuilder.into;
        baseUrl = glideBuilder.baseUrl;
        imgPath = glideBuilder.imgPath;
        whileLoading = glideBuilder.whileLoading;
        error = glideBuilder.error;
        placeholder = glideBuilder.placeholder;

        // The load starts from the constructor, so build() needs no further call and the created
        // object is not kept.
        make();
    }

    /**
     * Builds the final URL into load and returns true when there is nothing usable to load. With
     * baseUrl "base/" and imgPath "a.png", load is "base/a.png" and the result is false; a null or
     * blank imgPath, or any load text containing "null", gives true. baseUrl must be non-null,
     * which the builder's "" default ensures.
     */
    private boolean urlCheck() {
        if (baseUrl.trim().isEmpty()) {
            load = imgPath;
        } else {
            load = baseUrl + imgPath;
        }
        // imgPath == null is tested first, so the null load produced by an empty baseUrl is never
        // dereferenced.
        return imgPath == null || load.contains("null") || imgPath.trim().isEmpty();
    }

    private void make() {
        // With no usable path, the progress bar is hidden and the error drawable is set directly,
        // without Glide.
        if (urlCheck()) {
            if (whileLoading != null) {
                whileLoading.setVisibility(View.GONE);
            }
            into.setImageResource(error);
        } else {
            RequestOptions options = RequestOptions.errorOf(error);

            // A progress bar takes precedence: when one is given, the placeholder is not used.
            if (whileLoading != null) {
                whileLoading.setVisibility(View.VISIBLE);
            } else if (placeholder != 0) {
                options = options.placeholder(placeholder);
            }

            Glide.with(with)
                    .asDrawable()
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (whileLoading != null) {
                                whileLoading.setVisibility(View.GONE);
                            }
                            // Returning false lets Glide go on to show the error drawable or the
                            // loaded image in the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (whileLoading != null) {
                                whileLoading.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .load(load)
                    .into(into);
        }
    }

    /**
     * url must be non-null; it is used as is when it contains an http or https scheme, and
     * otherwise the base URL is prefixed, so "img/a.png" becomes the base followed by "img/a.png".
     */
    public static void loadImageData(final Context context, final int pos, final String url, final IGlideLoader loader) {

        String loadIt = (url.contains("http://") || url.contains("https://")) ? url : imageBaseUrl() + url;

        Glide.with(context)
                .asBitmap()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Timber.e("Exception");
                        if (e != null) {
                            e.printStackTrace();
                        }
                        // Failure reaches the caller only through onFail; success reaches it from
                        // the target below, not from this listener.
                        loader.onFail();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                })
                .load(loadIt)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        loader.onSuccess(context, pos, resource);
                    }
                });
    }

    /**
     * Starts with an empty base URL and path, no view or progress bar, and zero drawables; into
     * must be set before build(), since make() uses the view on both paths.
     */
    public static class GlideBuilder {
        @DrawableRes
        private int error, placeholder;
        private Context with;
        private ImageView into;
        private String baseUrl, imgPath;
        private ProgressBar whileLoading;

        private GlideBuilder(Context context) {
            with = context;
            into = null;
            baseUrl = "";
            imgPath = "";
            whileLoading = null;
            error = 0;
            placeholder = 0;
        }

        public static GlideBuilder init(Context context) {
            return new GlideBuilder(context);
        }

        public GlideBuilder with(Context context) {
            with = context;
            return this;
        }

        public GlideBuilder into(ImageView img) {
            into = img;
            return this;
        }

        /**
         * Takes the base URL from imageBaseUrl(); without this call, paths are loaded as given.
         */
        public GlideBuilder baseUrl() {
            baseUrl = imageBaseUrl();
            return this;
        }

        public GlideBuilder imgPath(String path) {
            imgPath = path;
            return this;
        }

        public GlideBuilder whileLoading(ProgressBar progressBar) {
            whileLoading = progressBar;
            return this;
        }

        public GlideBuilder error(int err) {
            error = err;
            return this;
        }

        public GlideBuilder placeholder(int placeHolderId) {
            placeholder = placeHolderId;
            return this;
        }

        public void build() {
            new GlideLoader(this);
        }
    }

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        builder.setLogLevel(Log.ERROR);
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Connections time out after 10 s, and reads and writes after 60 s; the pool keeps up to
        // 100 idle connections for 5 s, and failed connections are retried.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(100, 5, TimeUnit.SECONDS))
                .retryOnConnectionFailure(true)
                .build();

        // Registers the OkHttp-backed loader for GlideUrl to InputStream loads.
        registry.append(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    /**
     * Callbacks for loadImageData; pos is returned unchanged from the caller, so results can be
     * matched to positions.
     */
    public interface IGlideLoader {
        void onSuccess(Context context, int pos, Bitmap bitmap);

        void onFail();
    }
}
