/*
 * LoadSir state view inflated from base_layout_net_error, shown by ProxyFragment.showNetError().
 */
package com.home.udianshijia.base.loadsir;

import com.home.udianshijia.R;
import com.kingja.loadsir.callback.Callback;

/**
 * 网络错误，点击重试
 */
public class NetErrorCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.base_layout_net_error;
    }
}
