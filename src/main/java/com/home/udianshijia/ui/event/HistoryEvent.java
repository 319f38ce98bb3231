/*
 * Same shape as BottomEvent: receivers match on the type string, and message, null from the
 * one-argument constructor, may carry any object.
 */
package com.home.udianshijia.ui.event;

/**
 * 观看记录事件："updated_channels" 记录有变化
 */
public class HistoryEvent {

    private String type;
    private Object message;

    public HistoryEvent(String type) {
        this.type = type;
    }

    public HistoryEvent(String type, Object message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public Object getMessage() {
        return message;
    }
}
