/*
 * Mutable state of one download: URL, display name, state code and the progress figures the
 * downloader updates between segments. The id is the lowercase hex MD5 of the URL's UTF-8 bytes,
 * so the same URL always maps to the same id and directory. getFormatSpeed turns the
 * bytes-per-second speed into a two-decimal string with a binary unit.
 */
package jaygoo.library.m3u8downloader.bean;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 一个下载任务。url 是任务的键，name 是 "频道标题@剧集标题"。
 */
public class M3U8Task {
    // 任务状态：-1 等待，0 未开始，1 准备，2 下载中，3 完成，4 出错，5 暂停
    public static final int WAITING = -1;
    public static final int DEFAULT = 0;
    public static final int PREPARE = 1;
    public static final int DOWNLOADING = 2;
    public static final int SUCCESS = 3;
    public static final int ERROR = 4;
    public static final int PAUSE = 5;

    private String url;
    private String name;
    private int state;
    // 已下载分片的百分比 0..100
    private float progress;
    // 字节/秒
    private long speed;
    // 已下载的字节数
    private float fileSize;

    public M3U8Task(String url, String name, int state) {
        this.url = url;
        this.name = name;
        this.state = state;
    }

    /**
     * 任务 id：url 的 MD5，也是任务目录的名字
     */
    public String getId() {
        return idOf(url);
    }

    public static String idOf(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) reads the digest as positive, and %032x pads with leading zeros, so
            // the id is always 32 characters.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    /**
     * 例如 "1.50 MB/s"
     */
    public String getFormatSpeed() {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = speed;
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB; 1,572,864 becomes 1536,
        // then 1.5, giving "1.50 MB/s".
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f %s/s", value, units[i]);
    }

    public float getFileSize() {
        return fileSize;
    }

    public void setFileSize(float fileSize) {
        this.fileSize = fileSize;
    }
}
