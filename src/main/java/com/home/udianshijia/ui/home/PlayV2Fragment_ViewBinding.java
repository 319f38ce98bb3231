/*
 * Binds eleven views of the layout, including the custom video player, to the fragment's annotated
 * fields, and unbind nulls all eleven and drops the fragment. The fields stay null until this
 * constructor runs, and a second unbind throws.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;
import com.home.udianshijia.ui.player.view.UdianshijiaPlayer;

/**
 * Fills the annotated view fields of PlayV2Fragment from the inflated layout.
 */
public class PlayV2Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind, which checks it to reject repeat calls.
   */
  private PlayV2Fragment target;

  public PlayV2Fragment_ViewBinding(PlayV2Fragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or if the view is not of the given class;
    // here the view must be the custom player class or a subclass of it.
    target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", UdianshijiaPlayer.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.layout_introduce = Utils.findRequiredViewAsType(source, R.id.layout_introduce, "field 'layout_introduce'", LinearLayoutCompat.class);
    target.layout_favor = Utils.findRequiredViewAsType(source, R.id.layout_favor, "field 'layout_favor'", LinearLayoutCompat.class);
    target.iv_favior = Utils.findRequiredViewAsType(source, R.id.iv_favior, "field 'iv_favior'", ImageView.class);
    target.layout_download = Utils.findRequiredViewAsType(source, R.id.layout_download, "field 'layout_download'", LinearLayoutCompat.class);
    target.layout_episode_line = Utils.findRequiredViewAsType(source, R.id.layout_episode_line, "field 'layout_episode_line'", LinearLayoutCompat.class);
    target.tv_episode_line = Utils.findRequiredViewAsType(source, R.id.tv_episode_line, "field 'tv_episode_line'", TextView.class);
    target.layout_episode_selected = Utils.findRequiredViewAsType(source, R.id.layout_episode_selected, "field 'layout_episode_selected'", LinearLayoutCompat.class);
    target.tv_episode_count = Utils.findRequiredViewAsType(source, R.id.tv_episode_count, "field 'tv_episode_count'", TextView.class);
    target.recyclerView_episode = Utils.findRequiredViewAsType(source, R.id.recyclerView_episode, "field 'recyclerView_episode'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlayV2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a later unbind stops at the null check above.
    this.target = null;

    // The fields reset here must match the assignments in the constructor, or a view would stay
    // referenced after unbind.
    target.video_player = null;
    target.tv_title = null;
    target.layout_introduce = null;
    target.layout_favor = null;
    target.iv_favior = null;
    target.layout_download = null;
    target.layout_episode_line = null;
    target.tv_episode_line = null;
    target.layout_episode_selected = null;
    target.tv_episode_count = null;
    target.recyclerView_episode = null;
  }
}
