package me.app.chenym.cnode.widget.richtext;

import android.content.Context;
import android.text.style.QuoteSpan;

/**
 * Quote span drawn with a transparent stripe
 */

public class MyQuoteSpan extends QuoteSpan {

    /**
     * The stripe is transparent, so a quote keeps the indent of its stripe and gap but shows no
     * bar.
     */
    public MyQuoteSpan(Context context) {
        super(context.getResources().getColor(android.R.color.transparent));
    }

}
