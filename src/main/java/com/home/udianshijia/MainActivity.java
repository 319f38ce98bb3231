/*
 * Single activity whose R.id.frag_container holds the whole fragment stack, starting from
 * SplashFragment.
 */
package com.home.udianshijia;

import android.os.Bundle;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 启动页：根 Fragment 是 SplashFragment，带 "download_ui" 启动时直接去下载列表。
 * 返回键由 Fragmentation 分发给栈顶的 Fragment。
 */
public class MainActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Skipped on recreation, where the restored fragments already fill the container; loading
        // again would add a second root.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.frag_container, SplashFragment.newInstance(getIntent().getStringExtra("download_ui")));
        }
    }
}
