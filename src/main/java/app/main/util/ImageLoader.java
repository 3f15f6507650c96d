package app.main.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from an address into an ImageView (Glide), with a picture for when it fails.
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView view, int errorRes) {
        Glide.with(context).load(url).error(errorRes).into(view);
    }

    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }
}
