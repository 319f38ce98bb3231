/*
 * Copies four views, found by id in the inflated layout, into fields of the fragment, and unbind
 * resets them to null so the fragment keeps no view references; unbind may run only once per
 * binding.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;

/**
 * Fills the annotated view fields of ChannelSortFragment from the inflated layout.
 */
public class ChannelSortFragment_ViewBinding implements Unbinder {
  private ChannelSortFragment target;

  public ChannelSortFragment_ViewBinding(ChannelSortFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or belongs to a view of another class, so
    // the layout must keep these ids and types.
    target.smartRefreshLayout_rank = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_rank, "field 'smartRefreshLayout_rank'", SmartRefreshLayout.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.recyclerView_sort = Utils.findRequiredViewAsType(source, R.id.recyclerView_sort, "field 'recyclerView_sort'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChannelSortFragment target = this.target;
    // Reading and clearing target first makes a repeated unbind fail here, before any field is
    // touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout_rank = null;
    target.iv_search = null;
    target.recyclerView_sort = null;
    target.iv_back = null;
  }
}
