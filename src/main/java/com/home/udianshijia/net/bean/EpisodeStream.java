package com.home.udianshijia.net.bean;

/**
 * A live stream of a channel (ChannelBean.streams); the server sends none and no code reads one.
 */
public class EpisodeStream {
}
