/*
 * Builds one Retrofit instance in init and exposes two static service proxies: service for the
 * topic list, and replyApi for topic detail, the token check, voting and replying. init must run
 * before either field is used, since both stay null until then. Gson turns responses into the bean
 * classes, and callbacks are posted to the main thread.
 */
package me.app.chenym.cnode.network.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import me.app.chenym.cnode.bean.Liked;
import me.app.chenym.cnode.bean.Topic;
import me.app.chenym.cnode.bean.User;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * CNode API v1 客户端。接口地址可由系统属性 cnode.api.url 指定，默认为公开的 API 地址。
 */
public class ApiClient {

    public static final String DEFAULT_BASE_URL = "https://cnodejs.org/api/v1/";

    public static TopicService service;

    public static ReplyApi replyApi;

    public static void init() {
        // Retrofit rejects a base URL that does not end in "/", so an override of cnode.api.url
        // needs the trailing slash too.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("cnode.api.url", DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // 回调都在主线程执行，可以直接更新界面
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        service = retrofit.create(TopicService.class);
        replyApi = retrofit.create(ReplyApi.class);
    }

    public interface TopicService {
        /**
         * For example, getTopics("good", 1, 20, true) requests
         * topics?tab=good&page=1&limit=20&mdrender=true.
         */
        @GET("topics")
        Call<ApiResponse<List<Topic>>> getTopics(@Query("tab") String tab, @Query("page") int page,
                                                 @Query("limit") int limit, @Query("mdrender") boolean mdrender);
    }

    public interface ReplyApi {
        @GET("topic/{id}")
        Call<ApiResponse<Topic>> getTopic(@Path("id") String topicId);

        @FormUrlEncoded
        @POST("accesstoken")
        Call<User> verifyAccessToken(@Field("accesstoken") String accessToken);

        @FormUrlEncoded
        @POST("reply/{id}/ups")
        Call<Liked> vote(@Path("id") String replyId, @Field("accesstoken") String accessToken);

        @FormUrlEncoded
        @POST("topic/{id}/replies")
        Call<Liked> addReply(@Path("id") String topicId, @Field("accesstoken") String accessToken,
                             @Field("content") String content, @Field("reply_id") String replyId);
    }
}
