/*
 * Replacement span that paints its own text string, instead of the characters it covers, as
 * stroked outline glyphs in a set color, with no click handling. Its width comes from measuring
 * that string with the line's paint, and copy() yields a new span with the same text, size and
 * color.
 */
package me.app.chenym.cnode.widget.richtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * draws link text with a stroke paint, but not a clickable event
 *
 */

public class DrawTableLinkSpan extends ReplacementSpan {
    protected String text = "";
    protected float textSize = defaultTextSize;
    protected int color = defaultColor;
    private static float defaultTextSize = 80f;
    private static int defaultColor = Color.BLUE;

    public DrawTableLinkSpan copy() {
        DrawTableLinkSpan drawTableLinkSpan = new DrawTableLinkSpan();
        drawTableLinkSpan.setText(text);
        drawTableLinkSpan.setTextSize(textSize);
        drawTableLinkSpan.setColor(color);
        return drawTableLinkSpan;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is measured from the span's own text, not from the covered characters, and fm is
        // left unchanged.
        int width = (int) paint.measureText(this.text, 0, this.text.length());
        // Records the line's text size so draw() uses the size the width was measured with; once
        // measured, this overrides any value from setTextSize.
        textSize = paint.getTextSize();
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(color);
        p.setAntiAlias(true);
        p.setTextSize(textSize);
        // The baseline is placed at the line's bottom rather than at y.
        canvas.drawText(this.text, x, bottom, p);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
