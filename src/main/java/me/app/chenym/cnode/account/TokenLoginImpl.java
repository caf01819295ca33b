/*
 * Verifies an access token through the reply API's asynchronous enqueue call and reports the
 * result to the DataCallback given at construction.
 */
package me.app.chenym.cnode.account;

import retrofit2.Response;

import me.app.chenym.cnode.callback.DataCallback;
import me.app.chenym.cnode.network.api.ApiClient;
import me.app.chenym.cnode.network.api.ApiCallback;
import me.app.chenym.cnode.bean.User;

public class TokenLoginImpl implements TokenLogin {
    /**
     * Raw type, so any DataCallback is accepted; the presenter passes itself as a
     * DataCallback<User>.
     */
    private DataCallback callback;

    public TokenLoginImpl(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void login(final String accessToken) {
        ApiClient.replyApi.verifyAccessToken(accessToken)
                .enqueue(new ApiCallback<User>() {
                    @Override
                    protected void onSuccess(Response<User> response) {
                        User user = response.body();
                        // The User handed on therefore carries the exact token that was submitted
                        // and verified, which AccountHelper later reads as User.accesstoken.
                        user.accesstoken = accessToken; // 手动设置用户的accesstoken
                        callback.onSuccess(user);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        callback.onError(errorMsg);
                    }
                });
    }
}
