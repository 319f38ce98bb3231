package com.home.udianshijia.net.bean;

import java.util.List;

/**
 * One page of a list answer: current page, page size, total count, and the records of this page.
 */
public class PageBean<T> {
    private int current;
    private int size;
    private int total;
    private List<T> records;

    public int getCurrent() {
        return current;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public List<T> getRecords() {
        return records;
    }
}
