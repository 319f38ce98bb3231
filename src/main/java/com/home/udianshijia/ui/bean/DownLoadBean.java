/*
 * Plain holder filled through its setters; channelId stays 0 and the other fields stay null until
 * they are set.
 */
package com.home.udianshijia.ui.bean;

import com.home.udianshijia.net.bean.ChannelEpisode;

/**
 * "start_url" 事件带的下载信息：要下载的集、频道 id、频道标题和海报
 */
public class DownLoadBean {

    private ChannelEpisode channelEpisode;
    private int channelId;
    /**
     * Channel-level title and poster, kept apart from the episode's own title.
     */
    private String title;
    private String imageUrl;

    public ChannelEpisode getChannelEpisode() {
        return channelEpisode;
    }

    /**
     * Stores the reference, so later changes to the episode show through here.
     */
    public void setChannelEpisode(ChannelEpisode channelEpisode) {
        this.channelEpisode = channelEpisode;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
