/*
 * Fragment acting as the view for the topic list. It keeps a topics list shared with
 * CNodeTopicAdapter, wrapped in a header/footer adapter, and asks the presenter to load pages of
 * it. loadData creates a TopicListPresenterImpl for this view, then either loads page 1 or shows a
 * network error with a retry. Scrolling to the end loads the next page, and pull-to-refresh starts
 * again from page 1. Results come back through showTopics, appendTopics and onLoadFailed, which
 * update the shared list and the loading footer.
 */
package me.app.chenym.cnode.cnodetopics;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.ToastUtils;
import me.app.chenym.cnode.base.fragments.BaseFragment;
import me.app.chenym.cnode.bean.Topic;
import me.app.chenym.cnode.cnodetopicdetaills.CNodeTopicDetailActivity;
import me.app.chenym.library.recyclerviewutils.EndlessRecyclerOnScrollListener;
import me.app.chenym.library.recyclerviewutils.HeaderAndFooterRecyclerViewAdapter;
import me.app.chenym.library.recyclerviewutils.LoadingFooter;
import me.app.chenym.library.recyclerviewutils.utils.RecyclerViewStateUtils;
import me.app.chenym.library.network.NetworkUtils;
import me.app.chenym.library.widgets.XSwipeRefreshLayout;

/**
 * MVP之Fragment扮演View
 */
public class CNodeTopicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TopicListContract.TopicListView {

    @BindView(R.id.fragment_cnode_item_swipe_layout) XSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_cnode_item_recyclerview) RecyclerView mRecyclerView;

    /**
     * Set to 1 by loadData and onRefresh and incremented before each next-page request. The retry
     * listeners reuse it unchanged.
     */
    private int page;
    private String tab;
    private List<Topic> topics = new ArrayList<>();

    private CNodeTopicAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;

    private TopicListContract.TopicListPresenter presenter;

    private EndlessRecyclerOnScrollListener loadMoreListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // While the footer already shows Loading, further scroll-end events are ignored, so
            // page isn't advanced twice for one request.
            if (RecyclerViewStateUtils.getFooterViewState(mRecyclerView) == LoadingFooter.State.Loading) return;
            page++;

            RecyclerViewStateUtils.setFooterViewState((Activity) context, mRecyclerView, page,
                    LoadingFooter.State.Loading, null);

            // Next-page loads pass code 112 and true, while the initial load passes 111 and false.
            presenter.loadTopics(112, tab, page, true);
        }
    };

    /**
     * Retries the same page without incrementing it, because page was already advanced when the
     * failed request was made.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.loadTopics(112, tab, page, true);
        }
    };

    public static CNodeTopicFragment newInstance() {
        return new CNodeTopicFragment();
    }

    @Override
    public void setPresenter(TopicListContract.TopicListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default tab is the first entry of the cnode_tab array, and setTab can replace it.
        tab = getResources().getStringArray(R.array.cnode_tab)[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cnode_topic;
    }

    @Override
    protected View getLoadingTargetView() {
        return mSwipeRefreshLayout;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void initViews() {

        adapter = new CNodeTopicAdapter(context, topics);
        // The RecyclerView gets the wrapper rather than adapter, so a loading footer can sit below
        // the topic rows.
        wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(wrapperAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark,
                android.R.color.holo_green_dark, android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.addOnScrollListener(loadMoreListener);

        adapter.setOnTopicClickListener(new CNodeTopicAdapter.OnTopicClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Bundle bundle = new Bundle();
                // The position comes from CNodeTopicAdapter, which indexes this same topics list,
                // so it maps straight onto it.
                bundle.putString("cnode_item_topic_id", topics.get(position).id);
                bundle.putString("cnode_item_topic_title", topics.get(position).tab);
                openActivity(CNodeTopicDetailActivity.class, bundle);
            }
        });

    }

    @Override
    protected void loadData() {
        // Resets to the first page before any load.
        page = 1;
        // Presenter层持有View
        new TopicListPresenterImpl(context, this);

        if (NetworkUtils.isNetworkAvailable(context)) {
            if (mSwipeRefreshLayout != null) {
                // A zero delay still defers the load to a later turn of the main looper instead of
                // running it inline.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadTopics(111, tab, page, false);
                    }
                }, 0);
            }

        } else {
            // With no network, an error view is shown. Clicking it loads page 1 again only if the
            // network has come back; otherwise the click does nothing.
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        presenter.loadTopics(111, tab, page, false);
                    }
                }
            });
        }
    }

    public void setTab(int position, String tab) {
        this.tab = tab;
    }

    @Override
    public void onLoadFailed(String errorMessage) {
        // Stops the refresh spinner whether the failure came from a refresh, a first load or a
        // next page.
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);

        // With topics already listed, only the footer switches to a network-error state whose
        // click retries the same page. An empty list gets the full error view instead.
        if (topics != null && topics.size() > 0) {
            RecyclerViewStateUtils.setFooterViewState((Activity) context, mRecyclerView, page,
                    LoadingFooter.State.NetWorkError, retryListener);
        } else {
            toggleShowError(true, errorMessage, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.loadTopics(111, tab, page, false);
                }
            });
        }
    }

    @Override
    public void showTopics(List<Topic> newTopics) {

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // The shared list grows and the wrapper adapter is notified, since it is the adapter
        // attached to the RecyclerView.
        if (newTopics != null && adapter != null) {
            topics.addAll(newTopics);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }

        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
    }

    @Override
    public void appendTopics(List<Topic> newTopics) {

        // An empty page marks the end of the list in the footer and leaves topics unchanged.
        if (newTopics.size() == 0) {
            RecyclerViewStateUtils.setFooterViewState((Activity) context, mRecyclerView, 20,
                    LoadingFooter.State.TheEnd, null);
        } else {
            topics.addAll(newTopics);
            mRecyclerView.getAdapter().notifyDataSetChanged();
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        }
    }

    @Override
    public void clearTopics() {
        // adapter holds this same topics list, so updateTopics clears it and adds nothing back.
        // For example, 20 topics become 0 before the adapter is notified.
        adapter.updateTopics(topics);
    }

    @Override
    public void onRefresh() {
        // With a network, refresh restarts from page 1. Without one, the spinner stops at once, a
        // toast is shown and page is left as it was.
        if (NetworkUtils.isNetworkAvailable(context)) {
            page = 1;
            presenter.loadTopics(111, tab, page, true);

        } else {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            ToastUtils.show(getResources().getString(R.string.common_network_unreach));
        }

    }
}
