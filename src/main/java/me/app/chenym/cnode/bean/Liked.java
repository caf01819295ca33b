/*
 * Gson model; the JSON key reply_id maps to replyId, and action keeps its JSON name.
 */
package me.app.chenym.cnode.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 点赞与回复接口的结果：点赞给出 action（up / down），回复给出新回复的 id
 */
public class Liked {

    public String action;

    @SerializedName("reply_id")
    public String replyId;
}
