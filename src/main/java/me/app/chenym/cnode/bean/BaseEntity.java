/*
 * An id and name pair, set once in the constructor and exposed through getters only.
 */
package me.app.chenym.cnode.bean;

/**
 * 一个 id 与显示名称，如标签的参数与标题
 */
public class BaseEntity {

    private String id;

    private String name;

    public BaseEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
