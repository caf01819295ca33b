package me.app.chenym.cnode.base;

/**
 * MVP 架构中 Presenter 的基础接口
 */
public interface BasePresenter {

    default void start() {
    }

    default void onDetach() {
    }
}
