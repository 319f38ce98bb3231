// Stand-in for LoadSir (com.kingja.loadsir): holds the state callbacks set up once by the app and
// registers views, each getting a LoadService that switches its states.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {

    private static LoadSir sDefault = new LoadSir(new Builder());

    private final List<Callback> mCallbacks;
    private final Class<? extends Callback> mDefaultCallback;

    private LoadSir(Builder builder) {
        mCallbacks = builder.mCallbacks;
        mDefaultCallback = builder.mDefaultCallback;
    }

    public static LoadSir getDefault() {
        return sDefault;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /** Wraps the target in its parent and shows the default callback. */
    public LoadService register(View target, Callback.OnReloadListener onReloadListener) {
        LoadService loadService = new LoadService(target, mCallbacks, onReloadListener);
        if (mDefaultCallback != null) {
            loadService.showCallback(mDefaultCallback);
        }
        return loadService;
    }

    public static class Builder {
        private final List<Callback> mCallbacks = new ArrayList<>();
        private Class<? extends Callback> mDefaultCallback;

        public Builder addCallback(Callback callback) {
            mCallbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            mDefaultCallback = defaultCallback;
            return this;
        }

        /** Makes this set-up the one getDefault() gives. */
        public void commit() {
            sDefault = new LoadSir(this);
        }
    }
}
