package com.home.udianshijia.net.bean;

import java.util.List;

/**
 * A play source (线路) of a channel, with its episodes.
 */
public class ChannelStreamTitleBean {
    //线路名称
    private String title;
    //剧集
    private List<ChannelEpisode> streams;

    public String getTitle() {
        return title;
    }

    public List<ChannelEpisode> getStreams() {
        return streams;
    }
}
