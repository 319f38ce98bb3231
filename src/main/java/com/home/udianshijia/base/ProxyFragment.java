/*
 * Base of all pages. onCreateView takes setLayout()'s result, inflating it when it is an Integer,
 * binds the @BindView fields and then calls onBindView. A page that calls setLoadSir can switch
 * that view between loading, content, empty and network-error states; until then the show methods
 * do nothing. Every lifecycle event is pushed into a subject that bindToLifecycle() watches for
 * ON_DESTROY.
 */
package com.home.udianshijia.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.home.udianshijia.base.loadsir.EmptyCallback;
import com.home.udianshijia.base.loadsir.LoadingCallback;
import com.home.udianshijia.base.loadsir.NetErrorCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import butterknife.ButterKnife;
import io.reactivex.subjects.BehaviorSubject;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 所有页面的基类：加载 setLayout() 的布局，绑定 @BindView，再交给 onBindView。
 * 也负责 LoadSir 的状态页和请求的生命周期绑定。
 */
public abstract class ProxyFragment extends SupportFragment {

    /**
     * Set in onAttach; the cast throws ClassCastException if the host activity is not a
     * SupportActivity.
     */
    protected SupportActivity mActivity;

    /**
     * Null until setLoadSir runs, which is why each show method checks it first.
     */
    private LoadService mLoadService;

    // 生命周期事件，bindToLifecycle() 的请求在 ON_DESTROY 时结束
    private final BehaviorSubject<Lifecycle.Event> mLifecycleSubject = BehaviorSubject.create();

    /**
     * 布局 id（Integer）或者一个 View
     */
    public abstract Object setLayout();

    public abstract void onBindView(@Nullable Bundle savedInstanceState, View rootView);

    public ProxyFragment() {
        // Registered in the constructor, before any lifecycle callback, so the subject receives
        // every event from ON_CREATE on.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> mLifecycleSubject.onNext(event));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 子类在 onCreate 里就会用到 mActivity
        mActivity = (SupportActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object layout = setLayout();
        View rootView;
        // Anything that is not an Integer is cast to View, so any other type throws
        // ClassCastException.
        if (layout instanceof Integer) {
            rootView = inflater.inflate((Integer) layout, container, false);
        } else {
            rootView = (View) layout;
        }
        ButterKnife.bind(this, rootView);
        onBindView(savedInstanceState, rootView);
        return rootView;
    }

    /**
     * 给目标 View 套上 LoadSir，点击重试回到 onRetryBtnClick()
     */
    protected void setLoadSir(View view) {
        // Only the latest registration is kept; calling it again replaces the service the show
        // methods use.
        mLoadService = LoadSir.getDefault().register(view, v -> onRetryBtnClick());
    }

    protected void onRetryBtnClick() {
    }

    public void showLoading() {
        if (mLoadService != null) {
            mLoadService.showCallback(LoadingCallback.class);
        }
    }

    public void showContent() {
        if (mLoadService != null) {
            mLoadService.showSuccess();
        }
    }

    public void showEmpty() {
        if (mLoadService != null) {
            mLoadService.showCallback(EmptyCallback.class);
        }
    }

    public void showNetError() {
        if (mLoadService != null) {
            mLoadService.showCallback(NetErrorCallback.class);
        }
    }

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bindUntilEvent(mLifecycleSubject, Lifecycle.Event.ON_DESTROY);
    }

    /**
     * 最外层的父 Fragment（例如 BottomFragment），Tab 里的页面用它来 start 新页面
     */
    public SupportFragment getParentFragments() {
        Fragment fragment = this;
        // Climbs while the parent is a SupportFragment and stops at the first parent that is not
        // one, or at none; a page with no such parent returns itself.
        while (fragment.getParentFragment() instanceof SupportFragment) {
            fragment = fragment.getParentFragment();
        }
        return (SupportFragment) fragment;
    }
}
