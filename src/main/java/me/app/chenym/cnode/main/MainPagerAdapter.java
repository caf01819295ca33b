/*
 * Serves a fixed list of lazy fragments to the main pager. The count is the list size, or 0 for a
 * null list.
 */
package me.app.chenym.cnode.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import me.app.chenym.library.base.BaseLazyFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<BaseLazyFragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public MainPagerAdapter(FragmentManager fm, List<BaseLazyFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Out-of-range positions return null instead of throwing: with 2 fragments, positions -1 and 2
     * both yield null.
     */
    public BaseLazyFragment getFragment(int position) {
        return fragments != null && position > -1 && position < fragments.size() ?
                fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
