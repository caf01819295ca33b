package me.app.chenym.library.placeholder;

import android.content.Context;
import android.view.View;

/**
 * Swaps a target view for placeholder views and back again. inflate and getContext let callers
 * build those placeholders.
 */
public interface PlaceholderHost {
    /**
     * 展示占位View
     *
     * @param view
     */
    void show(View view);

    /**
     * 恢复原View
     */
    void restore();

    /**
     * 填充一个占位界面
     *
     * @param layoutId
     * @return
     */
    View inflate(int layoutId);

    Context getContext();
}
