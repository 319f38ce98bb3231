/*
 * Base for pages that fetch their data once their view exists: onViewCreated runs after
 * onCreateView, and so after onBindView, and then calls the subclass's initData().
 */
package com.home.udianshijia.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 在 onBindView 之后加载数据的页面（ViewPager 的页、底部 Tab 的页）
 */
public abstract class BaseLazyFragment extends ProxyFragment {

    protected abstract void initData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }
}
