// Stand-in for LoadSir (com.kingja.loadsir): the registered view is replaced in its parent by a
// FrameLayout holding it; a state's layout is shown over it (the view kept but invisible), and a
// click on a state view asks for a reload.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.List;

public class LoadService {

    private final FrameLayout mLoadLayout;
    private final View mTarget;
    private final List<Callback> mCallbacks;
    private final Callback.OnReloadListener mOnReloadListener;
    private View mStateView;
    private Class<? extends Callback> mCurrentCallback = SuccessCallback.class;

    LoadService(View target, List<Callback> callbacks, Callback.OnReloadListener onReloadListener) {
        mTarget = target;
        mCallbacks = callbacks;
        mOnReloadListener = onReloadListener;
        mLoadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        mLoadLayout.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(mLoadLayout, index, params);
    }

    /** Shows the layout of the added callback of this class over the registered view. */
    public void showCallback(Class<? extends Callback> callback) {
        for (Callback item : mCallbacks) {
            if (item.getClass() == callback) {
                removeStateView();
                mStateView = item.inflateView(mLoadLayout);
                mStateView.setOnClickListener(v -> {
                    if (mOnReloadListener != null) {
                        mOnReloadListener.onReload(v);
                    }
                });
                mLoadLayout.addView(mStateView);
                mTarget.setVisibility(View.INVISIBLE);
                mCurrentCallback = callback;
                return;
            }
        }
        throw new IllegalArgumentException(callback.getSimpleName() + " was not added to LoadSir");
    }

    /** Shows the registered view itself. */
    public void showSuccess() {
        removeStateView();
        mTarget.setVisibility(View.VISIBLE);
        mCurrentCallback = SuccessCallback.class;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return mCurrentCallback;
    }

    private void removeStateView() {
        if (mStateView != null) {
            mLoadLayout.removeView(mStateView);
            mStateView = null;
        }
    }
}
