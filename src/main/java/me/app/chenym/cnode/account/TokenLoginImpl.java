package me.app.chenym.cnode.account;

import c.l;

import me.app.chenym.cnode.data.DataCallback;
import me.app.chenym.cnode.net.api.ApiClient;
import me.app.chenym.cnode.net.api.ResultCallback;
import me.app.chenym.cnode.bean.User;

/**
 * Checks a token with the reply API and hands the resulting User, or the error text, to the
 * DataCallback.
 */
public class TokenLoginImpl implements TokenLogin {
    private DataCallback callback;

    public TokenLoginImpl(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void login(final String accessToken) {
        ApiClient.ReplyApi.verifyAccessToken(accessToken)
                .a(new ResultCallback<User>() {
                    @Override
                    protected void onSuccess(l<User> response) {
                        User user = response.c();
                        // AccountHelper treats a user as logged in only when this field is set.
                        user.accesstoken = accessToken; // 手动设置用户的accesstoken
                        callback.onSuccess(user);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        // Error text is passed on unchanged for the view to show.
                        callback.onFailure(errorMsg);
                    }
                });
    }
}
