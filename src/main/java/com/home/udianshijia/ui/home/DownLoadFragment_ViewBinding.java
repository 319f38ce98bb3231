/*
 * Binds nine views of the inflated layout to the fragment's fields when constructed. On unbind it
 * sets each of them back to null and drops the fragment, so the fragment holds no view after the
 * binding ends. Construction must come first, and calling unbind a second time throws an
 * IllegalStateException.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;

/**
 * Fills the annotated view fields of DownLoadFragment from the inflated layout.
 */
public class DownLoadFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled; unbind resets it to null, which is how a repeat
   * call is detected.
   */
  private DownLoadFragment target;

  /**
   * All lookups run eagerly, so a layout missing any of the nine ids fails here rather than at the
   * first use of the field.
   */
  public DownLoadFragment_ViewBinding(DownLoadFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so layout and fields
    // must stay in step.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.recyclerView_episode = Utils.findRequiredViewAsType(source, R.id.recyclerView_episode, "field 'recyclerView_episode'", RecyclerView.class);
    target.layout_look = Utils.findRequiredViewAsType(source, R.id.layout_look, "field 'layout_look'", LinearLayoutCompat.class);
    target.layout_ad_play = Utils.findRequiredViewAsType(source, R.id.layout_ad_play, "field 'layout_ad_play'", LinearLayoutCompat.class);
    target.tv_episode_line = Utils.findRequiredViewAsType(source, R.id.tv_episode_line, "field 'tv_episode_line'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_download_count = Utils.findRequiredViewAsType(source, R.id.tv_download_count, "field 'tv_download_count'", TextView.class);
    target.tv_disk = Utils.findRequiredViewAsType(source, R.id.tv_disk, "field 'tv_disk'", TextView.class);
    target.container_ad = Utils.findRequiredViewAsType(source, R.id.container_ad, "field 'container_ad'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DownLoadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields are nulled means a later unbind finds null and
    // throws.
    this.target = null;

    target.iv_back = null;
    target.recyclerView_episode = null;
    target.layout_look = null;
    target.layout_ad_play = null;
    target.tv_episode_line = null;
    target.tv_count = null;
    target.tv_download_count = null;
    target.tv_disk = null;
    target.container_ad = null;
  }
}
