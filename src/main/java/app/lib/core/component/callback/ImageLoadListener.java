/*
 * Glide calls one of these two methods once the downloaded splash picture has been read or has
 * failed. On success the picture becomes the splash background and the image-ready flag is raised,
 * which CountDownTask reads before it writes the seconds left on the skip button.
 */
package app.lib.core.component.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.component.activity.SplashActivity;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Shows the downloaded splash picture with the skip button; when it cannot be read the plain
 * splash shows and goes on after its delay.
 */
public class ImageLoadListener extends SimpleTarget<Bitmap> {

    private final SplashActivity activity;

    public ImageLoadListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        SplashActivity.getSplashLayout(activity).setBackground(new BitmapDrawable(activity.getResources(), resource));
        SplashActivity.getCountDownLayout(activity).setVisibility(View.VISIBLE);
        // Until this flag is up, CountDownTask counts without showing anything, so the skip
        // button's seconds appear from the next tick on.
        SplashActivity.setImageReady(activity, true);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        SplashActivity.getSplashLayout(activity).setBackgroundResource(R.mipmap.splash_bg);
        SplashActivity.getCountDownLayout(activity).setVisibility(View.GONE);
        // With the flag down, CountDownTask keeps the hidden skip button hidden, and the posted
        // jump moves the splash on after its delay.
        SplashActivity.setImageReady(activity, false);
        SplashActivity.postDelayedJump(activity);
    }
}
