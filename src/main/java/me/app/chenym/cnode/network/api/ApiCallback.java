/*
 * Retrofit callback that splits each outcome into onSuccess, which gets the full Response, or
 * onFailure, which gets a single message string.
 */
package me.app.chenym.cnode.network.api;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调：2xx 交给 onSuccess；其余交给 onFailure，消息为服务端的 error_msg 加 HTTP 状态码，
 * 如 "错误的accessToken (401)"；网络异常时为异常信息。
 */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response);
        } else {
            String message = response.message();
            try {
                // Reads the error body once as JSON; if error_msg is absent or the body is not
                // JSON, the HTTP reason phrase is kept.
                message = new JSONObject(response.errorBody().string()).optString("error_msg", message);
            } catch (Exception e) {
                // 错误内容不是 JSON 时使用状态说明
            }
            onFailure(String.format("%s (%d)", message, response.code()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A network failure passes on the exception message, which may be null.
        onFailure(t.getMessage());
    }

    protected abstract void onSuccess(Response<T> response);

    protected abstract void onFailure(String message);
}
