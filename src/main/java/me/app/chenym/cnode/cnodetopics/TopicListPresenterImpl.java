/*
 * Sits between the topic list view and a TopicModelImpl that it creates itself. loadTopics manages
 * the loading indicator and asks the model for a page, and the model answers through onSuccess or
 * onError; both hide loading, then either update the list or show the error. The constructor
 * registers this presenter with the view, so the view has its presenter as soon as construction
 * ends.
 */
package me.app.chenym.cnode.cnodetopics;

import android.content.Context;

import java.util.List;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.bean.Topic;
import me.app.chenym.cnode.callback.DataCallback2;

public class TopicListPresenterImpl implements DataCallback2<List<Topic>>, TopicListContract.TopicListPresenter {

    private Context context;
    private TopicListContract.TopicListView view;
    private TopicModel model;

    public TopicListPresenterImpl(Context context, TopicListContract.TopicListView view) {
        this.context = context;
        this.view = view;
        model = new TopicModelImpl(this);
        this.view.setPresenter(this);
    }

    @Override
    public void loadTopics(int type, String tab, int page, boolean silent) {
        // Hiding first removes any indicator left over from an earlier request; with silent true,
        // no new indicator is shown.
        view.hideLoading();
        if (!silent) view.showLoading(context.getString(R.string.common_loading_message));
        model.loadTopics(type, tab, page);
    }

    @Override
    public void onSuccess(int type, List<Topic> data) {
        view.hideLoading();
        // 111 replaces the list, 112 appends to it
        if (type == 111) {
            view.clearTopics();
            view.showTopics(data);
        } else if (type == 112) {
            view.appendTopics(data);
        }
    }

    @Override
    public void onFailure(String tips) {
        view.hideLoading();
        view.showError(tips);
    }

    @Override
    public void start() {

    }

    @Override
    public void onError(String tips) {
        view.hideLoading();
        view.showError(tips);
    }
}
