/*
 * Sets up process-wide services when the application starts: multidex, a static context, the
 * utility library, logging, the video player engine, LoadSir page states, mobile ads and m3u8
 * downloads. onCreate calls the init methods in a fixed order, with Utils.init first so the
 * LogUtils config in initLog runs after the library is initialised. The static context is exposed
 * through getApplication for code without its own Context.
 */
package com.home.udianshijia;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.home.udianshijia.base.loadsir.EmptyCallback;
import com.home.udianshijia.base.loadsir.LoadingCallback;
import com.home.udianshijia.base.loadsir.NetErrorCallback;
import com.home.udianshijia.base.loadsir.ServerErrorCallback;
import com.kingja.loadsir.core.LoadSir;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import jaygoo.library.m3u8downloader.M3U8Library;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

public class UApp extends Application {

    private static String TAG = "UApp";

    /**
     * Set in onCreate, so getApplication returns null if called before the application is created.
     */
    private static Context mContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load by the time
        // the init methods run.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //设置上下文
        mContext = this;
        //设置工具类
        Utils.init(this);
        //初始化Log
        initLog();
        //初始化播放器
        initVideoPlayer();
        //初始化LoadSir
        initLoadSir();
        //初始化广告
        initMobileAds();
        //初始化下载
        initVideoDownload();
    }

    private void initMobileAds() {
        // The completion listener only logs the initialisation status serialised as JSON.
        MobileAds.initialize(this,  new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                LogUtils.eTag(TAG, "onInitializationComplete:  " +
                        GsonUtils.toJson(initializationStatus));
            }
        });
    }

    //这里可以控制视频播放器的全局设置，如 全局静音，软解码是使用ijk还是系统，还是exo，亦或者cache缓存视频
    private void initVideoPlayer() {
        // Both settings are global, so every player created afterwards uses the Exo engine and Exo
        // caching.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        //EXO缓存模式
        CacheFactory.setCacheManager(ExoPlayerCacheManager.class);
    }

    private void initLoadSir() {
        // Registers four page-state callbacks and makes loading the default, so a page registered
        // with LoadSir starts in the loading state.
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new NetErrorCallback())
                .addCallback(new ServerErrorCallback())
                .addCallback(new EmptyCallback())
                .setDefaultCallback(LoadingCallback.class)
                .commit();
    }

    private void initLog(){
        // The finished config is also logged through its toString, so the settings appear in the
        // log at startup.
        LogUtils.i(LogUtils.getConfig()
                        //设置Log的开关
                        .setLogSwitch(true)
                        //设置是否在控制台输出
                        .setConsoleSwitch(true)
                        //设置全局的标签
                        .setGlobalTag("udianshijia")
                        //设置Log的头部信息
                        .setLogHeadSwitch(true)
                        //设置是否输出到文件
                        .setLog2FileSwitch(false)
                        //设置输出到文件的路径
                        .setDir("")
                        //设置文件名前缀
                        .setFilePrefix("")
                        //设置文件后缀
                        .setFileExtension(".log")
                        //设置是否使用边框
                        .setBorderSwitch(false)
                        //设置单个标签
                        .setSingleTagSwitch(true)
                        //设置输出到控制台的级别
                        .setConsoleFilter(Log.VERBOSE)
                        //设置输出到文件的级别
                        .setFileFilter(Log.VERBOSE)
                        //设置Log栈的深度
                        .setStackDeep(1)
                        //栈偏移
                        .setStackOffset(0)
                        //设置log保留天数
                        .setSaveDays(7)
                        //添加你所需要格式化的类
                        .addFormatter(new LogUtils.IFormatter<ArrayList>() {
                            @Override
                            public String format(ArrayList list) {
                                return "LogUtils Formatter ArrayList { " + list.toString() + " }";
                            }
                        })
                        //FileWriter的替换Builder
                        .setFileWriter(new LogUtils.IFileWriter() {

                            @Override
                            public void write(String filePath, String content) {
                                BufferedWriter bufferedWriter = null;
                                try {
                                    // Opens the file in append mode as UTF-8, so each write adds
                                    // to the existing log.
                                    bufferedWriter = new BufferedWriter(new OutputStreamWriter(
                                            new FileOutputStream(filePath, true), "UTF-8"));
                                    // Newlines before "args" become two spaces and double newlines
                                    // collapse to one; for example, "a\nargs" becomes "a  args"
                                    // and "x\n\ny" becomes "x\ny".
                                    String formatStr = content
                                            .replaceAll("\\n*args", "  args")
                                            .replaceAll("\\n\\n", "\n");
                                    bufferedWriter.write(formatStr);

                                } catch (Exception e) {
                                    // A failed write is printed and logged but not thrown, so
                                    // logging never stops the caller.
                                    e.printStackTrace();
                                    Log.e("LogUtils", "log to " + filePath + " failed!");
                                } finally {
                                    // The writer is null when opening the stream failed, so it is
                                    // closed only if it was created.
                                    if (bufferedWriter != null) {
                                        try {
                                            bufferedWriter.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        })
                        .toString()
        );
    }

    private void initVideoDownload(){
        M3U8Library.init(this);
    }

    public static Context getApplication(){
        return mContext;
    }

}
