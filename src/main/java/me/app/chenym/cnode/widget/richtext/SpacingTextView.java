/*
 * Text view whose measuring survives an IndexOutOfBoundsException thrown while measuring some
 * spanned texts. On that exception it copies the text into a builder and inserts a space before
 * and after spans one span at a time, measuring after each, until a measure succeeds. It then
 * tries to take each inserted space back out, keeping any removal that still measures. If no
 * padding works, or the text is not spanned, it measures the plain string instead, which drops all
 * spans. Each retry sets the text and calls super.onMeasure directly, so its exception reaches the
 * retry logic instead of this override.
 */
package me.app.chenym.cnode.widget.richtext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView that recovers from IndexOutOfBoundsException while measuring by padding spans with spaces.
 */
public class SpacingTextView extends TextView {
    public SpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpacingTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            // Recovery replaces the view's text as a side effect of measuring.
            remeasureWithSpans(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void remeasureWithSpans(final int widthMeasureSpec, final int heightMeasureSpec) {
        final CharSequence text = getText();
        if (text instanceof Spanned) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Works on a copy, so the view's own text changes only through setText calls during
            // the retries.
            remeasureSpannable(builder, widthMeasureSpec, heightMeasureSpec);
        } else {
            remeasurePlain(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void remeasureSpannable(final SpannableStringBuilder builder, final int widthMeasureSpec,
                                    final int heightMeasureSpec) {
        final SpacingPlan plan = padSpans(builder, widthMeasureSpec, heightMeasureSpec);
        if (plan.found) {
            applySpacing(widthMeasureSpec, heightMeasureSpec, builder, plan);
        } else {
            remeasurePlain(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private SpacingPlan padSpans(final SpannableStringBuilder builder, final int widthMeasureSpec,
                                 final int heightMeasureSpec) {
        // Spans are visited in getSpans order and padding stops at the first span whose spaces let
        // the measure pass, so later spans stay unpadded.
        final Object[] spans = builder.getSpans(0, builder.length(), Object.class);
        // using Lists as we need no sync here
        final List<Object> leadingSpans = new ArrayList<>(spans.length);
        final List<Object> trailingSpans = new ArrayList<>(spans.length);

        for (Object span : spans) {
            final int startIndex = builder.getSpanStart(span);
            // A span starting at 0 checks position -1 and is padded; the end is read after this
            // insertion because the inserted space may have moved it.
            if (needsSpaceAt(builder, startIndex - 1)) {
                builder.insert(startIndex, " ");
                leadingSpans.add(span);
            }
            final int endIndex = builder.getSpanEnd(span);
            if (needsSpaceAt(builder, endIndex)) {
                builder.insert(endIndex, " ");
                trailingSpans.add(span);
            }
            try {
                // Measuring after each span keeps padding minimal; the returned plan lists only
                // spans that actually got a space.
                setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
                // if the OOBE has not thrown at this point, the spacing has fixed the Spanned
                return SpacingPlan.withSpaces(leadingSpans, trailingSpans);
            } catch (IndexOutOfBoundsException ignore) {
                // continue patching span by span
            }
        }
        // Every span was padded and measuring still failed; the caller falls back to plain text.
        return SpacingPlan.empty();
    }

    /**
     * Positions outside the text count as needing a space, e.g. -1 for a span at the start or the
     * length for a span at the end.
     */
    private boolean needsSpaceAt(final CharSequence source, final int position) {
        // span became removed or empty
        return position < 0 || position >= source.length() || source.charAt(position) != ' ';
    }

    @SuppressLint("WrongCall")
    private void setTextAndMeasure(final CharSequence text, final int widthMeasureSpec, final int heightMeasureSpec) {
        setText(text);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("WrongCall")
    private void applySpacing(final int widthMeasureSpec, final int heightMeasureSpec,
                              final SpannableStringBuilder builder, final SpacingPlan plan) {
        // fix optimistically bottom-up
        boolean invalid = true;
        // Trailing spaces are removed first; the space is taken to be the character at the span
        // end, and it is put back if the measure then fails.
        for (Object span : plan.trailingSpans) {
            final int insertionPosition = builder.getSpanEnd(span);
            builder.delete(insertionPosition, insertionPosition + 1);
            try {
                setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
            } catch (IndexOutOfBoundsException ignore) {
                builder.insert(insertionPosition, " ");
            }
        }
        // Each leading space is taken to be the character just before the span start.
        for (Object span : plan.leadingSpans) {
            final int insertionPosition = builder.getSpanStart(span);
            builder.delete(insertionPosition - 1, insertionPosition);
            try {
                setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
                // invalid reflects only the last leading span tried; with no leading spans it
                // stays true and the block below runs.
                invalid = false;
            } catch (IndexOutOfBoundsException ignore) {
                builder.insert(insertionPosition - 1, " ");
                invalid = true;
            }
        }

        // After a failed last attempt the view still holds the text without the space, so setting
        // the builder again makes the view show and measure the restored text.
        if (invalid) {
            // at least the text is in a valid state now, SOMETHING is better than nothing...
            setText(builder);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void remeasurePlain(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measures the text as a String, dropping every span such as images and links; an
        // exception here is not caught.
        setTextAndMeasure(getText().toString(), widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Result of padSpans: when found is false both lists are null, so they are read only after
     * checking found.
     */
    private static class SpacingPlan {
        public final boolean found;
        public final List<Object> leadingSpans;
        public final List<Object> trailingSpans;

        public static SpacingPlan withSpaces(final List<Object> leadingSpans, final List<Object> trailingSpans) {
            return new SpacingPlan(true, leadingSpans, trailingSpans);
        }

        public static SpacingPlan empty() {
            return new SpacingPlan(false, null, null);
        }

        private SpacingPlan(final boolean found, final List<Object> leadingSpans, final List<Object> trailingSpans) {
            this.found = found;
            this.leadingSpans = leadingSpans;
            this.trailingSpans = trailingSpans;
        }
    }
}
