/*
 * Builds a fixed list of five tabs by pairing two string-array resources by index. Each tab
 * parameter becomes an entity's first argument, and the matching title becomes its second.
 */
package me.app.chenym.cnode.main.cnodecontainer;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.bean.BaseEntity;

/**
 * 默认的标签列表
 */
public class DefaultTabsProvider implements TabsProvider {

    @Override
    public List<BaseEntity> loadTabs(Context context) {
        List<BaseEntity> tabs = new LinkedList<>();
        String[] paramsArr = context.getResources().getStringArray(R.array.cnode_tab);
        String[] titlesArr = context.getResources().getStringArray(R.array.cnode_titles);
        // Both arrays must hold at least five entries or indexing throws; any entries beyond the
        // fifth are ignored.
        tabs.add(new BaseEntity(paramsArr[0], titlesArr[0]));
        tabs.add(new BaseEntity(paramsArr[1], titlesArr[1]));
        tabs.add(new BaseEntity(paramsArr[2], titlesArr[2]));
        tabs.add(new BaseEntity(paramsArr[3], titlesArr[3]));
        tabs.add(new BaseEntity(paramsArr[4], titlesArr[4]));
        return  tabs;
    }
}
