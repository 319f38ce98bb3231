// Stand-in for XPopup (com.lxj.xpopup): the popup animations the app uses.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    TranslateAlphaFromRight
}
