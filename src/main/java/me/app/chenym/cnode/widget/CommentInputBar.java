/*
 * Adds a comment bar at the bottom of the activity's content frame, hidden until setReplyHint
 * picks a hint and shows it with focus. Send clicks go to the listener given to setSendListener,
 * and getContent reads the typed text. reset hides the keyboard and the bar but leaves the text in
 * place.
 */
package me.app.chenym.cnode.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import me.app.chenym.cnode.R;

/**
 * 页面底部的评论输入框，平时隐藏，设置回复对象后显示
 */
public class CommentInputBar {

    private final View barView;
    private final EditText editText;
    private final Button sendButton;

    private CommentInputBar(View barView) {
        this.barView = barView;
        this.editText = (EditText) barView.findViewById(R.id.et_comment);
        this.sendButton = (Button) barView.findViewById(R.id.bt_comment_send);
    }

    /**
     * 在页面内容的底部加入一个隐藏的输入框
     */
    public static CommentInputBar create(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Inflated against the content frame without attaching, then added with FrameLayout params
        // so Gravity.BOTTOM pins it to the bottom.
        View view = LayoutInflater.from(activity).inflate(R.layout.comment_input_bar, content, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.addView(view, params);
        view.setVisibility(View.GONE);
        return new CommentInputBar(view);
    }

    /**
     * 设置回复对象并显示输入框，name 为空表示评论话题
     */
    public void setReplyHint(String name) {
        Context context = barView.getContext();
        // A null or empty name uses comment_hint_topic; any other name is formatted into
        // comment_hint_reply.
        editText.setHint(TextUtils.isEmpty(name) ? context.getString(R.string.comment_hint_topic)
                : context.getString(R.string.comment_hint_reply, name));
        barView.setVisibility(View.VISIBLE);
        editText.requestFocus();
    }

    public void setSendListener(View.OnClickListener listener) {
        sendButton.setOnClickListener(listener);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getContent() {
        return editText.getText().toString();
    }

    /**
     * 收起键盘并隐藏输入框
     */
    public void reset() {
        InputMethodManager imm = (InputMethodManager) barView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the edit text's window token before the bar is set to
        // GONE.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        barView.setVisibility(View.GONE);
    }
}
