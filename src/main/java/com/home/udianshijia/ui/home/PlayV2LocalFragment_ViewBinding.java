/*
 * Binds the back button, title text and player view of PlayV2LocalFragment's layout to its fields,
 * and nulls them on unbind so that the fragment holds no views once its layout is gone.
 * Construction fails if an id is absent or of another type.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;
import com.home.udianshijia.ui.player.view.UdianshijiaPlayer;

/**
 * Fills the annotated view fields of PlayV2LocalFragment from the inflated layout.
 */
public class PlayV2LocalFragment_ViewBinding implements Unbinder {
  private PlayV2LocalFragment target;

  public PlayV2LocalFragment_ViewBinding(PlayV2LocalFragment target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", UdianshijiaPlayer.class);
  }

  @Override
  public void unbind() {
    PlayV2LocalFragment target = this.target;
    // The first call nulls target, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.video_player = null;
  }
}
