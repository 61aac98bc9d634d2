/*
 * Checks the Room database through the app's own classes: its file name and folder, its tables,
 * and whether it keeps rows when opened again without room_master_table. WidgetRepository's
 * history limit and AlbumLoader's failure report on broken JSON are checked too. The loader test
 * changes the data location through a real remote config fetch and restores it afterwards, because
 * Prefs keeps the cached values for later tests.
 */
package lm.clock.widget.data.room_sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import callbacks.DataCallback;
import helpers.Prefs;
import helpers.WidgetStore;
import items.HistoryItem;
import lm.clock.widget.AppTestRunner;
import lm.clock.widget.TestSupport;
import model.AlbumGroup;
import repository.AlbumLoader;

/**
 * The local database through the app's Room classes, and a loader's failure on bad data.
 */
@RunWith(AppTestRunner.class)
public class DataTest {
    private static final String[] TABLES = {"tableHistoryForWidgetModel", "tableImageModel", "tableStoreAlbumModel",
            "tableDetailStoreAlbumModel", "tableHomeModel"};
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void databaseOpensUnderItsNameValidatesItsTablesAndKeepsDataOnReopen() {
        // Getting the writable database opens it, which creates the file and its tables if they
        // are missing.
        SupportSQLiteDatabase sql = MyRoomDatabase.getInstance(app).getOpenHelper().getWritableDatabase();
        File file = new File(sql.getPath());
        // The expected name is transform's output for "lmclockwidget" followed by "_V8_0".
        assertEquals(WidgetStore.getInstance().transform("lmclockwidget") + "_V8_0", file.getName());
        assertEquals("databases", file.getParentFile().getName());
        assertTrue(file.exists());
        assertTrue(tables(sql).containsAll(Arrays.asList(TABLES)));
        // INSERT OR REPLACE keeps the row single even if an earlier run left one with the same
        // key.
        sql.execSQL("INSERT OR REPLACE INTO tableHistoryForWidgetModel (key_enum_layout, link_img) VALUES (5, 'kept')");
        // Without room_master_table the next open checks every table against the expected schema.
        sql.execSQL("DROP TABLE room_master_table");

        // A second builder on the same path opens the same file as a separate instance.
        MyRoomDatabase again = Room.databaseBuilder(app, MyRoomDatabase.class, file.getPath()).build();
        try (Cursor cursor = again.getOpenHelper().getWritableDatabase()
                .query("SELECT key_enum_layout FROM tableHistoryForWidgetModel WHERE link_img = 'kept'")) {
            assertTrue(cursor.moveToFirst());
            // The row survives, so the reopen kept the data rather than rebuilding the tables.
            assertEquals(5, cursor.getInt(0));
        } finally {
            again.close();
        }
        // Read through the first connection: the reopen wrote room_master_table back into the same
        // file.
        assertTrue(tables(sql).contains("room_master_table"));
        // The file outlives the test, so the added row is removed.
        sql.execSQL("DELETE FROM tableHistoryForWidgetModel WHERE link_img = 'kept'");
    }

    @Test
    public void historyGivesNoMoreThanTheLimit() {
        WidgetRepository repository = new WidgetRepository(app);
        repository.clearHistory();
        // Three items are stored; asking for 2 below must give exactly 2.
        repository.saveHistory("w", Arrays.asList(history("h1", 1), history("h2", 2), history("h3", 3)));
        AtomicReference<List<HistoryItem>> shown = new AtomicReference<>();
        repository.getHistory("w", 2).observeForever(shown::set);
        TestSupport.waitFor(() -> shown.get() != null && shown.get().size() == 2);
        // Cleared again, since the database is shared with other tests.
        repository.clearHistory();
    }

    @Test
    public void albumLoaderReportsFailureForBadJson() throws Exception {
        File bad = Files.createTempDirectory("bad_data").toFile();
        // The path the loader reads for region "US", page 1, under the data location.
        File page = new File(bad, "album/US/1.json");
        page.getParentFile().mkdirs();
        // Cut off after the first member, so the page cannot be parsed.
        Files.write(page.toPath(), "[{\"entries\": ".getBytes(StandardCharsets.UTF_8));
        try {
            fetchRemoteConfig("\"data_key\": \"" + bad.toURI().toString().replaceAll("/$", "") + "\"");
            List<Object> answers = new ArrayList<>();
            AlbumLoader.load(app, Prefs.getInstance().getRegion(), 1, new DataCallback<List<AlbumGroup>, Exception>() {
                @Override
                public void onSuccess(List<AlbumGroup> data) {
                    answers.add(data);
                }

                @Override
                public void onFailure(Exception error) {
                    answers.add(error);
                }
            });
            TestSupport.waitFor(() -> !answers.isEmpty());
            // One answer only, and it is the exception passed to onFailure.
            assertEquals(1, answers.size());
            assertTrue(answers.get(0) instanceof Exception);
        } finally {
            // Puts back the data server's files as the data location for later tests.
            fetchRemoteConfig("");
        }
    }

    /** Fetches remote config with the given extra members and lets Prefs take the values. */
    private static void fetchRemoteConfig(String extraMembers) throws Exception {
        TestSupport.useRemoteConfig(extraMembers);
        // The fetch must succeed before Prefs caches, or Prefs would keep the old values.
        Task<Boolean> task = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        TestSupport.waitFor(task::isSuccessful);
        Prefs.getInstance().cacheRemoteConfig();
    }

    private static HashSet<String> tables(SupportSQLiteDatabase sql) {
        HashSet<String> names = new HashSet<>();
        // sqlite_master lists every table in the file, including Room's own.
        try (Cursor cursor = sql.query("SELECT name FROM sqlite_master WHERE type = 'table'")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    private static HistoryItem history(String link, int layout) {
        HistoryItem item = new HistoryItem();
        item.link = link;
        item.layout = layout;
        return item;
    }
}
