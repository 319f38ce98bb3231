package com.home.udianshijia.net.bean;

import java.util.List;

/**
 * One filter of the all-category screen: key is the query name (sort, region, plot or year), title
 * its label, values the choices to send under that name.
 */
public class ChannelCategoryBean {
    private String key;
    private String title;
    private List<String> values;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getValues() {
        return values;
    }
}
