package me.app.chenym.cnode.main.about;

import java.util.List;

import me.app.chenym.cnode.bean.BaseEntity;

/**
 * Supplies the about screen's two pieces of data: the list entries and the app version string.
 */
public interface AboutDataSource {

    /**
     * 获取 items
     */
    List<BaseEntity> getItems();

    /**
     * 获取 version
     */
    String getVersion();
}
