/*
 * Runs the launch screen, which either sends the user straight to the download list or walks
 * through permissions, an app-open ad load and a five-second countdown before replacing itself
 * with BottomFragment. onBindView picks the branch from the "download_ui" argument set by
 * newInstance. showSplash wires the skip label and starts the permission request, and onGranted
 * starts both the ad load and the countdown. Three paths can leave the splash: the skip tap, the
 * countdown finishing and a failed ad load. Each clears mAppOpenAd first, and the timer field is
 * shared by the skip handler, goMainActivity and onDestroy.
 */
package com.home.udianshijia;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.ui.bottom.BottomFragment;
import com.home.udianshijia.ui.home.DownLoadListFragment;
import com.home.udianshijia.utils.TimeTimer;

import java.util.List;

public class SplashFragment extends ProxyFragment {

    private static String TAG = "SplashFragment";

    @BindView(R.id.tv_time)
    TextView tv_time;

    private AppOpenAd mAppOpenAd;

    private AdRequest mAdRequest;

    private TimeTimer timeTimer;

    @Override
    public Object setLayout() {
        return R.layout.fragment_splash;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        BarUtils.setStatusBarVisibility(mActivity, false);
        // Only the exact value "download_ui" opens the download list; null arguments, a null value
        // or any other string fall through to the normal splash.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String download_ui = arguments.getString("download_ui");
            if ("download_ui".equals(download_ui)) {
                // 去显示下载列表
                BarUtils.setStatusBarVisibility(mActivity, true);
                // This branch skips permissions, ads and the countdown entirely.
                startWithPop(DownLoadListFragment.newInstance(download_ui));
                return;
            }
        }
        showSplash();
    }

    private void showSplash() {
        mAdRequest = new AdRequest.Builder().build();
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer exists only once permissions were granted, so a tap before that has
                // nothing to cancel.
                if (timeTimer != null){
                    timeTimer.cancel();
                }
                mAppOpenAd = null;
                startWithPop(BottomFragment.newInstance());
            }
        });
        checkPermissions();
    }

    private void checkPermissions() {
        String[] permissions;
        // API 33 and above also ask for POST_NOTIFICATIONS, so the request holds four entries
        // there and three below.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[] {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.POST_NOTIFICATIONS
            };
        } else {
            permissions = new String[] {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }

        PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LogUtils.eTag("XDD", "onGranted:  " + GsonUtils.toJson(permissionsGranted));
                        // The flow goes on only when every requested permission came back granted;
                        // for example, 3 of 4 granted on API 33 shows the toast and stops here.
                        if (permissionsGranted.size() == permissions.length){
                            // The ad load and the countdown start together, so whichever finishes
                            // first decides nothing by itself; the countdown still navigates after
                            // five seconds.
                            showAd();
                            goMainActivity();
                        }else{
                            ToastUtils.showLong("权限申请不够哦，去设置权限设置那把我打开哟");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                                         List<String> permissionsDenied) {
                        // Only the permanently denied list is logged, and no navigation happens
                        // from this branch.
                        LogUtils.eTag("XDD", "onDenied:  " + GsonUtils.toJson(permissionsDeniedForever));
                    }
                })
                .request();
    }

    private void showAd() {
        AppOpenAd.load(mActivity, "ca-app-pub-0000000000000000/0000000000", mAdRequest,
                new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                LogUtils.eTag(TAG, "onAdFailedToLoad:  " + loadAdError.toString());
                mAppOpenAd = null;
                // Skip or the countdown may have left the splash before the load failed.
                if (isAdded()) {
                    startWithPop(BottomFragment.newInstance());
                }
            }

            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);
                LogUtils.eTag(TAG, "onAdLoaded");
                mAppOpenAd = appOpenAd;
                loadAds();
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        return true;
    }

    private void loadAds(){
        // Every callback here only logs the ad's lifecycle events.
        mAppOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                LogUtils.eTag(TAG, "onAdClicked");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                LogUtils.eTag(TAG, "onAdDismissedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                LogUtils.eTag(TAG, "onAdFailedToShowFullScreenContent:  " + adError.toString());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                LogUtils.eTag(TAG, "onAdImpression");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                LogUtils.eTag(TAG, "onAdShowedFullScreenContent");
            }
        });
    }

    private void goMainActivity() {
        // The timer is built once and reused, so repeated calls share one instance.
        if (timeTimer == null){
            timeTimer = new TimeTimer(5 * 1000, 1000) {
                @Override
                public void onFinish() {
                    mAppOpenAd = null;
                    startWithPop(BottomFragment.newInstance());
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtils.eTag("TIME:  " + millisUntilFinished);
                    // Integer division truncates, so 3600 ms left shows "3s | 跳过".
                    tv_time.setText(millisUntilFinished / 1000 + "s | 跳过");
                }
            };
        }
        // Cancelling before starting restarts the countdown from the full five seconds if this
        // runs again.
        timeTimer.cancel();
        timeTimer.start();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Restores the status bar that onBindView hid, once this fragment stops being visible.
        BarUtils.setStatusBarVisibility(mActivity, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onFinish cannot navigate after the fragment is destroyed.
        if (timeTimer != null){
            timeTimer.cancel();
        }
    }

    public static SplashFragment newInstance(String download_ui){
        SplashFragment fragment = new SplashFragment();
        Bundle bundle = new Bundle();
        bundle.putString("download_ui", download_ui);
        fragment.setArguments(bundle);
        return fragment;
    }
}
