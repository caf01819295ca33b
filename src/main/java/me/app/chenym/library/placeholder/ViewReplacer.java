/*
 * Puts a placeholder view into the exact slot a target view holds in its parent, and can put the
 * target back. On the first show it records the target's parent, child index and layout params.
 * Each later show removes whatever is at that index and adds the new view there with the same
 * params.
 */
package me.app.chenym.library.placeholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewReplacer implements PlaceholderHost {
    private ViewGroup.LayoutParams layoutParams;
    private int index;
    private ViewGroup parent;
    private View targetView;
    private View currentView;

    public ViewReplacer(View targetView) {
        this.targetView = targetView;
    }

    private void recordPosition() {
        layoutParams = targetView.getLayoutParams();
        if (targetView.getParent() != null) {
            parent = (ViewGroup) targetView.getParent();
        } else {
            // A target with no parent falls back to the activity's content frame; if the target is
            // not among that frame's children, the index stays 0.
            parent = (ViewGroup) targetView.getRootView().findViewById(android.R.id.content);
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            if (targetView == parent.getChildAt(i)) {
                index = i;
                break;
            }
        }
        currentView = targetView;
    }

    /**
     * 恢复目标View
     */
    @Override
    public void restore() {
        show(targetView);
    }

    @Override
    public void show(View view) {
        if (parent == null) {
            recordPosition(); //记录一次原始View的位置信息
        }
        currentView = view;
        // Skipping when the view is already in place keeps repeated calls, such as restore while
        // the target is shown, from removing and re-adding it.
        if (parent.getChildAt(index) != view) {
            // 该位置上还不是要展示的View
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) {
                // 先从原父容器中移除
                vp.removeView(view);
            }
            // 移除该位置上当前的View
            parent.removeViewAt(index);
            // 在原位置放入要展示的View
            parent.addView(view, index, layoutParams);
        }
    }

    // 填充占位布局的界面
    @Override
    public View inflate(int layoutResourceId) {
        return LayoutInflater.from(this.targetView.getContext()).inflate(layoutResourceId, null);
    }

    @Override
    public Context getContext() {
        return this.targetView.getContext();
    }
}
