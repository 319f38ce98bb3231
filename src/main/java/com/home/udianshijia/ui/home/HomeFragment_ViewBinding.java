/*
 * Fills eight fields of the fragment with views found by id in the inflated layout. On unbind it
 * sets them back to null and drops the fragment, and unbind works only once.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;

/**
 * Fills the annotated view fields of HomeFragment from the inflated layout.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Reset to null by unbind, after which any further unbind throws.
   */
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Unlike the other lookups, this one does no type check: the view is stored as a plain View,
    // so any view class under this id is accepted, though a missing id still throws.
    target.bg_bar = Utils.findRequiredView(source, R.id.bg_bar, "field 'bg_bar'");
    // Typed lookups throw if the id is absent or if the view cannot be cast to the given class.
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.layout_bar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layout_bar'", LinearLayoutCompat.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.iv_app = Utils.findRequiredViewAsType(source, R.id.iv_app, "field 'iv_app'", ImageView.class);
    target.iv_channel_history = Utils.findRequiredViewAsType(source, R.id.iv_channel_history, "field 'iv_channel_history'", ImageView.class);
    target.iv_channel_download = Utils.findRequiredViewAsType(source, R.id.iv_channel_download, "field 'iv_channel_download'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg_bar = null;
    target.mSmartTabLayout = null;
    target.viewPager = null;
    target.layout_bar = null;
    target.tv_search = null;
    target.iv_app = null;
    target.iv_channel_history = null;
    target.iv_channel_download = null;
  }
}
