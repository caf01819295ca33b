/*
 * Declares one operation that starts loading a topic by id and returns nothing.
 */
package me.app.chenym.cnode.cnodetopicdetaills;

public interface TopicDataSource {
    void loadTopic(String topicId);
}
