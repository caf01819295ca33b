/*
 * Swaps a content area for a loading, error or no-network placeholder and back again, through a
 * PlaceholderHost that does the inflating and showing. Each show method inflates a fresh layout,
 * fills in its text and icon, and hands the view to the host. restore asks the host to put the
 * original view back.
 */
package me.app.chenym.library.placeholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.app.chenym.library.R;
import me.app.chenym.library.util.StringUtils;

public class PlaceholderController {
    private PlaceholderHost host;

    /**
     * 默认执行ViewReplacer的布局替换.
     *
     * @param view
     */
    public PlaceholderController(View view) {
        // Wraps the given view in a ViewReplacer, so placeholders take that view's place in its
        // parent.
        this(new ViewReplacer(view));
    }

    /**
     * 自定义实现替换控制器
     *
     * @param controller
     */
    public PlaceholderController(PlaceholderHost controller) {
        this.host = controller;
    }

    public void showNetworkError(View.OnClickListener refreshListener) {
        View view = host.inflate(R.layout.message);
        TextView messageInfo = (TextView) view.findViewById(R.id.message_info);
        messageInfo.setText(host.getContext().getResources()
                .getString(R.string.common_no_network_msg));

        ImageView iconView = (ImageView) view.findViewById(R.id.message_icon);
        iconView.setImageResource(R.drawable.ic_exception);
        // With a null listener no click handler is set; otherwise a tap anywhere on the
        // placeholder triggers the refresh.
        if (refreshListener != null) {
            view.setOnClickListener(refreshListener);
        }
        host.show(view);
    }

    /**
     * 显示错误信息.
     */
    public void showError(String errorMsg, View.OnClickListener refreshListener) {
        View view = host.inflate(R.layout.message);
        TextView messageInfo = (TextView) view.findViewById(R.id.message_info);
        // Falls back to the generic error string when the message is null, empty or the text
        // "null" in any letter case.
        if (!StringUtils.isEmpty(errorMsg)) {
            messageInfo.setText(errorMsg);
        } else {
            messageInfo.setText(host.getContext().getResources()
                    .getString(R.string.common_error_msg));
        }

        ImageView iconView = (ImageView) view.findViewById(R.id.message_icon);
        iconView.setImageResource(R.drawable.ic_error);
        if (refreshListener != null) {
            view.setOnClickListener(refreshListener);
        }
        host.show(view);
    }

    /**
     * 显示加载中.
     */
    public void showLoading(String loadingMsg) {
        View view = host.inflate(R.layout.loading);
        // With no message, the loading layout keeps the text it was inflated with.
        if (!StringUtils.isEmpty(loadingMsg)) {
            TextView loadingMessage = (TextView) view
                    .findViewById(R.id.loading_msg);
            loadingMessage.setText(loadingMsg);
        }
        host.show(view);
    }

    /**
     * 恢复原有的自定义试图
     */
    public void restore() {
        host.restore();
    }
}
