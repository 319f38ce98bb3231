/*
 * A mutable event value pairing a type string, such as the DOWNLOAD_ constants, with an untyped
 * message and extra payload; readers must cast these themselves, since nothing here links a
 * payload type to an event type.
 */
package jaygoo.library.m3u8downloader.server;

public class DownLoadTaskEvent {
    public static final String DOWNLOAD_DEFAULT = "download_default";
    public static final String DOWNLOAD_START = "download_start";
    public static final String DOWNLOAD_PREPARE = "download_prepare";
    public static final String DOWNLOAD_PROGRESS = "download_progress";
    public static final String DOWNLOAD_PENDING = "download_pending";
    public static final String DOWNLOAD_SPEED = "download_speed";
    public static final String DOWNLOAD_SUCCESS = "download_success";
    public static final String DOWNLOAD_PAUSE = "download_pause";
    public static final String DOWNLOAD_LISTEN = "download_listen";
    public static final String DOWNLOAD_ERROR = "download_error";

    public static final String START_URL = "start_url";

    private String type;
    /**
     * message and extra stay null unless given to the two- or three-argument constructors or set
     * later.
     */
    private Object message;
    private Object extra;


    /**
     * Leaves message and extra null, for events that carry only their type.
     */
    public DownLoadTaskEvent(String type) {
        this.type = type;
    }

    public DownLoadTaskEvent(String type, Object message) {
        this.type = type;
        this.message = message;
    }

    public DownLoadTaskEvent(String type, Object message, Object extra) {
        this.type = type;
        this.message = message;
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

    /**
     * The setters can relabel or refill an instance after construction, so a reference held
     * elsewhere can see the change.
     */
    public void setType(String type) {
        this.type = type;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
