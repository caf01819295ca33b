/*
 * Each constant's name is sent as the tab value, and each carries a short list label and a longer
 * title; for example, good gives "精华" and "精华话题".
 */
package me.app.chenym.cnode.utils;

/**
 * 话题的标签，常量名即接口中的 tab 值
 */
public enum TopicTab {
    all("全部", "话题"),
    good("精华", "精华话题"),
    share("分享", "分享"),
    ask("问答", "问答"),
    job("招聘", "招聘"),
    dev("测试", "客户端测试");

    private final String name;
    private final String title;

    TopicTab(String name, String title) {
        this.name = name;
        this.title = title;
    }

    /**
     * 列表中显示的标签文字
     */
    public String getName() {
        return name;
    }

    /**
     * 详情页的标题
     */
    public String getTitle() {
        return title;
    }
}
