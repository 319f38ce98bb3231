/*
 * Looks each view field of SearchFragment up by id and type in the inflated layout, and sets them
 * back to null on unbind.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;

/**
 * Fills the annotated view fields of SearchFragment from the inflated layout.
 */
public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; once unbind sets it to null, the binding counts as cleared.
   */
  private SearchFragment target;

  /**
   * A lookup throws if its id is absent or its view has another class, so the layout ids and the
   * fragment's field types must agree.
   */
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", FrameLayout.class);
    target.layout_search_hot = Utils.findRequiredViewAsType(source, R.id.layout_search_hot, "field 'layout_search_hot'", LinearLayoutCompat.class);
    target.recyclerView_search_hot = Utils.findRequiredViewAsType(source, R.id.recyclerView_search_hot, "field 'recyclerView_search_hot'", RecyclerView.class);
    target.recyclerView_search = Utils.findRequiredViewAsType(source, R.id.recyclerView_search, "field 'recyclerView_search'", RecyclerView.class);
    target.layout_search_fail = Utils.findRequiredViewAsType(source, R.id.layout_search_fail, "field 'layout_search_fail'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field leaves the fragment holding no views once it is unbound.
    target.et_search = null;
    target.tv_cancel = null;
    target.layout_content = null;
    target.layout_search_hot = null;
    target.recyclerView_search_hot = null;
    target.recyclerView_search = null;
    target.layout_search_fail = null;
  }
}
