/*
 * Connects UserFragment's annotated view fields to the views in its layout, and clears them again.
 * The constructor looks up each id under the given root view, checks its type and assigns it;
 * findRequiredViewAsType throws if a view is missing or of the wrong class. unbind nulls the
 * fields and may run only once.
 */
package com.home.udianshijia.ui.user;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    target.recyclerView_history = Utils.findRequiredViewAsType(source, R.id.recyclerView_history, "field 'recyclerView_history'", RecyclerView.class);
    target.layout_history_more = Utils.findRequiredViewAsType(source, R.id.layout_history_more, "field 'layout_history_more'", LinearLayoutCompat.class);
    target.layout_favorite = Utils.findRequiredViewAsType(source, R.id.layout_favorite, "field 'layout_favorite'", LinearLayoutCompat.class);
    target.layout_vault = Utils.findRequiredViewAsType(source, R.id.layout_vault, "field 'layout_vault'", LinearLayoutCompat.class);
    target.layout_download = Utils.findRequiredViewAsType(source, R.id.layout_download, "field 'layout_download'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_history = null;
    target.layout_history_more = null;
    target.layout_favorite = null;
    target.layout_vault = null;
    target.layout_download = null;
  }
}
