/*
 * Keeps the given Context and, on start, hands it to FeedbackService.open to show the feedback
 * screen.
 */
package me.app.chenym.cnode.leancloundfeedback;

import android.content.Context;

import feedback.FeedbackService;

/**
 * 打开意见反馈：交给反馈服务显示反馈界面
 */
public class FeedbackStarter {

    private final Context context;

    public FeedbackStarter(Context context) {
        this.context = context;
    }

    public void start() {
        FeedbackService.open(context);
    }
}
