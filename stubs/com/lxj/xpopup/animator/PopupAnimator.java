// Stand-in for XPopup (com.lxj.xpopup): the animation that brings a popup's content in when it shows.
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class PopupAnimator {
    protected final View targetView;
    protected final int animationDuration;
    protected final PopupAnimation popupAnimation;

    public PopupAnimator(View targetView, int animationDuration, PopupAnimation popupAnimation) {
        this.targetView = targetView;
        this.animationDuration = animationDuration;
        this.popupAnimation = popupAnimation;
    }

    public abstract void animateShow();
}
