// Stand-in for XPopup (com.lxj.xpopup): the confirm dialog of XPopup.Builder.asConfirm: a centred box with the
// title, the content and two buttons, "取消" (dismisses) and "确定" (calls the listener, then dismisses).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Overrides the base's layout inflation and builds the dialog box in code: a white vertical box
 * four fifths of the screen wide, padded 16 dp (32 px at density 2, with half that, 16 px, around
 * each text).
 */
public class ConfirmPopupView extends BasePopupView {
    private final CharSequence mTitle;
    private final CharSequence mContent;
    private final OnConfirmListener mConfirmListener;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
        super(context);
        mTitle = title;
        mContent = content;
        mConfirmListener = confirmListener;
        contentGravity = Gravity.CENTER;
    }

    @Override
    protected View createContentView() {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(padding, padding, padding, padding);
        box.addView(text(mTitle, padding));
        box.addView(text(mContent, padding));
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        TextView cancel = text("取消", padding);
        cancel.setOnClickListener(v -> dismiss());
        buttons.addView(cancel);
        TextView confirm = text("确定", padding);
        confirm.setOnClickListener(v -> {
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm();
            }
            dismiss();
        });
        buttons.addView(confirm);
        box.addView(buttons);
        box.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 4 / 5,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return box;
    }

    private TextView text(CharSequence text, int padding) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        return textView;
    }
}
