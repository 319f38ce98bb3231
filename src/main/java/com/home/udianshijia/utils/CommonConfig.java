/*
 * Stores three ordered channel lists and two ad counters in SharedPreferences. Each list change
 * reads the whole JSON list, edits it in memory and writes it back, so lists run most recent first
 * and a channel whose id is already present is moved rather than duplicated. History changes also
 * post a HistoryEvent after saving. The download counter carries over between days, while the play
 * counter is reset to its default when it is read on a new day.
 */
package com.home.udianshijia.utils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.event.HistoryEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的配置：观看记录、收藏、追剧（vault）列表和广告次数。
 * 列表以 JSON 存在 SharedPreferences 里，频道按 getId() 区分。
 */
public class CommonConfig {

    private static final String KEY_HISTORY = "history_channels";
    private static final String KEY_FAVORITE = "favorite_channels";
    private static final String KEY_VAULT = "vault_channels";
    private static final String KEY_DOWNLOAD_COUNT = "download_insert_ad_residue_count";
    private static final String KEY_PLAY_COUNT = "play_insert_ad_residue_count";
    private static final String KEY_PLAY_DAY = "play_insert_ad_day";

    // 新安装时的下载次数，看一次广告加一次
    private static final int DEFAULT_DOWNLOAD_COUNT = 3;
    // 每天播放的免广告次数
    private static final int DEFAULT_PLAY_COUNT = 3;

    private static List<ChannelBean> getChannels(String key) {
        // When nothing is stored or parsing yields null, a new mutable list is returned, so
        // callers can add to the result.
        List<ChannelBean> channels = GsonUtils.fromJson(SPUtils.getInstance().getString(key, ""),
                GsonUtils.getListType(ChannelBean.class));
        return channels == null ? new ArrayList<>() : channels;
    }

    private static void saveChannels(String key, List<ChannelBean> channels) {
        SPUtils.getInstance().put(key, GsonUtils.toJson(channels));
    }

    private static int indexOf(List<ChannelBean> channels, ChannelBean channel) {
        for (int i = 0; i < channels.size(); i++) {
            // Channels match by id alone; putFirst replaces the stored copy with the one passed
            // in.
            if (channels.get(i).getId() == channel.getId()) {
                return i;
            }
        }
        return -1;
    }

    // 放到最前面，已有的先去掉
    private static void putFirst(String key, ChannelBean channel) {
        List<ChannelBean> channels = getChannels(key);
        int index = indexOf(channels, channel);
        // Removing the old entry first keeps one entry per id; for example, [A,B,C] with B becomes
        // [B,A,C].
        if (index >= 0) {
            channels.remove(index);
        }
        channels.add(0, channel);
        saveChannels(key, channels);
    }

    private static void remove(String key, List<ChannelBean> removes) {
        List<ChannelBean> channels = getChannels(key);
        // Each entry removes at most its first match, and ids that are not in the list are
        // skipped.
        for (ChannelBean channel : removes) {
            int index = indexOf(channels, channel);
            if (index >= 0) {
                channels.remove(index);
            }
        }
        saveChannels(key, channels);
    }

    /**
     * 观看记录，最新的在前，不会返回 null
     */
    public static List<ChannelBean> getHistoryChannels() {
        return getChannels(KEY_HISTORY);
    }

    public static void setHistoryChannel(ChannelBean channel) {
        putFirst(KEY_HISTORY, channel);
        EventBus.getDefault().post(new HistoryEvent("updated_channels"));
    }

    public static void removeMoreHistoryChannel(List<ChannelBean> channels) {
        remove(KEY_HISTORY, channels);
        EventBus.getDefault().post(new HistoryEvent("updated_channels"));
    }

    public static List<ChannelBean> getFavoriteChannels() {
        return getChannels(KEY_FAVORITE);
    }

    public static void setFavoriteChannel(ChannelBean channel) {
        putFirst(KEY_FAVORITE, channel);
    }

    public static void removeFavoriteChannel(ChannelBean channel) {
        // Wraps the single channel so the list-based remove can be reused.
        List<ChannelBean> channels = new ArrayList<>();
        channels.add(channel);
        remove(KEY_FAVORITE, channels);
    }

    public static boolean isFavoriteChannel(ChannelBean channel) {
        return indexOf(getFavoriteChannels(), channel) >= 0;
    }

    public static List<ChannelBean> getVaultChannels() {
        return getChannels(KEY_VAULT);
    }

    public static void setVaultChannels(ChannelBean channel) {
        putFirst(KEY_VAULT, channel);
    }

    public static void removeVaultChannel(ChannelBean channel) {
        List<ChannelBean> channels = new ArrayList<>();
        channels.add(channel);
        remove(KEY_VAULT, channels);
    }

    /**
     * 剩余下载次数
     */
    public static int getDownloadInsertAdResidueCount() {
        // Returns 3 until a value has been stored.
        return SPUtils.getInstance().getInt(KEY_DOWNLOAD_COUNT, DEFAULT_DOWNLOAD_COUNT);
    }

    public static void resideDownloadInsertAdResidueCount() {
        // Decrements the current stored or default value; the first call on a new install stores
        // 2.
        SPUtils.getInstance().put(KEY_DOWNLOAD_COUNT, getDownloadInsertAdResidueCount() - 1);
    }

    public static void addDownloadInsertAdResidueCount() {
        SPUtils.getInstance().put(KEY_DOWNLOAD_COUNT, getDownloadInsertAdResidueCount() + 1);
    }

    /**
     * 剩余的免广告播放次数，每天第一次读取时恢复默认值
     */
    public static int getPlayInsertAdResidueCount() {
        String today = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
        // A day that differs from the stored one, or no stored day, resets the count to 3 before
        // reading, so the previous day's remainder is discarded.
        if (!today.equals(SPUtils.getInstance().getString(KEY_PLAY_DAY))) {
            SPUtils.getInstance().put(KEY_PLAY_DAY, today);
            SPUtils.getInstance().put(KEY_PLAY_COUNT, DEFAULT_PLAY_COUNT);
        }
        return SPUtils.getInstance().getInt(KEY_PLAY_COUNT, DEFAULT_PLAY_COUNT);
    }

    public static void residePlayInsertAdResidueCount() {
        // Goes through the getter, so on a new day the count is first reset to 3 and then stored
        // as 2.
        SPUtils.getInstance().put(KEY_PLAY_COUNT, getPlayInsertAdResidueCount() - 1);
    }
}
