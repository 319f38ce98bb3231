// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): does the fragment work of a
// SupportFragment. Screens of a container form a stack in the order they were added to their
// FragmentManager (no back stack): the last one is the top. Visibility = resumed, not hidden,
// user-visible (pager hint) and the parent screen visible; children follow their parent.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class SupportFragmentDelegate {

    private final Fragment mFragment;
    private boolean mResumed;
    private boolean mVisible;

    public SupportFragmentDelegate(ISupportFragment support) {
        mFragment = (Fragment) support;
    }

    public boolean isSupportVisible() {
        return mVisible;
    }

    /** Starts a screen on top of this one, in this fragment's container. */
    public void start(ISupportFragment toFragment) {
        FragmentManager fm = mFragment.getParentFragmentManager();
        commit(fm, fm.beginTransaction().add(mFragment.getId(), (Fragment) toFragment).hide(mFragment));
    }

    public void startWithPop(ISupportFragment toFragment) {
        FragmentManager fm = mFragment.getParentFragmentManager();
        commit(fm, fm.beginTransaction().add(mFragment.getId(), (Fragment) toFragment).remove(mFragment));
    }

    /** Removes the top screen of this fragment's container and shows the one beneath; a lone screen stays. */
    public void pop() {
        FragmentManager fm = mFragment.getParentFragmentManager();
        List<Fragment> stack = stack(fm, mFragment.getId());
        int size = stack.size();
        if (size > 1) {
            commit(fm, fm.beginTransaction().remove(stack.get(size - 1)).show(stack.get(size - 2)));
        }
    }

    /** Adds all fragments to a container of the child FragmentManager; only the one at showPosition is shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentManager fm = mFragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = (Fragment) fragments[i];
            ft.add(containerId, fragment);
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        commit(fm, ft);
    }

    /** Shows one child fragment and hides another (both in the child FragmentManager). */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentManager fm = mFragment.getChildFragmentManager();
        commit(fm, fm.beginTransaction().show((Fragment) showFragment).hide((Fragment) hideFragment));
    }

    void setResumed(boolean resumed) {
        mResumed = resumed;
        dispatchVisibility();
    }

    /** Recomputes visibility, fires the callback on a change and lets the children follow. */
    @SuppressWarnings("deprecation")
    void dispatchVisibility() {
        Fragment parent = mFragment.getParentFragment();
        boolean visible = mResumed && !mFragment.isHidden() && mFragment.getUserVisibleHint()
                && (!(parent instanceof ISupportFragment) || ((ISupportFragment) parent).isSupportVisible());
        if (visible == mVisible) {
            return;
        }
        mVisible = visible;
        if (visible) {
            ((ISupportFragment) mFragment).onSupportVisible();
        } else {
            ((ISupportFragment) mFragment).onSupportInvisible();
        }
        for (Fragment child : mFragment.getChildFragmentManager().getFragments()) {
            if (child instanceof ISupportFragment) {
                ((ISupportFragment) child).getSupportDelegate().dispatchVisibility();
            }
        }
    }

    /** The screens of one container, bottom first. */
    static List<Fragment> stack(FragmentManager fm, int containerId) {
        List<Fragment> stack = new ArrayList<>();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof ISupportFragment && fragment.getId() == containerId && !fragment.isRemoving()) {
                stack.add(fragment);
            }
        }
        return stack;
    }

    /** Commits and runs the transaction now, unless the manager is already running one (then it runs right after). */
    static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException runningOne) {
            // called from a lifecycle callback of a running transaction: the manager runs it after that one
        }
    }
}
