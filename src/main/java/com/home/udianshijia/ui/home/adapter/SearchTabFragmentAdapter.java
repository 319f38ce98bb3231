/*
 * A FragmentPagerItemAdapter subclass that adds no behaviour of its own: it only hands the
 * fragment manager and the page list to the library, which creates each page and supplies its tab
 * title.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 下载列表的分页（已完成、下载中），页标题取自 FragmentPagerItems。
 */
public class SearchTabFragmentAdapter extends FragmentPagerItemAdapter {

    public SearchTabFragmentAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }
}
