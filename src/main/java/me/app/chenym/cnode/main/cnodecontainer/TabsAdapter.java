/*
 * Supplies one topic-list page per tab entity, with the entity's name as the page title. A null
 * list reports zero pages.
 */
package me.app.chenym.cnode.main.cnodecontainer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import me.app.chenym.cnode.bean.BaseEntity;
import me.app.chenym.cnode.cnodetopics.CNodeTopicFragment;

public class TabsAdapter extends FragmentPagerAdapter {

    private List<BaseEntity> items;

    /**
     * Constructor
     *
     * @param fm The fragment manager for this adapter.
     */
    public TabsAdapter(FragmentManager fm, List<BaseEntity> items) {
        super(fm);
        this.items=items;
    }

    @Override
    public Fragment getItem(int position) {
        // Every page starts as the same blank topic fragment; the container sets which tab it
        // shows later, when the page is selected.
        return  CNodeTopicFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (items != null) ? items.get(position).getName() : null;
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }
}
