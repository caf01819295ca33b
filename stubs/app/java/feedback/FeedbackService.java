/*
 * Stand-in for the outside feedback service that the About page hands on to. The real service
 * can't be had here: this one shows a plain feedback dialog and writes what is sent to the log.
 */
package feedback;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;

public final class FeedbackService {

    public static void open(Context context) {
        final EditText input = new EditText(context);
        input.setHint("请输入您的意见或建议");
        new AlertDialog.Builder(context)
                .setTitle("意见反馈")
                .setView(input)
                .setPositiveButton("发送", (dialog, which) -> Log.i("FeedbackService", input.getText().toString()))
                .setNegativeButton("取消", null)
                .show();
    }
}
