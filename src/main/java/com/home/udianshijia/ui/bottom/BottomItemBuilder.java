package com.home.udianshijia.ui.bottom;

/**
 * 传给 setItems() 的构建器，Tab 由子类自己放进 LinkedHashMap
 */
public class BottomItemBuilder {

    public static BottomItemBuilder builder() {
        return new BottomItemBuilder();
    }
}
