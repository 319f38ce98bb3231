/*
 * LoadSir state view inflated from base_layout_server_error; none of ProxyFragment's show methods
 * selects it.
 */
package com.home.udianshijia.base.loadsir;

import com.home.udianshijia.R;
import com.kingja.loadsir.callback.Callback;

/**
 * 服务器错误，点击重试
 */
public class ServerErrorCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.base_layout_server_error;
    }
}
