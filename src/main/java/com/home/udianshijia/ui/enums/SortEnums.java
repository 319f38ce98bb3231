/*
 * Keeps both encodings of one order together, e.g. POPULARITY sends 1 as sortType or "popularity"
 * as sort.
 */
package com.home.udianshijia.ui.enums;

/**
 * 排序方式：type 用于 sortType 参数，des 用于 sort 参数
 */
public enum SortEnums {
    HOT(0, "hot"),
    POPULARITY(1, "popularity");

    private int type;
    private String des;

    SortEnums(int type, String des) {
        this.type = type;
        this.des = des;
    }

    public int type() {
        return type;
    }

    public String des() {
        return des;
    }
}
