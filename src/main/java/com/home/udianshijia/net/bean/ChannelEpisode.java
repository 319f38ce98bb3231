/*
 * Episode record from a play source's streams list, carrying two client-side fields, doneInfo and
 * isChecked. getItemType() returns channelType, so a multi-type adapter picks the row layout
 * straight from it.
 */
package com.home.udianshijia.net.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;

/**
 * One episode of a play source. The episode lists pick their item layout by the channel type
 * (TV 0, movie 1, variety 2).
 */
public class ChannelEpisode implements MultiItemEntity {
    //标题
    private String title;
    //副标题
    private String subTitle;
    //播放地址 m3u8
    private String playUrl;
    //第几集
    private int sort;
    //节目类型
    private int channelType;

    //站内业务使用
    //下载完成的信息
    private M3u8DoneInfo doneInfo;
    //是否已下载或下载中
    private boolean isChecked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public M3u8DoneInfo getDoneInfo() {
        return doneInfo;
    }

    public void setDoneInfo(M3u8DoneInfo doneInfo) {
        this.doneInfo = doneInfo;
    }

    /**
     * A plain flag set by callers; nothing here derives it from doneInfo.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Returning channelType unchanged means the adapter's registered view types must use the same
     * numbers (TV 0, movie 1, variety 2).
     */
    @Override
    public int getItemType() {
        return channelType;
    }
}
