/*
 * Gson model of a topic. Snake_case JSON keys map through SerializedName, and the counts are
 * Integer, so an absent count stays null instead of becoming 0.
 */
package me.app.chenym.cnode.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * 话题，详情接口另带 replies
 */
public class Topic {

    public String id;

    public String tab;

    public String title;

    public String content;

    public Author author;

    public boolean good;

    public boolean top;

    @SerializedName("reply_count")
    public Integer replyCount;

    @SerializedName("visit_count")
    public Integer visitCount;

    @SerializedName("create_at")
    public Date createAt;

    @SerializedName("last_reply_at")
    public Date lastReplyAt;

    public List<Reply> replies;
}
