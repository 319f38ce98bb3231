package com.home.udianshijia.net.bean;

/**
 * An entry of the getVideoVip answer; no code reads one.
 */
public class VideoVipBean {
}
