/*
 * Contract for loading one page of topics and reporting the result to a callback.
 */
package me.app.chenym.cnode.cnodetopics;

public interface TopicModel {

    void loadTopics(int type, String tab, int page);

}
