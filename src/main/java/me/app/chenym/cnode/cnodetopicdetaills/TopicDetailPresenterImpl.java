/*
 * Presenter for the topic detail screen, which also serves as the data callback for a
 * RemoteTopicDataSource it builds around itself. The constructor registers this presenter with the
 * view through setPresenter. loadTopic shows a loading message and starts the remote load. The
 * callback methods pass results on to the view only while view.isActive() returns true.
 */
package me.app.chenym.cnode.cnodetopicdetaills;

import android.content.Context;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.bean.Topic;
import me.app.chenym.cnode.callback.DataCallback2;

public class TopicDetailPresenterImpl implements DataCallback2<Topic>, TopicDetailContract.TopicDetailPresenter {
    private TopicDetailContract.TopicDetailView view;

    public TopicDetailPresenterImpl(Context context, TopicDetailContract.TopicDetailView view) {
        this.context = context;
        this.view = view;
        dataSource = new RemoteTopicDataSource(this);
        view.setPresenter(this);
    }

    private TopicDataSource dataSource;

    private Context context;

    @Override
    public void onDetach() {
    }

    @Override
    public void loadTopic(String topicId) {
        view.showLoading(context.getString(R.string.common_loading_message));
        dataSource.loadTopic(topicId);
    }

    @Override
    public void onSuccess(int actionCode, Topic data) {
        // Results that arrive after the view has gone inactive are dropped.
        if (view.isActive()) {
            view.showTopic(data);
        }
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void onError(String errorMsg) {
        if (view.isActive()) {
            view.onLoadFailed(errorMsg);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        // Unlike onError, this path also hides the loading indicator before reporting the failure.
        if (view.isActive()) {
            view.hideLoading();
            view.onLoadFailed(errorMsg);
        }
    }
}
