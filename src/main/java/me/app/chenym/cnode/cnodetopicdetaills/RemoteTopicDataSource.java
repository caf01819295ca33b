package me.app.chenym.cnode.cnodetopicdetaills;

import retrofit2.Response;

import me.app.chenym.cnode.bean.Topic;

public class RemoteTopicDataSource implements TopicDataSource{
    private me.app.chenym.cnode.callback.DataCallback2<Topic> callback;

    public RemoteTopicDataSource(me.app.chenym.cnode.callback.DataCallback2<Topic> callback) {
        this.callback = callback;
    }

    @Override
    public void loadTopic(String topicId) {
        // Only the data field of the response body is forwarded to the callback.
        me.app.chenym.cnode.network.api.ApiClient.replyApi.getTopic(topicId).enqueue(new me.app.chenym.cnode.network.api.ApiCallback<me.app.chenym.cnode.network.api.ApiResponse<Topic>>() {
            @Override
            protected void onSuccess(Response<me.app.chenym.cnode.network.api.ApiResponse<Topic>> response) {
                Topic topic = response.body().data;
                // Success always reports action code 111; the presenter does not read it.
                callback.onSuccess(111, topic);
            }

            @Override
            protected void onFailure(String errorMsg) {
                // Errors pass through unchanged; this class never calls onFailure.
                callback.onError(errorMsg);
            }
        });
    }
}
