/*
 * Looks up seven views of the inflated layout by id and writes them into the fragment's fields,
 * then on unbind nulls those fields and forgets the fragment. A binding is used once: the
 * constructor fills the fields, a single unbind clears them, and any further unbind throws.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;

/**
 * Fills the annotated view fields of DownLoadingFragment from the inflated layout.
 */
public class DownLoadingFragment_ViewBinding implements Unbinder {
  /**
   * Kept only between construction and unbind; null means the bindings are already cleared.
   */
  private DownLoadingFragment target;

  /**
   * The views are searched for starting at source, so it must be a view that contains every listed
   * id.
   */
  public DownLoadingFragment_ViewBinding(DownLoadingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so layout and fields
    // must stay in step.
    target.container_ad = Utils.findRequiredViewAsType(source, R.id.container_ad, "field 'container_ad'", FrameLayout.class);
    target.recyclerView_down = Utils.findRequiredViewAsType(source, R.id.recyclerView_down, "field 'recyclerView_down'", RecyclerView.class);
    target.layout_no = Utils.findRequiredViewAsType(source, R.id.layout_no, "field 'layout_no'", LinearLayoutCompat.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", ConstraintLayout.class);
    target.layout_check_all = Utils.findRequiredViewAsType(source, R.id.layout_check_all, "field 'layout_check_all'", LinearLayoutCompat.class);
    target.iv_check_all = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'iv_check_all'", ImageView.class);
  }

  @Override
  public void unbind() {
    DownLoadingFragment target = this.target;
    // The check comes before any nulling, so a repeated unbind leaves the fields untouched and
    // reports the error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_ad = null;
    target.recyclerView_down = null;
    target.layout_no = null;
    target.tv_delete = null;
    target.layout_bottom = null;
    target.layout_check_all = null;
    target.iv_check_all = null;
  }
}
