/*
 * Stores download tasks in an SQLite database with two tables, one for tasks still downloading and
 * one for finished tasks, both keyed by task id. The outer class creates the tables and holds
 * shared helpers that turn the common task columns into ContentValues and back. Each inner DAO
 * adds its own table's extra columns on top of those helpers. Reads go through one query helper
 * ordered by rowid, so lists come back in insertion order. Reads open the readable database on
 * demand and writes open the writable one.
 */
package jaygoo.library.m3u8downloader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;
import jaygoo.library.m3u8downloader.db.table.M3u8TaskInfo;

/**
 * 下载库的数据库：downloading 表（下载中）和 done 表（已完成），以任务 id 为主键，按加入顺序读出。
 */
public class M3U8dbManager extends SQLiteOpenHelper {
    private static final String DOWNING = "downloading";
    private static final String DONE = "done";
    /**
     * Selection used by single-row reads, updates and deletes; the id is bound as an argument and
     * is never concatenated into the SQL.
     */
    private static final String BY_ID = "taskId = ?";

    /**
     * One instance per process, replaced whenever a different Context object is passed in; the
     * Context is compared by reference, not with equals.
     */
    private static M3U8dbManager sInstance;
    private final Context mContext;
    /**
     * Both DAOs are inner classes, so they reach this helper's database and the static row helpers
     * directly.
     */
    private final DowningDao mDowningDao = new DowningDao();
    private final DoneDao mDoneDao = new DoneDao();

    private M3U8dbManager(Context context) {
        // Database file name and schema version 1; SQLiteOpenHelper calls onCreate on a fresh file
        // and calls onUpgrade only when this number is higher than the version stored on disk.
        super(context, "m3u8_download.db", null, 1);
        mContext = context;
    }

    /**
     * Synchronized so that threads calling at the same moment cannot each build their own helper.
     */
    public static synchronized M3U8dbManager getInstance(Context context) {
        // 一个应用实例一个数据库连接
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new M3U8dbManager(context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the strings used by taskValues, readTask and the DAO value
        // builders. Only the downloading table has taskSize, and only the done table has
        // watchPosition and watchDuration.
        db.execSQL("CREATE TABLE " + DOWNING + " (taskId TEXT PRIMARY KEY, taskUrl TEXT, taskName TEXT, taskPoster TEXT,"
                + " channelId INTEGER, channelType INTEGER, sort INTEGER, fileSize INTEGER, taskSize INTEGER, taskState INTEGER)");
        db.execSQL("CREATE TABLE " + DONE + " (taskId TEXT PRIMARY KEY, taskUrl TEXT, taskName TEXT, taskPoster TEXT,"
                + " channelId INTEGER, channelType INTEGER, sort INTEGER, fileSize INTEGER, taskState INTEGER,"
                + " watchPosition INTEGER, watchDuration INTEGER)");
    }

    /**
     * Runs only when the version passed to the constructor exceeds the stored one, which at 1 does
     * not happen, so existing tables keep the schema onCreate gave them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DowningDao downingDao() {
        return mDowningDao;
    }

    public DoneDao doneDao() {
        return mDoneDao;
    }

    /**
     * A null taskId selects every row; otherwise only the row with that id. Ordering by rowid
     * gives insertion order: rows inserted as B, A, C come back B, A, C even though their ids sort
     * differently. The caller must close the returned cursor.
     */
    private Cursor query(String table, String taskId) {
        return getReadableDatabase().query(table, null, taskId == null ? null : BY_ID,
                taskId == null ? null : new String[]{taskId}, null, null, "rowid");
    }

    private static String str(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent, so a
        // schema mismatch fails loudly instead of reading index -1.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static long num(Cursor c, String column) {
        // Every integer column is read as long; callers narrow it to int where the model field is
        // an int.
        return c.getLong(c.getColumnIndexOrThrow(column));
    }

    // 两张表共有的列
    private static ContentValues taskValues(M3u8TaskInfo info) {
        // Only the columns both tables have; taskSize and the watch columns are added by each
        // DAO's own values().
        ContentValues values = new ContentValues();
        values.put("taskId", info.getTaskId());
        values.put("taskUrl", info.getTaskUrl());
        values.put("taskName", info.getTaskName());
        values.put("taskPoster", info.getTaskPoster());
        values.put("channelId", info.getChannelId());
        values.put("channelType", info.getChannelType());
        values.put("sort", info.getSort());
        values.put("fileSize", info.getFileSize());
        values.put("taskState", info.getTaskState());
        return values;
    }

    /**
     * Fills the shared fields of an instance the caller supplies from the cursor's current row and
     * returns that same instance. This lets each DAO pass its own subclass and then read its extra
     * columns.
     */
    private static <T extends M3u8TaskInfo> T readTask(Cursor c, T info) {
        info.setTaskId(str(c, "taskId"));
        info.setTaskUrl(str(c, "taskUrl"));
        info.setTaskName(str(c, "taskName"));
        info.setTaskPoster(str(c, "taskPoster"));
        // Narrowing casts are safe for rows written by taskValues, because those values came from
        // int fields; fileSize stays long.
        info.setChannelId((int) num(c, "channelId"));
        info.setChannelType((int) num(c, "channelType"));
        info.setSort((int) num(c, "sort"));
        info.setFileSize(num(c, "fileSize"));
        info.setTaskState((int) num(c, "taskState"));
        return info;
    }

    /**
     * Access to the downloading table. Rows come back as M3u8DownloadingInfo with taskSize filled
     * in; isChecked has no column, so it is false on every row read.
     */
    public class DowningDao {
        // 没有数据时是空列表
        public List<M3u8DownloadingInfo> getAll() {
            return read(null);
        }

        /**
         * Reuses the list reader with the id filter. Because taskId is the primary key, the list
         * holds at most one row, and an empty list turns into null.
         */
        public M3u8DownloadingInfo get(String taskId) {
            List<M3u8DownloadingInfo> list = read(taskId);
            return list.isEmpty() ? null : list.get(0);
        }

        public void insert(M3u8DownloadingInfo info) {
            // SQLiteDatabase.insert returns -1 instead of throwing when a row breaks a constraint
            // such as a duplicate taskId. The result is dropped here, so a second insert with the
            // same id leaves the first row as it was.
            getWritableDatabase().insert(DOWNING, null, values(info));
        }

        // 只改已有的行，已删除的任务不会被写回
        public void update(M3u8DownloadingInfo info) {
            getWritableDatabase().update(DOWNING, values(info), BY_ID, new String[]{info.getTaskId()});
        }

        /**
         * Deleting an id that has no row changes nothing and raises no error.
         */
        public void delete(String taskId) {
            getWritableDatabase().delete(DOWNING, BY_ID, new String[]{taskId});
        }

        private ContentValues values(M3u8DownloadingInfo info) {
            ContentValues values = taskValues(info);
            values.put("taskSize", info.getTaskSize());
            return values;
        }

        /**
         * try-with-resources closes the cursor even when a column lookup throws halfway through
         * the rows.
         */
        private List<M3u8DownloadingInfo> read(String taskId) {
            List<M3u8DownloadingInfo> list = new ArrayList<>();
            try (Cursor c = query(DOWNING, taskId)) {
                while (c.moveToNext()) {
                    M3u8DownloadingInfo info = readTask(c, new M3u8DownloadingInfo());
                    // Stored as INTEGER but held in an int field, so the long read back is
                    // narrowed.
                    info.setTaskSize((int) num(c, "taskSize"));
                    list.add(info);
                }
            }
            return list;
        }
    }

    /**
     * Access to the done table. Unlike DowningDao it has no single-row get; the watch position and
     * duration are read and written together with the shared columns.
     */
    public class DoneDao {
        // 没有数据时是空列表
        public List<M3u8DoneInfo> getAll() {
            List<M3u8DoneInfo> list = new ArrayList<>();
            try (Cursor c = query(DONE, null)) {
                while (c.moveToNext()) {
                    M3u8DoneInfo info = readTask(c, new M3u8DoneInfo());
                    info.setWatchPosition(num(c, "watchPosition"));
                    info.setWatchDuration(num(c, "watchDuration"));
                    list.add(info);
                }
            }
            return list;
        }

        public void insert(M3u8DoneInfo info) {
            // As in DowningDao.insert, a duplicate taskId makes insert return -1 and the existing
            // row stays as it was.
            getWritableDatabase().insert(DONE, null, values(info));
        }

        // 本地播放写回观看位置
        public void update(M3u8DoneInfo info) {
            // Rewrites every column of the matching row, so the info passed in must hold current
            // values for all of them, not only the watch fields.
            getWritableDatabase().update(DONE, values(info), BY_ID, new String[]{info.getTaskId()});
        }

        public void delete(String taskId) {
            getWritableDatabase().delete(DONE, BY_ID, new String[]{taskId});
        }

        /**
         * The shared columns plus the two watch columns; the done table has no taskSize, so none
         * is put.
         */
        private ContentValues values(M3u8DoneInfo info) {
            ContentValues values = taskValues(info);
            values.put("watchPosition", info.getWatchPosition());
            values.put("watchDuration", info.getWatchDuration());
            return values;
        }
    }
}
