/*
 * Source of the tab entities the container presenter shows, read using a context.
 */
package me.app.chenym.cnode.main.cnodecontainer;

import android.content.Context;

import java.util.List;

import me.app.chenym.cnode.bean.BaseEntity;

/**
 * 提供标签
 */
public interface TabsProvider {

    List<BaseEntity> loadTabs(Context context);
}
