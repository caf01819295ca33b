/*
 * Creates the splash animation from the default provider, attaches a listener and hands the
 * animation to the view to play. The constructor registers the presenter with the view.
 */
package me.app.chenym.cnode.splash;

import android.content.Context;
import android.view.animation.Animation;

public class SplashPresenter implements SplashContract.Presenter {

    private Context context;
    private AnimationProvider provider;
    private SplashContract.View2 view;

    public SplashPresenter(Context context, SplashContract.View2 view) {
        this.view = view;
        this.context=context;
        provider = new DefaultAnimationProvider();

        view.setPresenter(this);
    }

    @Override
    public void start() {
        Animation animation= provider.createAnimation(context);
        // The listener is attached before the view starts the animation, so the end callback that
        // leads to the main screen is in place when the animation runs.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.navigateToMain();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.showAnimation(animation);
    }
}
