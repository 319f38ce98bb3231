// Stand-in for XPopup (com.lxj.xpopup): slides the content in from the right edge of the screen while fading it in
// (TranslateAlphaFromRight, the only animation the app uses).
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class TranslateAlphaAnimator extends PopupAnimator {

    public TranslateAlphaAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
    }

    @Override
    public void animateShow() {
        targetView.setTranslationX(targetView.getResources().getDisplayMetrics().widthPixels);
        targetView.setAlpha(0f);
        targetView.animate().translationX(0f).alpha(1f).setDuration(animationDuration).start();
    }
}
