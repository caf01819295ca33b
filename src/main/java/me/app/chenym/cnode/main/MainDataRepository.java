/*
 * Supplies the main pager's fragments and verifies an access token against the reply API. The
 * resulting user or error message goes to the DataCallback given at construction, so one
 * repository reports every login to the same receiver.
 */
package me.app.chenym.cnode.main;

import android.content.Context;

import retrofit2.Response;

import java.util.LinkedList;
import java.util.List;

import me.app.chenym.cnode.network.api.ApiClient;
import me.app.chenym.cnode.network.api.ApiCallback;
import me.app.chenym.cnode.callback.DataCallback;
import me.app.chenym.cnode.bean.User;
import me.app.chenym.cnode.main.about.AboutFragment;
import me.app.chenym.cnode.main.cnodecontainer.CNodeContainerFragment;
import me.app.chenym.library.base.BaseLazyFragment;
import me.app.chenym.library.network.NetworkUtils;

/**
 * 提供主界面的 fragments，并用 accesstoken 获取用户信息
 */
public class MainDataRepository implements MainDataSource {

    private Context context;
    private DataCallback<User> userCallback;

    public MainDataRepository(Context context,
                              DataCallback<User> userCallback) {
        this.context = context;
        this.userCallback = userCallback;
    }

    @Override
    public List<BaseLazyFragment> getFragments() {
        // List order sets the page index: the CNode container is page 0, which the drawer's
        // nav_cnode item selects, and About is page 1.
        List<BaseLazyFragment> fragments = new LinkedList<>();
        fragments.add(new CNodeContainerFragment());
        fragments.add(new AboutFragment());
        return fragments;
    }

    @Override
    public void login(final String token) {
        // With no network no request is made, and the callback is never invoked for this call.
        if (NetworkUtils.isNetworkAvailable(context)) {
            ApiClient.replyApi.verifyAccessToken(token).enqueue(new ApiCallback<User>() {
                @Override
                protected void onSuccess(Response<User> resp) {
                    User user = resp.body();
                    // The token is set on the returned user before it is handed over, so whoever
                    // receives the user also holds the token to save and verify again later.
                    user.accesstoken = token;

                    userCallback.onSuccess(user);
                }

                @Override
                protected void onFailure(String err) {
                    userCallback.onError(err);
                }
            });
        }
    }
}
