/*
 * Adds a fragment into the container with the given id through a single committed transaction.
 */
package me.app.chenym.cnode.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class ActivityUtils {

    /**
     * 把 fragment 添加到 frameId 指定的容器中
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }
}
