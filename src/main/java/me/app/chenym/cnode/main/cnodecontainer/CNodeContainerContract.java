/*
 * Pairs the tab-container view, which receives a list of tab entities to display, with a presenter
 * driven through the base contract.
 */
package me.app.chenym.cnode.main.cnodecontainer;

import java.util.List;

import me.app.chenym.cnode.base.BasePresenter;
import me.app.chenym.cnode.base.BaseView;
import me.app.chenym.cnode.bean.BaseEntity;

/**
 * 契约类
 */

public interface CNodeContainerContract {

    interface View2 extends BaseView<Presenter>{
        void showTabs(List<BaseEntity> tabs);
    }

    interface Presenter extends BasePresenter{

    }

}
