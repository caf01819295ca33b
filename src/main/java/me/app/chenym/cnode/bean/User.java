/*
 * The logged-in user, as returned by the access-token check. It is Serializable so it can travel
 * in Intents or Bundles.
 */
package me.app.chenym.cnode.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录用户
 */
public class User implements Serializable {

    public String id;

    public String loginname;

    @SerializedName("avatar_url")
    public String avatarUrl;

    public String accesstoken;
}
