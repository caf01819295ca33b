/*
 * Pairs the main screen's presenter and view: the presenter logs in with an access token and is
 * destroyed at the end, while the view receives pager fragments, login results and logout.
 */
package me.app.chenym.cnode.main;

import java.util.List;

import me.app.chenym.cnode.base.BasePresenter;
import me.app.chenym.cnode.base.BaseView;
import me.app.chenym.cnode.bean.User;
import me.app.chenym.library.base.BaseLazyFragment;

public interface MainContract {
    interface Presenter extends BasePresenter {
        void login(String accessToken);
        void destroy();
    }

    interface View2 extends BaseView<Presenter> {
        // 显示导航栏
        void showFragments(List<BaseLazyFragment> fragments);

        // 登录成功
        void onLoginSuccess(User user);

        // 用户登出
        void onLogout();
    }
}
