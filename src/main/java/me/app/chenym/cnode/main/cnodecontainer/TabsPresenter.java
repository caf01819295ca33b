/*
 * Loads tabs from the default provider and hands them to the view. The constructor registers the
 * presenter with the view, so the caller only has to call start.
 */
package me.app.chenym.cnode.main.cnodecontainer;

import android.content.Context;

/**
 * 主页标签
 */
public class TabsPresenter implements CNodeContainerContract.Presenter {

    private Context context;
    private TabsProvider provider;
    private CNodeContainerContract.View2 view;

    public TabsPresenter(Context context, CNodeContainerContract.View2 view) {
        this.context = context;
        this.view = view;
        provider = new DefaultTabsProvider();
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showTabs(provider.loadTabs(context));
    }
}
