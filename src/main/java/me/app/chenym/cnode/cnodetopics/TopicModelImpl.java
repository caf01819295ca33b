/*
 * Fetches one page of topics through the shared ApiClient service. It passes either the topic list
 * or an error message to the DataCallback2 given at construction.
 */
package me.app.chenym.cnode.cnodetopics;

import retrofit2.Response;

import java.util.List;

import me.app.chenym.cnode.bean.Topic;
import me.app.chenym.cnode.callback.DataCallback2;
import me.app.chenym.cnode.network.api.ApiCallback;
import me.app.chenym.cnode.network.api.ApiClient;
import me.app.chenym.cnode.network.api.ApiResponse;

public class TopicModelImpl implements TopicModel {

    private DataCallback2<List<Topic>> callback;

    public TopicModelImpl(DataCallback2<List<Topic>> callback) {
        this.callback = callback;
    }

    @Override
    public void loadTopics(int type, String tab, int page) {
        // The request is enqueued with a fixed page size of 20. type is never sent to the server;
        // it is only handed back unchanged to callback.onSuccess.
        ApiClient.service.getTopics(tab, page, 20, false).enqueue(new ApiCallback<ApiResponse<List<Topic>>>() {
            @Override
            protected void onSuccess(Response<ApiResponse<List<Topic>>> response) {
                List<Topic> data = response.body().data;
                callback.onSuccess(type, data);
            }

            @Override
            protected void onFailure(String tips) {
                // Failures are reported through the callback's onError, not its onFailure.
                callback.onError(tips);
            }
        });
    }

}
