/*
 * Two view helpers. The first swaps an image by chaining a fade-out into a fade-in through an
 * animation listener. The second defers drawing a view into a bitmap until the Single is
 * subscribed.
 */
package com.dalnolor.app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import io.reactivex.Single;

public class BitmapHelper {

    /**
     * Fades the image out, swaps in the new drawable and fades it back in.
     */
    public static void ImageViewAnimatedChange(Context context, ImageView imageView, Drawable drawable) {
        // Both animations are loaded fresh on each call. The fade-in is captured by the listener
        // and started only from its end callback.
        Animation out = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        Animation in = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The drawable changes only after the fade-out ends, so the old image is the one
                // that fades out and the new one fades in.
                imageView.setImageDrawable(drawable);
                imageView.startAnimation(in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.startAnimation(out);
    }

    /**
     * The view as it is drawn now; it must be laid out.
     */
    public static Single<Bitmap> getBitmapFromView(View view) {
        // fromCallable runs the capture when the Single is subscribed, reading width and height at
        // that moment. A width or height of 0 makes createBitmap throw IllegalArgumentException,
        // which the Single delivers as an error.
        return Single.fromCallable(() -> {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        });
    }
}
