/*
 * Text view that turns an HTML string into styled, clickable text: setRichText parses it with a
 * TableTagHandler and a RichTextImageGetter, then rewrites the resulting spans so images report
 * clicks to an OnImageClickListener, links become LinkSpans and quotes become MyQuoteSpans. Images
 * arrive later and redraw the view through the getter, and GIF frame changes reach
 * invalidateDrawable. Detaching the view from its window releases the getter, stopping the GIFs it
 * tracked. The table spans must be set before setRichText, since each call hands them to a new tag
 * handler; the image listener is read only at click time.
 */
package me.app.chenym.cnode.widget.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.QuoteSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.app.chenym.cnode.imagegallery.ImageUtils;

/**
 * Customizing TextView to display HTML
 */
public class RichText extends SpacingTextView implements Drawable.Callback, View.OnAttachStateChangeListener {

    /**
     * Field initializers run after the TextView constructor, so getContext() is already valid
     * here; the getter also stores itself as a tag on this view.
     */
    private RichTextImageGetter imageGetter = new RichTextImageGetter(getContext(), this);
    private ClickableTableSpan clickableTableSpan;
    private DrawTableLinkSpan drawTableLinkSpan;
    private OnImageClickListener imageClickListener;

    public void setClickableTableSpan(ClickableTableSpan clickableTableSpan) {
        this.clickableTableSpan = clickableTableSpan;
    }

    public void setDrawTableLinkSpan(DrawTableLinkSpan tableLinkSpan) {
        this.drawTableLinkSpan = tableLinkSpan;
    }

    public RichText(Context context) {
        this(context, null);
    }

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnAttachStateChangeListener(this);
    }

    public RichText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnAttachStateChangeListener(this);
    }

    public void setOnRichTextImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setRichText(String html) {

        setFocusable(false);
        setLongClickable(false);
        TableTagHandler tagHandler = new TableTagHandler();
        tagHandler.setClickableTableSpan(clickableTableSpan);
        tagHandler.setDrawTableLinkSpan(drawTableLinkSpan);

        // prepareHtml runs on the raw string first; Html.fromHtml then calls the getter for each
        // image and the handler for tags it does not know.
        html = tagHandler.prepareHtml(html);
        Spanned spanned = Html.fromHtml(html, imageGetter, tagHandler);

        SpannableStringBuilder ssb;
        // Reuses the parsed result when it is already a builder; otherwise copies it so spans can
        // be added and removed.
        if (spanned instanceof SpannableStringBuilder) {
            ssb = (SpannableStringBuilder) spanned;
        } else {
            ssb = new SpannableStringBuilder(spanned);
        }
        ImageSpan[] imageSpans = ssb.getSpans(0, ssb.length(), ImageSpan.class);
        List<String> imageUrls = new ArrayList<>();
        // Each image's index i is both its click position and its index in imageUrls, so both
        // follow the order getSpans returns.
        for (int i = 0, count = imageSpans.length; i < count; i++) {
            final ImageSpan imageSpan = imageSpans[i];
            String imageUrl = imageSpan.getSource();
            int start = ssb.getSpanStart(imageSpan);
            int end = ssb.getSpanEnd(imageSpan);
            // Stores the URL as mapped by ImageUtils.getImageUrl; every image's click handler
            // shares this list, which is complete before the text is shown.
            imageUrls.add(ImageUtils.getImageUrl(imageUrl));
            final int position = i;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (imageClickListener != null) {
                        imageClickListener.onImageClick(imageUrls, position);
                    }
                }
            };
            // Removes any clickable span overlapping the image, such as a link wrapping it, so a
            // click there reaches only the image handler; URLSpans removed here are not turned
            // into LinkSpans below.
            ClickableSpan[] clickableSpans = ssb.getSpans(start, end, ClickableSpan.class);
            if (clickableSpans != null && clickableSpans.length != 0) {
                for (ClickableSpan span : clickableSpans) {
                    ssb.removeSpan(span);
                }
            }
            ssb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // Swaps each URLSpan for a LinkSpan with the same URL and range; the array is taken before
        // the loop, so the new LinkSpans, themselves URLSpans, are not revisited.
        URLSpan[] urlSpans = ssb.getSpans(0, ssb.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            LinkSpan linkSpan = new LinkSpan(span.getURL());
            ssb.setSpan(linkSpan, ssb.getSpanStart(span),
                    ssb.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.removeSpan(span);
        }

        // Same swap for quotes; MyQuoteSpan is also a QuoteSpan, which is why the array is fixed
        // before replacing.
        QuoteSpan[] quoteSpans = ssb.getSpans(0, ssb.length(), QuoteSpan.class);
        for (QuoteSpan span : quoteSpans) {
            MyQuoteSpan quoteSpan = new MyQuoteSpan(getContext());
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            ssb.removeSpan(span);
            ssb.setSpan(quoteSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Trailing newlines, such as those after a final paragraph, are dropped: "a\n\n" is shown
        // as "a".
        setText(trimTrailingNewlines(ssb));
        // Installs the shared ClickableLinkMovement instance as the movement method after each
        // setText.
        setMovementMethod(ClickableLinkMovement.getInstance());
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // onViewAttachedToWindow does nothing, so GIFs stopped here stay stopped if the view is
        // attached again.
        imageGetter.release();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // A GIF frame changed: redraw the text so the animation shows.
        invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
    }

    public interface OnImageClickListener {
        void onImageClick(List<String> urlList, int position);
    }

    /**
     * Trims one trailing '\n' at a time until the last character is something else or the text is
     * empty; null is returned as null and an all-newline text becomes empty.
     */
    private static CharSequence trimTrailingNewlines(CharSequence charSequence) {
        if (charSequence == null) {
            return null;
        }

        int length = charSequence.length();
        while (length > 0 && charSequence.charAt(length - 1) == '\n') {
            charSequence = charSequence.subSequence(0, length - 1);
            length = charSequence.length();
        }

        return charSequence;
    }
}
