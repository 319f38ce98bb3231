/*
 * Connects ten views of the inflated layout to fields of the fragment: the constructor looks each
 * one up by id and assigns it, and unbind reverses this by nulling the same ten fields. The object
 * holds the fragment only until unbind, and a second unbind throws instead of running again.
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
 * Fills the annotated view fields of DownLoadSingleListFragment from the inflated layout.
 */
public class DownLoadSingleListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind, which tests it to tell whether the bindings were
   * already cleared.
   */
  private DownLoadSingleListFragment target;

  /**
   * All ten lookups happen here in one pass, so the fragment's fields are usable only after this
   * constructor returns.
   */
  public DownLoadSingleListFragment_ViewBinding(DownLoadSingleListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so layout and fields
    // must stay in step.
    target.recyclerView_download = Utils.findRequiredViewAsType(source, R.id.recyclerView_download, "field 'recyclerView_download'", RecyclerView.class);
    target.layout_empty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layout_empty'", LinearLayoutCompat.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", ConstraintLayout.class);
    target.iv_check_all = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'iv_check_all'", ImageView.class);
    target.layout_check_all = Utils.findRequiredViewAsType(source, R.id.layout_check_all, "field 'layout_check_all'", LinearLayoutCompat.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_download_title = Utils.findRequiredViewAsType(source, R.id.tv_download_title, "field 'tv_download_title'", TextView.class);
    target.container_ad = Utils.findRequiredViewAsType(source, R.id.container_ad, "field 'container_ad'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Works on a local copy because the field itself is set to null before the view fields are
    // reset.
    DownLoadSingleListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields nulled here must match the set assigned in the constructor; any field left out
    // would keep its view referenced after unbind.
    target.recyclerView_download = null;
    target.layout_empty = null;
    target.tv_edit = null;
    target.layout_bottom = null;
    target.iv_check_all = null;
    target.layout_check_all = null;
    target.tv_delete = null;
    target.iv_back = null;
    target.tv_download_title = null;
    target.container_ad = null;
  }
}
