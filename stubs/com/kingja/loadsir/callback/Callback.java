// Stand-in for LoadSir (com.kingja.loadsir): one page state (loading, error, empty...) given by
// its layout. The project's callbacks subclass it with no-arg constructors.
package com.kingja.loadsir.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    /** The layout shown for this state. */
    protected abstract int onCreateView();

    /** Inflates this state's layout for a LoadService's layout. */
    public View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(onCreateView(), parent, false);
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
