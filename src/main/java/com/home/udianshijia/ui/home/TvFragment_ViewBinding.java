/*
 * Binds TvFragment's ten view fields (a banner, two lists, a refresh layout, a function row, four
 * text views and a scroll view) to views of the inflated layout, and clears them again on unbind.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;

/**
 * Fills the annotated view fields of TvFragment from the inflated layout.
 */
public class TvFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; null after unbind, which marks the binding as spent.
   */
  private TvFragment target;

  public TvFragment_ViewBinding(TvFragment target, View source) {
    // Each lookup throws when its id is missing or its view has another type, so the layout must
    // carry every id here with a matching class.
    this.target = target;

    // Field names do not always match ids (mBanner comes from R.id.banner); the quoted text names
    // the field in the error message.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.recyclerView_home = Utils.findRequiredViewAsType(source, R.id.recyclerView_home, "field 'recyclerView_home'", RecyclerView.class);
    target.recyclerView_recommend = Utils.findRequiredViewAsType(source, R.id.recyclerView_recommend, "field 'recyclerView_recommend'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.layout_function = Utils.findRequiredViewAsType(source, R.id.layout_function, "field 'layout_function'", LinearLayoutCompat.class);
    target.tv_all_channel = Utils.findRequiredViewAsType(source, R.id.tv_all_channel, "field 'tv_all_channel'", TextView.class);
    target.tv_channel_sort = Utils.findRequiredViewAsType(source, R.id.tv_channel_sort, "field 'tv_channel_sort'", TextView.class);
    target.tv_channel_vault = Utils.findRequiredViewAsType(source, R.id.tv_channel_vault, "field 'tv_channel_vault'", TextView.class);
    target.tv_channel_favior = Utils.findRequiredViewAsType(source, R.id.tv_channel_favior, "field 'tv_channel_favior'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    TvFragment target = this.target;
    // Unbinding twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled, so no view references outlive the binding.
    target.mBanner = null;
    target.recyclerView_home = null;
    target.recyclerView_recommend = null;
    target.smartRefreshLayout = null;
    target.layout_function = null;
    target.tv_all_channel = null;
    target.tv_channel_sort = null;
    target.tv_channel_vault = null;
    target.tv_channel_favior = null;
    target.scrollView = null;
  }
}
