// Stand-in for XPopup (com.lxj.xpopup): a popup whose content (getImplLayoutId()) sits at the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
        contentGravity = Gravity.BOTTOM;
    }
}
