/*
 * Result callback that receives either the loaded data or an error message.
 */
package me.app.chenym.cnode.callback;

/**
 * 数据加载的结果回调
 */
public interface DataCallback<T> {

    void onSuccess(T data);

    void onError(String error);
}
