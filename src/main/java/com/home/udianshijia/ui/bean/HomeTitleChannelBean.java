/*
 * Read-only shape of one section: with private fields and no setters, only reflection-based
 * parsing such as Gson can fill it.
 */
package com.home.udianshijia.ui.bean;

import com.home.udianshijia.net.bean.ChannelBean;

import java.util.List;

/**
 * 首页数据 "titleChannels" 里的一个分区：标题和频道
 */
public class HomeTitleChannelBean {

    private String title;
    private List<ChannelBean> channels;

    public String getTitle() {
        return title;
    }

    public List<ChannelBean> getChannels() {
        return channels;
    }
}
