/*
 * Pairs the presenter and view interfaces for the topic detail screen. The presenter loads a topic
 * by id and can hide loading; the view shows a topic and reports whether it is still active.
 */
package me.app.chenym.cnode.cnodetopicdetaills;

import me.app.chenym.cnode.base.BasePresenter;
import me.app.chenym.cnode.base.BaseView;
import me.app.chenym.cnode.bean.Topic;

/**
 * MVP约束规约类
 */
public interface TopicDetailContract {

    /**
     * 扮演Presenter
     */
    interface TopicDetailPresenter extends BasePresenter {

        void hideLoading();

        void loadTopic(String topicId);
    }

    /**
     * 扮演View
     */
    interface TopicDetailView extends BaseView<TopicDetailPresenter> {

        void showTopic(Topic topic);

        boolean isActive();
    }
}
