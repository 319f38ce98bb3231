/*
 * Looks up four views of DownLoadListFragment's layout by id, stores them in its fields, and
 * clears them again on unbind. The constructor must run after the layout is inflated, because each
 * lookup is required and fails when an id is missing or its view has another type.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Fills the annotated view fields of DownLoadListFragment from the inflated layout.
 */
public class DownLoadListFragment_ViewBinding implements Unbinder {
  private DownLoadListFragment target;

  public DownLoadListFragment_ViewBinding(DownLoadListFragment target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
  }

  @Override
  public void unbind() {
    DownLoadListFragment target = this.target;
    // The first unbind nulls target, so a second call on the same binding throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.viewPager = null;
    target.mSmartTabLayout = null;
    target.tv_edit = null;
  }
}
