/*
 * Hosts a tab strip over a pager of topic-list pages. loadData creates a TabsPresenter, which
 * registers itself through setPresenter, and then starts it. The presenter calls showTabs with the
 * tab list. showTabs builds the adapter, links the strip to the pager and, on each page selection,
 * passes the selected tab's position and id to that page's topic fragment.
 */
package me.app.chenym.cnode.main.cnodecontainer;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import java.util.List;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.fragments.BaseFragment;
import me.app.chenym.cnode.bean.BaseEntity;
import me.app.chenym.cnode.cnodetopics.CNodeTopicFragment;
import me.app.chenym.library.smarttablayout.SmartTabLayout;
import me.app.chenym.library.widgets.XViewPager;

public class CNodeContainerFragment extends BaseFragment implements CNodeContainerContract.View2{

    private CNodeContainerContract.Presenter presenter;

    @BindView(R.id.fragment_smart_tab)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.fragment_pager)
    XViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cnodecontainer;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        // The presenter's constructor calls setPresenter, so it must run before start; otherwise
        // the presenter field is still null.
        new TabsPresenter(context,this);
        presenter.start();
    }

    @Override
    public void setPresenter(CNodeContainerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    public void showTabs(final List<BaseEntity> tabs) {
        if (tabs == null || tabs.isEmpty()) {
            return;
        }

        // An off-screen limit equal to the tab count keeps every tab's fragment alive, so
        // switching tabs does not destroy and rebuild a page.
        mViewPager.setOffscreenPageLimit(tabs.size());
        mViewPager.setAdapter(new TabsAdapter(getChildFragmentManager(), tabs));
        mSmartTabLayout.setViewPager(mViewPager);

        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // instantiateItem hands back the fragment the adapter already holds for that position.
            // tabs.get(position) uses the same index the adapter used for the page title.
            @Override
            public void onPageSelected(int position) {
                // 切换到该页时让对应的话题列表加载所选标签
                ((CNodeTopicFragment) mViewPager.getAdapter().instantiateItem(mViewPager, position))
                        .setTab(position, tabs.get(position).getId());
            }

            @Override
            public void onPageScrolled(int position, float positionOffest, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }
}
