/*
 * Declares the MVP pair for token login: the view hands a token to AccountPresenter.login, and the
 * presenter answers through AccountView.onLoginSuccess or showError. detach lets the view cut the
 * presenter's reference to it when the view goes away.
 */
package me.app.chenym.cnode.account;

import me.app.chenym.cnode.base.BasePresenter;
import me.app.chenym.cnode.base.BaseView;
import me.app.chenym.cnode.bean.User;

public interface AccountContract {
    /**
     * MVP 架构中的 Presenter
     *
     * 表示 对账户的处理
     */
    interface AccountPresenter extends BasePresenter {
        /**
         * 登录
         */
        public void login(String accessToken);

        /**
         * 释放资源
         */
        void detach();
    }

    /**
     * MVP 架构中的 View
     *
     * 不包含逻辑处理，仅用于UI显示
     */
    interface AccountView extends BaseView<AccountPresenter> {
        /**
         * 登录成功
         */
        void onLoginSuccess(User user);

        /**
         * 登录失败 显示错误信息
         */
        void showError(String message);
    }
}
