package com.home.udianshijia;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import apiserver.ApiServer;

/**
 * What the app's test classes share: the API server stand-in for the class (data: stubs/apiserver/channels.json),
 * the permissions the app asks for, MainActivity started past the splash, and fragment and view lookups.
 */
public abstract class AppTestSupport {
    protected static ApiServer sServer;
    /** Set by {@link #startPastSplash()}; the activity is destroyed after the test. */
    protected ActivityController<MainActivity> mController;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = ApiServer.start(0);
        System.setProperty("udianshijia.api.url", sServer.url());
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @After
    public void destroyActivity() {
        if (mController != null) mController.pause().stop().destroy();
    }

    /** Grants what the app asks for, so that MainActivity starts without the permission dialog. */
    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Starts MainActivity (into {@link #mController}) and runs the main looper past the splash. */
    protected MainActivity startPastSplash() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(6, SECONDS);
        return mController.get();
    }

    /** Answers come from the io thread: run the main looper until the condition holds. */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The first fragment of the started activity, searched depth first through the child fragments, that matches. */
    protected Fragment findFragment(Predicate<Fragment> which) {
        return findFragment(mController.get().getSupportFragmentManager().getFragments(), which);
    }

    private static Fragment findFragment(List<Fragment> fragments, Predicate<Fragment> which) {
        for (Fragment f : fragments) {
            if (which.test(f)) return f;
            Fragment child = findFragment(f.getChildFragmentManager().getFragments(), which);
            if (child != null) return child;
        }
        return null;
    }

    protected static <T extends View> T view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }
}
