/*
 * Connects VaultFragment's back button, list and empty view to the layout and releases them on
 * unbind.
 */
package com.home.udianshijia.ui.user;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;

/**
 * Fills the annotated view fields of VaultFragment from the inflated layout.
 */
public class VaultFragment_ViewBinding implements Unbinder {
  private VaultFragment target;

  public VaultFragment_ViewBinding(VaultFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different class, so binding
    // fails fast on a mismatched layout.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.recyclerView_vault = Utils.findRequiredViewAsType(source, R.id.recyclerView_vault, "field 'recyclerView_vault'", RecyclerView.class);
    target.layout_empty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layout_empty'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one has already set target to null.
    VaultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.recyclerView_vault = null;
    target.layout_empty = null;
  }
}
