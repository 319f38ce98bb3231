// Stand-in for XPopup (com.lxj.xpopup): the options a popup is shown with.
package com.lxj.xpopup.core;

public class PopupInfo {
    public int animationDuration = 300;
    public boolean isDismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
}
