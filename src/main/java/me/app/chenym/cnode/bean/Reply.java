/*
 * Gson model of a reply; Gson parses create_at into a Date, and ups keeps the raw id strings.
 */
package me.app.chenym.cnode.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * 话题的回复，ups 为点赞用户的 id
 */
public class Reply {

    public String id;

    public Author author;

    public String content;

    @SerializedName("create_at")
    public Date createAt;

    public List<String> ups;
}
