/*
 * LoadSir state view inflated from base_layout_empty, shown by ProxyFragment.showEmpty().
 */
package com.home.udianshijia.base.loadsir;

import com.home.udianshijia.R;
import com.kingja.loadsir.callback.Callback;

/**
 * 暂无数据，点击重试
 */
public class EmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.base_layout_empty;
    }
}
