/*
 * A footer view with a small spinner and a text label whose visibility and text follow the current
 * State. Normal shows neither, Loading shows both, and TheEnd and NetWorkError show only the
 * message. setState is the only place that updates the children, and the constructor calls it so
 * that a new footer starts in Normal.
 */
package me.app.chenym.library.recyclerviewutils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.app.chenym.library.R;

/**
 * 列表底部的加载状态：正在加载、已到底、网络错误（点击重试）
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State state = State.Normal;
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 保持一定高度，Normal时也能作为最后一项可见，从而触发加载下一页
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics()));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        // This padding is in raw pixels, not density-scaled, and separates the text from the
        // spinner.
        textView.setPadding(16, 0, 0, 0);
        addView(progressBar);
        addView(textView);
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        progressBar.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        textView.setVisibility(state == State.Normal ? View.GONE : View.VISIBLE);
        switch (state) {
            case Loading:
                textView.setText(R.string.library_footer_loading);
                break;
            case TheEnd:
                textView.setText(R.string.library_footer_end);
                break;
            case NetWorkError:
                textView.setText(R.string.library_footer_network_error);
                break;
            // Normal keeps the previous text, which is hidden in that state anyway.
            default:
                break;
        }
    }
}
