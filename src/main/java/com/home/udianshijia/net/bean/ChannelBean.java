/*
 * Holds one program's data as the server returns it, plus play-history and flag fields set inside
 * the app, and lets Android pass it between components as a Parcelable. Fields are plain get/set
 * pairs. writeToParcel and the Parcel constructor move the scalar and string fields in one fixed
 * order, so a field added to one must be added to the other at the same position. The three list
 * fields are not carried by the parcel, so an instance rebuilt from a Parcel has null sources,
 * episode and streams. ServerHttpMethods turns the whole object into JSON with Gson when it is
 * sent to the server.
 */
package com.home.udianshijia.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * When sent through addChannelPushMore, Gson writes each field under its Java name, so renaming a
 * field here changes the JSON key the server receives.
 */
public class ChannelBean implements Parcelable {
    private long id;
    //节目id
    private long channelId;
    //节目标题
    private String title;
    //图片地址
    private String imageUrl;
    // 专辑海报图片
    private String bannerImage;
    // 剧情简介
    private String description;
    //更新日志
    private String remarks;
    // 专辑编号
    private long albumId;
    //节目评分
    private float score;
    //	总集数
    private int videoCount;
    private int latestOrder;
    private int origin;
    //是否web资源
    private int isWebUrl;
    // period播放周期
    private String period;
    //是否banner
    private int isBanner;
    //	类型
    private String types;
    //	导演
    private String director;
    //	主演/主持人
    private String mainCharactor;
    //	专辑原版地址
    private String playUrl;
    /**
     * Not written by writeToParcel, unlike the scalar fields, so it is null after a parcel round
     * trip.
     */
    private List<ChannelStreamTitleBean> sources;
    //	时长
    private String duration;
    // 备注
    private String focus;
    //	节目类型
    private int channelType;
    //	播放顺序
    private int sort;
    //剧集，子集
    private List<ChannelEpisode> episode;
    //直播源
    private List<EpisodeStream> streams;

    //站内业务使用
    //	播放集位置
    private int historyEpisode;
    //已播放集描述
    private String historyEpisodeIntro;
    //	播放位置
    private long historyPosition;
    //	该集总时长
    private long historyDuration;
    //是否收藏
    private boolean isFavior;
    //网络是否可以访问
    private boolean isChecked;
    //是否是成人VIP
    private boolean isVault;

    /**
     * Set only through setParamUrl; it travels in the parcel as the fourth and last boolean byte.
     */
    private boolean isParamUrl;

    /**
     * No-argument constructor lets Gson and callers build an empty bean: numbers start at 0,
     * strings and lists at null, and booleans at false.
     */
    public ChannelBean() {}

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Parcel stores no field names, so
     * any mismatch silently shifts every later value into the wrong field. Note that focus comes
     * right after remarks here, not where it is declared.
     */
    protected ChannelBean(Parcel in) {
        id = in.readLong();
        channelId = in.readLong();
        title = in.readString();
        imageUrl = in.readString();
        bannerImage = in.readString();
        description = in.readString();
        remarks = in.readString();
        focus = in.readString();
        albumId = in.readLong();
        score = in.readFloat();
        videoCount = in.readInt();
        latestOrder = in.readInt();
        origin = in.readInt();
        isWebUrl = in.readInt();
        period = in.readString();
        isBanner = in.readInt();
        types = in.readString();
        director = in.readString();
        mainCharactor = in.readString();
        playUrl = in.readString();
        // Duration travels as a String, while historyDuration is parceled as a long.
        duration = in.readString();
        channelType = in.readInt();
        sort = in.readInt();
        historyEpisode = in.readInt();
        historyEpisodeIntro = in.readString();
        historyPosition = in.readLong();
        historyDuration = in.readLong();
        // Each boolean is stored as one byte; any nonzero byte reads back as true.
        isFavior = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        isVault = in.readByte() != 0;
        isParamUrl = in.readByte() != 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getLatestOrder() {
        return latestOrder;
    }

    public void setLatestOrder(int latestOrder) {
        this.latestOrder = latestOrder;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * Converts the stored int to a boolean: only 1 gives true, so 0, 2 or -1 all give false.
     * setIsWebUrl still takes the raw int, and the parcel carries the raw int.
     */
    public boolean getIsWebUrl() {
        return isWebUrl == 1;
    }

    public void setIsWebUrl(int isWebUrl) {
        this.isWebUrl = isWebUrl;
    }

    public int getIsBanner() {
        return isBanner;
    }

    public void setIsBanner(int isBanner) {
        this.isBanner = isBanner;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getMainCharactor() {
        return mainCharactor;
    }

    public void setMainCharactor(String mainCharactor) {
        this.mainCharactor = mainCharactor;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getHistoryEpisode() {
        return historyEpisode;
    }

    public void setHistoryEpisode(int historyEpisode) {
        this.historyEpisode = historyEpisode;
    }

    public String getHistoryEpisodeIntro() {
        return historyEpisodeIntro;
    }

    public void setHistoryEpisodeIntro(String historyEpisodeIntro) {
        this.historyEpisodeIntro = historyEpisodeIntro;
    }

    public long getHistoryPosition() {
        return historyPosition;
    }

    public void setHistoryPosition(long historyPosition) {
        this.historyPosition = historyPosition;
    }

    public long getHistoryDuration() {
        return historyDuration;
    }

    public void setHistoryDuration(long historyDuration) {
        this.historyDuration = historyDuration;
    }

    public List<ChannelEpisode> getEpisode() {
        return episode;
    }

    /**
     * Stores the caller's list reference as-is, so the bean and the caller share one list.
     */
    public void setEpisode(List<ChannelEpisode> episode) {
        this.episode = episode;
    }

    public List<EpisodeStream> getStreams() {
        return streams;
    }

    public void setStreams(List<EpisodeStream> streams) {
        this.streams = streams;
    }

    public boolean isFavior() {
        return isFavior;
    }

    public void setFavior(boolean favior) {
        isFavior = favior;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isVault() {
        return isVault;
    }

    public void setVault(boolean vault) {
        isVault = vault;
    }

    /**
     * Returns the bean's own list reference, so changes made through it alter this bean.
     */
    public List<ChannelStreamTitleBean> getSources() {
        return sources;
    }

    public void setSources(List<ChannelStreamTitleBean> sources) {
        this.sources = sources;
    }

    public boolean isParamUrl() {
        return isParamUrl;
    }

    public void setParamUrl(boolean paramUrl) {
        isParamUrl = paramUrl;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Writes the same sequence the Parcel constructor reads: longs, strings, a float and ints in a
     * field-specific order, then four boolean bytes. The lists sources, episode and streams are
     * skipped. Strings may be null, because writeString records null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(channelId);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(bannerImage);
        dest.writeString(description);
        dest.writeString(remarks);
        dest.writeString(focus);
        dest.writeLong(albumId);
        dest.writeFloat(score);
        dest.writeInt(videoCount);
        dest.writeInt(latestOrder);
        dest.writeInt(origin);
        dest.writeInt(isWebUrl);
        dest.writeString(period);
        dest.writeInt(isBanner);
        dest.writeString(types);
        dest.writeString(director);
        dest.writeString(mainCharactor);
        dest.writeString(playUrl);
        dest.writeString(duration);
        dest.writeInt(channelType);
        dest.writeInt(sort);
        dest.writeInt(historyEpisode);
        dest.writeString(historyEpisodeIntro);
        dest.writeLong(historyPosition);
        dest.writeLong(historyDuration);
        // Encodes true as 1 and false as 0, so the constructor's != 0 check restores the original
        // values.
        dest.writeByte((byte) (isFavior ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isVault ? 1 : 0));
        dest.writeByte((byte) (isParamUrl ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Required by the Parcelable contract. Android calls createFromParcel when unparceling, and it
     * delegates to the protected constructor.
     */
    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel in) {
            return new ChannelBean(in);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            return new ChannelBean[size];
        }
    };
}
