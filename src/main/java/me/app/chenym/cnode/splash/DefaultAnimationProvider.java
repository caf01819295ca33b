/*
 * Loads the splash scale animation from resources on each call, so every call returns a new
 * Animation instance.
 */
package me.app.chenym.cnode.splash;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import me.app.chenym.cnode.R;

public class DefaultAnimationProvider implements AnimationProvider {

    @Override
    public Animation createAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.splash_scale);
    }
}
