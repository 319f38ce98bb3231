package com.home.udianshijia.ui.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * Pages made from FragmentPagerItems: each page is its item's fragment class with its arguments,
 * and the tab title is the item's title.
 */
public class FragmentItemPagerAdapter extends FragmentPagerAdapter {
    private final FragmentPagerItems mPages;

    public FragmentItemPagerAdapter(@NonNull FragmentManager fm, int behavior, FragmentPagerItems pages) {
        super(fm, behavior);
        mPages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mPages.get(position).instantiate(mPages.getContext(), position);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPages.get(position).getTitle();
    }
}
