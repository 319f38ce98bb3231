/*
 * Receivers tell events apart by comparing the type string; the one-argument constructor leaves
 * message null.
 */
package com.home.udianshijia.ui.event;

/**
 * 底部 Tab 事件："go_home" 切回首页
 */
public class BottomEvent {

    private String type;
    private Object message;

    public BottomEvent(String type) {
        this.type = type;
    }

    public BottomEvent(String type, Object message) {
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
