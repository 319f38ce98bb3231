/*
 * Single constant; type() gives the number compared with a channel's origin, 1 for IQIYI.
 */
package com.home.udianshijia.ui.enums;

/**
 * 频道来源（ChannelBean.origin），爱奇艺的海报要换成大图
 */
public enum OriginEnums {
    IQIYI(1);

    private int type;

    OriginEnums(int type) {
        this.type = type;
    }

    public int type() {
        return type;
    }
}
