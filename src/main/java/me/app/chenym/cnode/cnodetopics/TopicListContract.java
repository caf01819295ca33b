/*
 * Defines the two sides of the topic list screen: a view that clears, shows or appends topics, and
 * a presenter that the view asks for one page of topics.
 */
package me.app.chenym.cnode.cnodetopics;

import java.util.List;

import me.app.chenym.cnode.base.BasePresenter;
import me.app.chenym.cnode.base.BaseView;
import me.app.chenym.cnode.bean.Topic;

public interface TopicListContract {

    interface TopicListView extends BaseView<TopicListPresenter> {

        void clearTopics();

        void showTopics(List<Topic> topics);

        void appendTopics(List<Topic> topics);

    }

    interface TopicListPresenter extends BasePresenter {

        void loadTopics(int type, String tab, int page, boolean silent);

    }

}
