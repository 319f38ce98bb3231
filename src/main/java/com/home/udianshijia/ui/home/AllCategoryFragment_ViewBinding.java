/*
 * Looks up five views of the inflated layout by id and stores each one in the matching field of
 * the given fragment. Calling unbind later clears those same fields and forgets the fragment, and
 * a second unbind call throws.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Fills the annotated view fields of AllCategoryFragment from the inflated layout.
 */
public class AllCategoryFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the binding has already been
   * released.
   */
  private AllCategoryFragment target;

  public AllCategoryFragment_ViewBinding(AllCategoryFragment target, View source) {
    this.target = target;

    // A required lookup fails with an exception when the id is absent or when the view is not of
    // the requested class.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recyclerView_data = Utils.findRequiredViewAsType(source, R.id.recyclerView_data, "field 'recyclerView_data'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView_channel = Utils.findRequiredViewAsType(source, R.id.recyclerView_channel, "field 'recyclerView_channel'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AllCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.recyclerView_data = null;
    target.smartRefreshLayout = null;
    target.recyclerView_channel = null;
  }
}
