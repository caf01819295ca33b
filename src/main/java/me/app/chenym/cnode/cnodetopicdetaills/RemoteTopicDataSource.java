/*
 * Loads one topic from the remote API asynchronously and hands the result to the callback given at
 * construction. loadTopic enqueues the getTopic call. On success the data inside the response body
 * goes to onSuccess with action code 111, and on failure the error message goes to onError.
 */
package me.app.chenym.cnode.cnodetopicdetaills;

import retrofit2.Response;

import me.app.chenym.cnode.bean.Topic;
import me.app.chenym.cnode.callback.DataCallback2;
import me.app.chenym.cnode.network.api.ApiCallback;
import me.app.chenym.cnode.network.api.ApiClient;
import me.app.chenym.cnode.network.api.ApiResponse;

public class RemoteTopicDataSource implements TopicDataSource{
    private DataCallback2<Topic> callback;

    public RemoteTopicDataSource(DataCallback2<Topic> callback) {
        this.callback = callback;
    }

    @Override
    public void loadTopic(String topicId) {
        ApiClient.replyApi.getTopic(topicId).enqueue(new ApiCallback<ApiResponse<Topic>>() {
            @Override
            protected void onSuccess(Response<ApiResponse<Topic>> response) {
                Topic topic = response.body().data;
                callback.onSuccess(111, topic);
            }

            @Override
            protected void onFailure(String errorMsg) {
                callback.onError(errorMsg);
            }
        });
    }
}
