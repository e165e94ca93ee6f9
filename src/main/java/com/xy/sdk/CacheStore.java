/*
 * Keeps an SQLite index of cached files keyed by URL, with a creation time, last access time and
 * file path for each. open must be called before save, findEntry or evictExpired, since it sets
 * the database they all use. findEntry also stamps the row as accessed now, and save uses it to
 * choose between update and insert. evictExpired runs at most once a day per process and removes
 * files, with their rows, that are over a day old and unused for over an hour.
 */
package com.xy.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

final class CacheStore {
    /**
     * Database file name, decoded by StringCodec when the class loads.
     */
    private static final String databaseName = StringCodec.decode("YWR0YWxvc19zZGtfY2FjaGUuZGI=");
    private static final String[] columns = new String[] {
        "url", "date", "last_accessed", "filename"
    };
    /**
     * Static, so the once-a-day limit is shared by every instance in the process; starting at 0
     * lets the first call run.
     */
    private static long lastCleanupTime = 0;

    private CacheDbHelper helper;
    private SQLiteDatabase database;

    CacheStore(final Context context) {
        this.helper = new CacheDbHelper(context);
    }

    /**
     * findEntry first sets last_accessed to now on an existing row, and the update then overwrites
     * it with entry.lastAccessed.
     */
    synchronized void save(final CacheEntry entry) {
        ContentValues cv = new ContentValues();
        cv.put("url", entry.url);
        cv.put("date", entry.date);
        cv.put("last_accessed", entry.lastAccessed);
        cv.put("filename", entry.fileName);
        if (findEntry(entry.url) != null) {
            database.update("cache", cv, "url=?", new String[] { entry.url });
        } else {
            database.insert("cache", null, cv);
        }
    }

    /**
     * getWritableDatabase creates the table through onCreate on first use; returning this lets
     * open chain with the constructor.
     */
    synchronized CacheStore open() {
        database = helper.getWritableDatabase();
        return this;
    }

    private synchronized void deleteEntry(String url) {
        database.delete("cache", "url=?", new String[] { url });
    }

    /**
     * The returned lastAccessed is the current time, not the stored value, and the row is
     * rewritten with it, so every lookup counts as an access. Returns null when no row has this
     * url.
     */
    synchronized CacheEntry findEntry(String url) {
        String whereClause = "url=?";
        String[] whereArgs = new String[] { url };
        Cursor c = database.query("cache", columns, whereClause, whereArgs, null, null, null);
        if (c != null && c.moveToFirst()) {
            CacheEntry entry = new CacheEntry();
            entry.url = url;
            entry.date = c.getLong(c.getColumnIndex("date"));
            entry.lastAccessed = System.currentTimeMillis();
            entry.fileName = c.getString(c.getColumnIndex("filename"));
            c.close();
            ContentValues cv = new ContentValues();
            cv.put("url", entry.url);
            cv.put("date", entry.date);
            cv.put("last_accessed", entry.lastAccessed);
            cv.put("filename", entry.fileName);
            database.update("cache", cv, whereClause, whereArgs);
            return entry;
        }
        if (c != null) {
            c.close();
        }
        return null;
    }

    void evictExpired() {
        synchronized (this) {
            // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which fits in an int. If the last
            // cleanup was at T, a call at T plus three hours returns here.
            if (CacheStore.lastCleanupTime + 1000 * 60 * 60 * 24 > System.currentTimeMillis()) {
                return;
            }
            CacheStore.lastCleanupTime = System.currentTimeMillis();
            // Example: with now at 100,000,000, a row with date 10,000,000 (96,400,000 < now) and
            // last_accessed 95,000,000 (98,600,000 < now) is selected.
            String selection = "date + 86400000 < " + CacheStore.lastCleanupTime +
                               " AND last_accessed + 3600000 < " + CacheStore.lastCleanupTime;
            Cursor c = database.query("cache", columns, selection, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    String url = c.getString(c.getColumnIndex("url"));
                    String fileName = c.getString(c.getColumnIndex("filename"));
                    File file = new File(fileName);
                    // The row is removed only when the file exists and is deleted, so rows whose
                    // file is already gone stay.
                    if (file.exists()) {
                        if (file.delete()) {
                            deleteEntry(url);
                        }
                    }
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Schema version 1; an upgrade drops the table and recreates it, losing all entries.
     */
    private static class CacheDbHelper extends SQLiteOpenHelper {
        CacheDbHelper(final Context context) {
            super(context, databaseName, null, 1);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            db.execSQL("CREATE TABLE cache(" +
                       "    url TEXT PRIMARY KEY," +
                       "    date DATETIME," +
                       "    last_accessed DATETIME," +
                       "    filename TEXT);");
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS cache");
            onCreate(db);
        }
    }

    /**
     * Row holder; date and lastAccessed are milliseconds as compared in evictExpired.
     */
    static class CacheEntry {
        String url;
        long date;
        long lastAccessed;
        String fileName;
    }
}
