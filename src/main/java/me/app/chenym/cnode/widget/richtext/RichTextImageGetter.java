/*
 * Gives Html.fromHtml a DrawableHolder for each image source at once, which a Glide target fills
 * in when loading finishes. Sources not starting with "http" get "https:" prepended; names ending
 * in .gif load as animated GIFs, everything else as bitmaps. On load the holder gets bounds scaled
 * to the screen width and the TextView's text is set again so layout picks up the new size.
 * Targets and started GIFs are held in sets until release(), which stops each tracked GIF and
 * detaches it from the view.
 */
package me.app.chenym.cnode.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.HashSet;

import me.app.chenym.cnode.R;
import me.app.chenym.library.util.ScreenUtils;

/**
 * Loads the images of an HTML text with Glide; GIFs keep playing until released.
 */
public class RichTextImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;
    private HashSet<Target> pendingTargets;
    private HashSet<GifDrawable> gifDrawables;

    public RichTextImageGetter(Context context, TextView textView) {
        super();
        this.context = context;
        this.textView = textView;
        pendingTargets = new HashSet<>();
        gifDrawables = new HashSet<>();
        textView.setTag(R.id.img_tag, this);
    }

    @Override
    public Drawable getDrawable(String source) {
        DrawableHolder drawableHolder = new DrawableHolder();
        GenericRequestBuilder requestBuilder;
        SimpleTarget target;
        if (!source.startsWith("http") && !source.startsWith("https")) {
            source = "https:" + source;
        }
        if (isGif(source)) {
            requestBuilder = Glide.with(context)
                    .load(source)
                    .asGif();
            target = new GifTarget(drawableHolder);

        } else {
            requestBuilder = Glide.with(context)
                    .load(source)
                    .asBitmap();
            target = new BitmapTarget(drawableHolder);
        }
        // The set keeps a reference to each target until release().
        pendingTargets.add(target);
        //noinspection unchecked
        requestBuilder.into(target);
        return drawableHolder;
    }

    /**
     * Compares the text after the last dot with "gif", ignoring case, so "a.GIF" counts; a query
     * after the extension, as in "a.gif?x=1", or a dot only at index 0 gives false.
     */
    private static boolean isGif(String path) {
        int dotIndex = path.lastIndexOf('.');
        if (dotIndex > 0) {
            return "gif".toUpperCase().equals(path.substring(dotIndex + 1).toUpperCase());
        }
        return false;
    }

    /**
     * Removing each callback before stopping means later frame changes no longer invalidate the
     * text view.
     */
    public void release() {
        pendingTargets.clear();
        for (GifDrawable gifDrawable : gifDrawables) {
            gifDrawable.setCallback(null);
            gifDrawable.stop();
        }
        gifDrawables.clear();
    }

    private class BitmapTarget extends SimpleTarget<Bitmap> {
        private final DrawableHolder placeholder;

        public BitmapTarget(DrawableHolder holder) {
            this.placeholder = holder;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            int screenWidth = ScreenUtils.getScreenSize(context).x;
            // Scales the image to the screen width minus 40, keeping its aspect ratio. For
            // example, on a 1080 screen a 500x250 bitmap gets height 250*1040/500 = 520 and bounds
            // (20, 20, 1060, 540).
            int height = drawable.getIntrinsicHeight() * (screenWidth - 40) / drawable.getIntrinsicWidth();
            drawable.setBounds(20, 20, screenWidth - 20, 20 + height);
            // The holder gets the same bounds, since an image span sizes its space from its
            // drawable's bounds.
            placeholder.setBounds(20, 20, screenWidth - 20, 20 + height);
            placeholder.setDrawable(drawable);
            // Setting the same text again makes the TextView lay out anew with the image's size;
            // invalidate() alone would only redraw.
            textView.setText(textView.getText());
            textView.invalidate();
        }

    }

    private class GifTarget extends SimpleTarget<GifDrawable> {
        private final DrawableHolder placeholder;

        private GifTarget(DrawableHolder placeholder) {
            this.placeholder = placeholder;
        }

        @Override
        public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> transition) {
            int screenWidth = ScreenUtils.getScreenSize(context).x;
            // GIFs get 10 pixels less width than bitmaps: on a 1080 screen a 400x200 GIF gets
            // height 200*1030/400 = 515 and bounds (20, 20, 1050, 535).
            int height = resource.getIntrinsicHeight() * (screenWidth - 50) / resource.getIntrinsicWidth();
            resource.setBounds(20, 20, screenWidth - 30, 20 + height);
            placeholder.setBounds(20, 20, screenWidth - 30, 20 + height);
            placeholder.setDrawable(resource);
            // Tracked so release() can stop it; with the text view as callback, each new frame
            // calls the view's invalidateDrawable.
            gifDrawables.add(resource);
            resource.setCallback(textView);
            resource.start();
            // A loop count of -1 makes the GifDrawable loop forever.
            resource.setLoopCount(-1);
            textView.setText(textView.getText());
            textView.invalidate();
        }

    }
}
