/*
 * Shows a horizontal row of small white text labels. setTags discards the previous labels and adds
 * one TextView per string, with the group's own background showing behind them.
 */
package me.app.chenym.library.androidtaggroup;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * 一行小标签；每个标签是白色小字，背景色由调用者设置在整个组上
 */
public class TagGroup extends LinearLayout {

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTags(String... tags) {
        setTags(Arrays.asList(tags));
    }

    /**
     * Replaces all labels with one TextView per tag.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        // 3dp converted to pixels for the current screen density; each label gets twice this value
        // on its left and right sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        for (String tag : tags) {
            TextView text = new TextView(getContext());
            text.setText(tag);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            text.setPadding(pad * 2, pad, pad * 2, pad);
            addView(text);
        }
    }
}
