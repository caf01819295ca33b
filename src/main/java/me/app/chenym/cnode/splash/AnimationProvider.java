/*
 * Supplies the animation the splash screen plays, built from a context.
 */
package me.app.chenym.cnode.splash;

import android.content.Context;
import android.view.animation.Animation;

public interface AnimationProvider {

    Animation createAnimation(Context context);

}
