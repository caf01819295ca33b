/*
 * Gson model of an author; the JSON keys loginname and avatar_url map to the camel-case fields.
 */
package me.app.chenym.cnode.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 话题或回复的作者
 */
public class Author {

    @SerializedName("loginname")
    public String loginName;

    @SerializedName("avatar_url")
    public String avatarUrl;
}
