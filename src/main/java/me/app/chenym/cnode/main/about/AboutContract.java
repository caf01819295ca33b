/*
 * Pairs the about view and presenter. The presenter is handed to the view through setPresenter,
 * then supplies entries and a version string to showAbout. AboutPresenter declares no methods of
 * its own.
 */
package me.app.chenym.cnode.main.about;

import java.util.List;

import me.app.chenym.cnode.base.BasePresenter;
import me.app.chenym.cnode.base.BaseView;
import me.app.chenym.cnode.bean.BaseEntity;

/**
 * 关于页的 MVP 契约
 */
public interface AboutContract {

    interface AboutView extends BaseView<AboutPresenter> {
        /**
         * 显示关于信息
         * @param items  arrays.xml
         * @param version 版本号
         */
        void showAbout(List<BaseEntity> items, String version);
    }

    interface AboutPresenter extends BasePresenter {

    }
}
