/*
 * Only setPresenter must be implemented; the four display hooks are no-ops by default.
 */
package me.app.chenym.cnode.base;

/**
 * MVP 架构中 View 的基础接口。加载与错误的显示由页面基类实现，其余页面不需要时保持为空。
 */
public interface BaseView<P> {

    void setPresenter(P presenter);

    default void showLoading(String message) {
    }

    default void hideLoading() {
    }

    default void showError(String message) {
    }

    default void onLoadFailed(String message) {
    }
}
