package com.home.udianshijia.net.bean;

import java.util.List;

/**
 * Search hits of one channel type: the type, its label, and the channels whose title holds the text.
 */
public class SearchChannelBean {
    private int channelType;
    private String title;
    private List<ChannelBean> channels;

    public int getChannelType() {
        return channelType;
    }

    public String getTitle() {
        return title;
    }

    public List<ChannelBean> getChannels() {
        return channels;
    }
}
