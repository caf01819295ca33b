/*
 * The splash view can play an animation and move on to the main screen; the presenter has only the
 * base contract.
 */
package me.app.chenym.cnode.splash;

import android.view.animation.Animation;

import me.app.chenym.cnode.base.BasePresenter;
import me.app.chenym.cnode.base.BaseView;

public interface SplashContract {

    interface View2 extends BaseView<Presenter> {
        void showAnimation(Animation animation);

        void navigateToMain();
    }

    interface Presenter extends BasePresenter{

    }

}
