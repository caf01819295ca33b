/*
 * Relays a login between the view and a TokenLoginImpl: login forwards the token, and the loader's
 * onSuccess or onError result goes back to the view unless detach has already cleared it.
 */
package me.app.chenym.cnode.account;

import android.content.Context;

import me.app.chenym.cnode.callback.DataCallback;
import me.app.chenym.cnode.bean.User;

/**
 * account操作相关实现类
 */
public class AccountPresenterImpl implements AccountContract.AccountPresenter, DataCallback<User> {
    private Context context;
    private AccountContract.AccountView view;
    private TokenLogin loader;

    /**
     * 构造函数中初始化view，View与Presenter互持引用
     */
    public AccountPresenterImpl(Context context, AccountContract.AccountView view) {
        this.context = context;
        this.view = view;
        // The loader reports back to this presenter, landing in onSuccess and onError below.
        this.loader = new TokenLoginImpl(this);

        // Hands itself to the view here, so the view gets its presenter from this constructor call
        // rather than from the object the caller constructs.
        this.view.setPresenter(this);
    }

    @Override
    public void login(String accessToken) {
        loader.login(accessToken);
    }

    @Override
    public void detach() {
        // After this, network results that arrive late are dropped by the null checks in onSuccess
        // and onError.
        view = null;
    }

    @Override
    public void start() {
    }

    @Override
    public void onSuccess(User user) {
        // 登录成功回调
        if (view != null) {
            view.onLoginSuccess(user);
        }
    }

    @Override
    public void onError(String error) {
        // 登录失败显示错误信息
        if (view != null) {
            view.showError(error);
        }
    }
}
