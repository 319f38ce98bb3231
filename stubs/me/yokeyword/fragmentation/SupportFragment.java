// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): a Fragment that is a screen
// of a stack (start / startWithPop / pop) and gets onSupportVisible / onSupportInvisible callbacks.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {

    private final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    /** Adds the new screen on top of this one, in the same container; this one is hidden. */
    public void start(ISupportFragment toFragment) {
        mDelegate.start(toFragment);
    }

    /** Like start, and this screen is removed. */
    public void startWithPop(ISupportFragment toFragment) {
        mDelegate.startWithPop(toFragment);
    }

    /** Removes the top screen of this screen's container and shows the one beneath. */
    public void pop() {
        mDelegate.pop();
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public final boolean isSupportVisible() {
        return mDelegate.isSupportVisible();
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mDelegate.setResumed(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mDelegate.setResumed(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mDelegate.dispatchVisibility();
    }

    // Pages of a FragmentPagerAdapter in the old mode are all resumed; the hint tells the current one.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mDelegate.dispatchVisibility();
    }
}
