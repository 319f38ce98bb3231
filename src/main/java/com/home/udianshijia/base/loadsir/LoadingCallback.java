/*
 * LoadSir state view inflated from base_layout_loading, shown by ProxyFragment.showLoading().
 */
package com.home.udianshijia.base.loadsir;

import com.home.udianshijia.R;
import com.kingja.loadsir.callback.Callback;

/**
 * 加载中
 */
public class LoadingCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.base_layout_loading;
    }
}
