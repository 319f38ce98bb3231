// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the activity that holds the
// screen stack, loads the root screen and sends back presses to the top screen.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        SupportFragmentDelegate.commit(fm, fm.beginTransaction().add(containerId, (Fragment) toFragment));
    }

    /** The last screen added to the activity's FragmentManager (the one on screen), or null. */
    public ISupportFragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof ISupportFragment) {
                return (ISupportFragment) fragments.get(i);
            }
        }
        return null;
    }

    /** The top screen may handle back; otherwise it is popped, and the last screen finishes the activity. */
    @Override
    public void onBackPressed() {
        ISupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        Fragment fragment = (Fragment) top;
        if (top != null && SupportFragmentDelegate.stack(getSupportFragmentManager(), fragment.getId()).size() > 1) {
            top.getSupportDelegate().pop();
        } else {
            super.onBackPressed();
        }
    }
}
