package me.app.chenym.cnode.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.d.d.d.b_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.g.a.c_2;
import com.bumptech.glide.g.b.g;
import com.bumptech.glide.g.b.j;
import com.bumptech.glide.i_2;

import java.util.HashSet;

import me.app.chenym.cnode.R;
import me.app.chenym.library.util.ScreenUtils;

/**
 * Loads the images of an HTML text with Glide; GIFs keep playing until released.
 */
public class RichTextImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;
    private HashSet<j> pendingTargets;
    private HashSet<b_2> gifDrawables;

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
        e_2 requestBuilder;
        g target;
        if (!source.startsWith("http") && !source.startsWith("https")) {
            source = "https:" + source;
        }
        if (isGif(source)) {
            requestBuilder = i_2.b(context)
                    .a(source)
                    .i();
            target = new GifTarget(drawableHolder);

        } else {
            requestBuilder = i_2.b(context)
                    .a(source)
                    .h();
            target = new BitmapTarget(drawableHolder);
        }
        // Targets stay in this set until release() clears it.
        pendingTargets.add(target);
        //noinspection unchecked
        requestBuilder.a(target);
        return drawableHolder;
    }

    /**
     * Compares the text after the last dot, ignoring case: "a.GIF" is true, "a.gif?w=1" and a name
     * with no dot are false.
     */
    private static boolean isGif(String path) {
        int len = path.lastIndexOf(46);
        if (len > 0) {
            return "gif".toUpperCase().equals(path.substring(len + 1).toUpperCase());
        }
        return false;
    }

    public void release() {
        pendingTargets.clear();
        for (b_2 gifDrawable : gifDrawables) {
            gifDrawable.setCallback(null);
            gifDrawable.f();
        }
        gifDrawables.clear();
    }

    private class BitmapTarget extends g<Bitmap> {
        private final DrawableHolder placeholder;

        public BitmapTarget(DrawableHolder holder) {
            this.placeholder = holder;
        }

        @Override
        public void a(Bitmap bitmap, c_2<? super Bitmap> transition) {
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            int screenWidth = ScreenUtils.getScreenSize(context).x;
            // Scales the image to the screen width minus 40, keeping its aspect ratio. For
            // example, on a 1080 screen a 500x250 bitmap gets height 250*1040/500 = 520 and bounds
            // (20, 20, 1060, 520).
            int height = drawable.getIntrinsicHeight() * (screenWidth - 40) / drawable.getIntrinsicWidth();
            drawable.setBounds(20, 20, screenWidth - 20, height);
            placeholder.setBounds(20, 20, screenWidth - 20, height);
            placeholder.setDrawable(drawable);
            // Setting the same text again rebuilds the layout, so the line takes the holder's new
            // bounds; invalidate alone keeps the old size.
            textView.setText(textView.getText());
            textView.invalidate();
        }

    }

    private class GifTarget extends g<b_2> {
        private final DrawableHolder placeholder;

        private GifTarget(DrawableHolder placeholder) {
            this.placeholder = placeholder;
        }

        @Override
        public void a(b_2 resource, c_2<? super b_2> transition) {
            int screenWidth = ScreenUtils.getScreenSize(context).x;
            // GIFs use the screen width minus 50 for scaling, with the right edge at screen width
            // minus 30, narrower than bitmaps.
            int height = resource.getIntrinsicHeight() * (screenWidth - 50) / resource.getIntrinsicWidth();
            resource.setBounds(20, 20, screenWidth - 30, height);
            placeholder.setBounds(20, 20, screenWidth - 30, height);
            placeholder.setDrawable(resource);
            // Kept so release() can detach it; the callback sends its redraw requests to the text
            // view.
            gifDrawables.add(resource);
            resource.setCallback(textView);
            resource.start();
            resource.a(-1);
            textView.setText(textView.getText());
            textView.invalidate();
        }

    }
}
