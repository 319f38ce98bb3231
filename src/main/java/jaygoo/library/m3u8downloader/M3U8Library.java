/*
 * Keeps the application Context in a static field for the download classes and registers the
 * download event server; getContext returns null until init has run.
 */
package jaygoo.library.m3u8downloader;

import android.content.Context;

import jaygoo.library.m3u8downloader.server.DownLoadServer;

/**
 * 下载库入口：应用启动时（UApp.initVideoDownload）调用 init。
 */
public class M3U8Library {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
        // 接上应用的下载事件
        DownLoadServer.register();
    }

    public static Context getContext() {
        return sContext;
    }
}
