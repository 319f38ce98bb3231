/*
 * A mutable EventBus-style message describing download state. It holds a type string, an untyped
 * message and an optional extra. The public constants are the type values, grouped into download
 * status and progress, a start URL, and edit-mode control. Any field not given to a constructor
 * stays null until its setter is called.
 */
package com.home.udianshijia.ui.event;

public class DownLoadEvent {

    private String type;
    /**
     * Typed as Object, so a receiver has to know from the type which class to cast the payload to.
     */
    private Object message;
    private Object extra;
    /**
     * Type values for download lifecycle and progress updates; the payload for each is decided by
     * the code that posts it.
     */
    public static final String DOWNLOAD_UI = "download_ui";
    public static final String DOWNLOAD_PROGRESS = "download_progress";
    public static final String DOWNLOAD_SPEED = "download_speed";
    public static final String DOWNLOAD_START = "download_start";
    public static final String DOWNLOAD_PREPARE = "download_prepare";
    public static final String DOWNLOAD_SUCCESS = "download_success";
    public static final String DOWNLOAD_PAUSE = "download_pause";
    public static final String DOWNLOAD_ERROR = "download_error";
    public static final String DOWNLOAD_DEFAULT = "download_default";
    public static final String DOWNLOAD_PENDING = "download_pending";

    public static final String START_URL = "start_url";

    /**
     * Type values for showing, entering, leaving and resetting the download list's edit mode.
     */
    public static final String DOWNLOAD_SHOW_EDIT = "download_show_edit";
    public static final String DOWNLOAD_HIDE_EDIT = "download_hide_edit";
    public static final String DOWNLOAD_ENTER_EDIT = "download_enter_edit";
    public static final String DOWNLOAD_EXIT_EDIT = "download_exit_edit";
    public static final String DOWNLOAD_SET_CANCEL = "download_set_cancel";
    public static final String DOWNLOAD_SET_EDIT = "download_set_edit";

    /**
     * Builds a bare signal; message and extra stay null.
     */
    public DownLoadEvent(String type) {
        this.type = type;
    }

    public DownLoadEvent(String type, Object message) {
        this.type = type;
        this.message = message;
    }

    public DownLoadEvent(String type, Object message, Object extra) {
        this.type = type;
        this.message = message;
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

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
