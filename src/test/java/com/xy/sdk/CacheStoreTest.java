/*
 * Tests CacheStore's lookup and expiry on a Robolectric app context. save builds an entry created
 * age ago and last used unusedFor ago. findEntry must stamp lastAccessed with the current time.
 * evictExpired must delete entries that are both old and recently unused, together with their
 * files, and it runs at most once a day.
 */
package com.xy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {
    /**
     * Milliseconds, the same unit as System.currentTimeMillis.
     */
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    private Context context;
    private CacheStore store;

    @Before
    public void openStore() {
        context = RuntimeEnvironment.getApplication();
        store = new CacheStore(context).open();
    }

    private void save(String url, long age, long unusedFor, File file) {
        CacheStore.CacheEntry entry = new CacheStore.CacheEntry();
        entry.url = url;
        // Both times are counted back from now, so 2 * DAY and 2 * HOUR mean created two days ago
        // and untouched for two hours.
        entry.date = System.currentTimeMillis() - age;
        entry.lastAccessed = System.currentTimeMillis() - unusedFor;
        entry.fileName = file.getPath();
        store.save(entry);
    }

    private File file(String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        // The assertion fails if the file already exists, so each name can be used only once per
        // test.
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void findEntryStampsAccessAndSavingAgainUpdatesTheRow() {
        long before = System.currentTimeMillis();
        save("http://a", 2 * DAY, 2 * HOUR, new File("a.bin"));

        CacheStore.CacheEntry found = store.findEntry("http://a");
        assertEquals("a.bin", found.fileName);
        // The stamp must be no earlier than the time taken before save, which proves findEntry
        // rewrote it.
        assertTrue(found.lastAccessed >= before);

        save("http://a", 0, 0, new File("b.bin"));
        assertEquals("b.bin", store.findEntry("http://a").fileName);
        assertNull(store.findEntry("http://unknown"));
        // Opens the store's database file directly and read-only. A single row in cache shows that
        // the second save replaced the first instead of adding a row.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("YWR0YWxvc19zZGtfY2FjaGUuZGI=").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "cache"));
        db.close();
    }

    @Test
    public void evictExpiredDropsOldUnusedEntriesOnceADay() throws Exception {
        File oldFile = file("old.bin");
        File recentFile = file("recent.bin");
        save("http://old", 2 * DAY, 2 * HOUR, oldFile);
        save("http://recent", 0, 0, recentFile);
        save("http://missing", 2 * DAY, 2 * HOUR, new File(context.getCacheDir(), "missing.bin"));
        File usedFile = file("used.bin");
        save("http://used", 2 * DAY, 2 * HOUR, usedFile);
        // The lookup stamps lastAccessed to now, which spares the entry even though it was created
        // two days ago.
        store.findEntry("http://used");

        store.evictExpired();

        assertFalse(oldFile.exists());
        assertTrue(recentFile.exists());
        assertTrue(usedFile.exists());
        assertNotNull(store.findEntry("http://recent"));
        assertNotNull(store.findEntry("http://missing"));
        assertNull(store.findEntry("http://old"));

        File laterFile = file("later.bin");
        save("http://later", 2 * DAY, 2 * HOUR, laterFile);
        store.evictExpired();
        assertTrue(laterFile.exists());
    }
}
