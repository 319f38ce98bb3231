// Stand-in for XPopup (com.lxj.xpopup): the listener of the confirm dialog's OK button.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
