/*
 * Like DataCallback, but splits errors between onError and onFailure.
 */
package me.app.chenym.cnode.callback;

/**
 * 带请求类型的数据回调：type 原样交回，调用方据此决定替换还是追加
 */
public interface DataCallback2<T> {

    void onSuccess(int type, T data);

    void onError(String error);

    void onFailure(String error);
}
