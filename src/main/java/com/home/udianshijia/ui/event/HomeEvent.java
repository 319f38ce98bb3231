/*
 * Event with a type string and two untyped payloads that receivers must cast by type, e.g. a
 * Boolean for "scrollbar". There is no one-argument constructor, and extra stays null unless the
 * three-argument constructor is used.
 */
package com.home.udianshijia.ui.event;

/**
 * 首页事件："banner"、"search"（message 为搜索词，extra 为频道类型）、"scrollbar"（message 为 boolean）
 */
public class HomeEvent {

    private String type;
    private Object message;
    private Object extra;

    public HomeEvent(String type, Object message) {
        this.type = type;
        this.message = message;
    }

    public HomeEvent(String type, Object message, Object extra) {
        this.type = type;
        this.message = message;
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

    public Object getMessage() {
        return message;
    }

    public Object getExtra() {
        return extra;
    }
}
