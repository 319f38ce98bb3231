/*
 * Home-list row whose getItemType() is its type field, so a multi-type adapter draws a
 * title-and-channels row for CONTENT (0) and an ad slot for AD_NATIVE (1).
 */
package com.home.udianshijia.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.home.udianshijia.net.bean.ChannelBean;

import java.util.List;

/**
 * 首页的一行：标题频道（CONTENT，默认）或者原生广告位（AD_NATIVE）
 */
public class HomeAdBean implements MultiItemEntity {

    public static final int CONTENT = 0;
    public static final int AD_NATIVE = 1;

    /**
     * Defaults to CONTENT, so rows built without setType are content rows.
     */
    private int type = CONTENT;
    private String title;
    private List<ChannelBean> channels;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ChannelBean> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelBean> channels) {
        this.channels = channels;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
