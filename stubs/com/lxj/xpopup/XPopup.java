// Stand-in for XPopup (com.lxj.xpopup): the builder that sets a popup's options and gives the popup to show.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {

    public static class Builder {
        private final Context mContext;
        private final PopupInfo mPopupInfo = new PopupInfo();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder animationDuration(int animationDuration) {
            mPopupInfo.animationDuration = animationDuration;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismissOnTouchOutside) {
            mPopupInfo.isDismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder hasShadowBg(Boolean hasShadowBg) {
            mPopupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        // The stand-in has no drag gesture and draws popups inside the activity's content view,
        // never over the system bars, so these options change nothing.
        public Builder enableDrag(boolean enableDrag) {
            return this;
        }

        public Builder statusBarBgColor(int statusBarBgColor) {
            return this;
        }

        public Builder hasStatusBar(boolean hasStatusBar) {
            return this;
        }

        public Builder hasNavigationBar(boolean hasNavigationBar) {
            return this;
        }

        /** A centred dialog with the title, the content, "取消" (dismisses) and "确定" (calls the listener, dismisses). */
        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            ConfirmPopupView popupView = new ConfirmPopupView(mContext, title, content, confirmListener);
            popupView.popupInfo = mPopupInfo;
            return popupView;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = mPopupInfo;
            return popupView;
        }
    }
}
