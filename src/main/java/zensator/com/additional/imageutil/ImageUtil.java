package zensator.com.additional.imageutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads images from URLs into views with Glide. A null or failing URL leaves the view empty, or shows the
 * placeholder where one is given.
 */
public class ImageUtil {

    public static void setImageWithoutPlaceHolder(ImageView imageView, Context context, String url) {
        GlideApp.with(context).load(url).into(imageView);
    }

    public static void setImage(ImageView imageView, Context context, String url, int placeHolder) {
        GlideApp.with(context).load(url).placeholder(placeHolder).error(placeHolder).into(imageView);
    }

    /**
     * The image cut to a circle.
     */
    public static void setOvalImage(ImageView imageView, Context context, String url, int placeHolder) {
        GlideApp.with(context).load(url).placeholder(placeHolder).error(placeHolder).circleCrop().into(imageView);
    }

    /**
     * progressBar shows until the image is loaded or has failed.
     */
    public static void setImageWithListener(ImageView imageView, Context context, String url, ProgressBar progressBar) {
        loadWithProgress(GlideApp.with(context).load(url), imageView, progressBar);
    }

    /**
     * As setImageWithListener, the image cropped to fill the view.
     */
    public static void setRectangleImageWithListener(ImageView imageView, Context context, String url, ProgressBar progressBar) {
        loadWithProgress(GlideApp.with(context).load(url).centerCrop(), imageView, progressBar);
    }

    private static void loadWithProgress(GlideRequest<Drawable> request, ImageView imageView, ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }
}
