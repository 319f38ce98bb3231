/*
 * Connects the app and the download library over EventBus with one subscriber instance. A start
 * request from the app unpacks the channel and episode and starts a download through
 * M3U8DownloaderPro. Every library task event is reposted as a DownLoadEvent with the same type,
 * message and extra, which the app's screens receive.
 */
package jaygoo.library.m3u8downloader.server;

import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.bean.DownLoadBean;
import com.home.udianshijia.ui.event.DownLoadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import jaygoo.library.m3u8downloader.M3U8DownloaderPro;

/**
 * 下载库和应用之间的事件：应用的 DownLoadEvent("start_url", DownLoadBean) 开始下载；
 * 下载库的 DownLoadTaskEvent 以同样的类型转成页面订阅的 DownLoadEvent。由 M3U8Library.init 注册。
 */
public class DownLoadServer {
    private static final DownLoadServer sInstance = new DownLoadServer();

    /**
     * Checking isRegistered first matters because EventBus throws when the same subscriber is
     * registered twice, so repeated calls stay harmless.
     */
    public static void register() {
        if (!EventBus.getDefault().isRegistered(sInstance)) {
            EventBus.getDefault().register(sInstance);
        }
    }

    @Subscribe
    public void onMessageEvent(DownLoadEvent event) {
        if (DownLoadTaskEvent.START_URL.equals(event.getType())) {
            DownLoadBean bean = (DownLoadBean) event.getMessage();
            ChannelEpisode episode = bean.getChannelEpisode();
            // 任务名 "频道标题@剧集标题"，选集页和列表页都按它对上剧集
            M3U8DownloaderPro.getInstance().download(bean.getChannelId(), episode.getPlayUrl(),
                    bean.getTitle() + "@" + episode.getTitle(), bean.getImageUrl(),
                    episode.getChannelType(), episode.getSort(), null);
        }
    }

    @Subscribe
    public void onTaskEvent(DownLoadTaskEvent event) {
        // The type, message and extra are passed on unchanged, so screens can match on the same
        // type constants the library uses.
        EventBus.getDefault().post(new DownLoadEvent(event.getType(), event.getMessage(), event.getExtra()));
    }
}
