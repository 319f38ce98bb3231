package com.home.udianshijia.ui.bottom;

import com.home.udianshijia.base.BaseLazyFragment;

/**
 * 底部 Tab 对应的页面（首页、我的，以及首页里的分类页）
 */
public abstract class BottomItemFragment extends BaseLazyFragment {
}
