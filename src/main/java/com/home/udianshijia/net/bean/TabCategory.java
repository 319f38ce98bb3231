package com.home.udianshijia.net.bean;

/**
 * A home tab: its title and the channel type (param) its page loads.
 */
public class TabCategory {
    //频道类型
    private int param;
    //标题
    private String title;

    public int getParam() {
        return param;
    }

    public String getTitle() {
        return title;
    }
}
