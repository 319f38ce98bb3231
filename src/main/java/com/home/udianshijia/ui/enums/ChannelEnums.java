/*
 * Maps a channel's type code to its description and type id, and the reverse. Each lookup scans
 * values() in declaration order, returns the first match and falls back to TV.
 */
package com.home.udianshijia.ui.enums;

public enum ChannelEnums {
    ALL(-1, "全部", -1),
    RECOMMEND(-1,"推荐",-1),
    TV(0, "电视剧",15),
    MOVIE(1, "电影",-1),
    VARIETY(2, "综艺",25);

    private int type;
    private String des;
    private int typeId;

    ChannelEnums(int type, String des,int typeId) {
        this.type = type;
        this.des = des;
        this.typeId=typeId;
    }

    public int type() {
        return type;
    }
    public String des() {
        return des;
    }

    public int  typeId() {
        return typeId;
    }
    /**
     * ALL and RECOMMEND both use type -1, so a lookup for -1 always returns ALL's value because
     * ALL is declared first.
     */
    public static String getDesByType(int type) {
        for (ChannelEnums e : ChannelEnums.values()) {
            if (e.type == type) {
                return e.des;
            }
        }
        return TV.des;
    }

    public static int getTypeIdByType(int type) {
        for (ChannelEnums e : ChannelEnums.values()) {
            if (e.type == type) {
                return e.typeId;
            }
        }
        return TV.typeId;
    }



    /**
     * A description that matches nothing yields TV's type, 0.
     */
    public static int getTypeByDes(String des) {
        for (ChannelEnums e : ChannelEnums.values()) {
            if (e.des.equals(des)) {
                return e.type;
            }
        }

        return TV.type;
    }

}
