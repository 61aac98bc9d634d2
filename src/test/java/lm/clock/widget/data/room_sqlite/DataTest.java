package lm.clock.widget.data.room_sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import model.StoreAlbumModel;
import model.WidgetItem;
import repository.AlbumLoader;
import repository.AlbumRepository;

/**
 * The local database through the app's Room classes, and the JSON loaders on the data server's files.
 */
@RunWith(AppTestRunner.class)
public class DataTest {
    private static final String[] TABLES = {"tableHistoryForWidgetModel", "tableImageModel", "tableStoreAlbumModel",
            "tableDetailStoreAlbumModel", "tableHomeModel"};
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void databaseOpensUnderItsNameValidatesItsTablesAndKeepsDataOnReopen() {
        SupportSQLiteDatabase sql = MyRoomDatabase.getInstance(app).getOpenHelper().getWritableDatabase();
        File file = new File(sql.getPath());
        assertEquals(WidgetStore.getInstance().transform("lmclockwidget") + "_V8_0", file.getName());
        assertEquals("databases", file.getParentFile().getName());
        assertTrue(file.exists());
        assertTrue(tables(sql).containsAll(Arrays.asList(TABLES)));
        sql.execSQL("INSERT OR REPLACE INTO tableHistoryForWidgetModel (key_enum_layout, link_img) VALUES (5, 'kept')");
        // Without room_master_table the next open checks every table against the expected schema.
        sql.execSQL("DROP TABLE room_master_table");

        MyRoomDatabase again = Room.databaseBuilder(app, MyRoomDatabase.class, file.getPath()).build();
        try (Cursor cursor = again.getOpenHelper().getWritableDatabase()
                .query("SELECT key_enum_layout FROM tableHistoryForWidgetModel WHERE link_img = 'kept'")) {
            assertTrue(cursor.moveToFirst());
            assertEquals(5, cursor.getInt(0));
        } finally {
            again.close();
        }
        assertTrue(tables(sql).contains("room_master_table"));
        sql.execSQL("DELETE FROM tableHistoryForWidgetModel WHERE link_img = 'kept'");
    }

    @Test
    public void historyComesNewestFirstWithinTheLimitAndClears() {
        WidgetRepository repository = new WidgetRepository(app);
        repository.clearHistory();
        repository.saveHistory("w", Arrays.asList(history("h1", 1), history("h2", 2), history("h3", 3)));
        // Saving a stored picture again makes it the newest.
        repository.saveHistory("w", Arrays.asList(history("h1", 1)));
        AtomicReference<List<HistoryItem>> shown = observe(repository.getHistory("w", 2));
        TestSupport.waitFor(() -> shown.get() != null && Arrays.asList("h1:1", "h3:3").equals(keys(shown.get())));
        repository.clearHistory();
        TestSupport.waitFor(() -> shown.get().isEmpty());
    }

    @Test
    public void replacedAlbumsShowAloneAndLimitedOnesStayApart() {
        WidgetRepository repository = new WidgetRepository(app);
        repository.clearStoreAlbums();
        repository.upsertAlbums(Arrays.asList(album("l1", true)));
        repository.replaceAlbums(Arrays.asList(album("n1", false), album("n2", false)));
        repository.replaceAlbums(Arrays.asList(album("n2", false), album("n3", false), album("l2", true)));
        AtomicReference<List<StoreAlbumModel>> albums = observe(repository.getAlbums());
        AtomicReference<List<StoreAlbumModel>> limited = observe(repository.getLimitedAlbums());
        TestSupport.waitFor(() -> sameSet(albums.get(), album("n2", false), album("n3", false))
                && sameSet(limited.get(), album("l1", true), album("l2", true)));
    }

    @Test
    public void loadersTurnTheServerFilesIntoModels() throws Exception {
        pointDataAt(TestSupport.DATA_KEY);
        Prefs prefs = Prefs.getInstance();

        List<WidgetItem> widgets = load(cb -> repository.WidgetRepository.load(app, prefs.getDataKey(), cb));
        assertEquals(9, widgets.size());
        assertEquals("http://localhost:8765/data/img/widget_1.png", widgets.get(0).download.link);

        List<StoreAlbumModel> albums = load(cb -> AlbumRepository.load(app, prefs.getDataKey(), cb));
        StoreAlbumModel first = new StoreAlbumModel();
        first.idAlbum = "a1";
        first.title = "Night Sky";
        first.linkImg = "http://localhost:8765/data/img/cover_1.png";
        first.page = 1;
        first.rank = 1;
        first.total = 6;
        assertEquals(first, albums.get(0));
        assertEquals(Arrays.asList("Night Sky", "Dark Blue", "Sunrise", "Ocean"), titles(albums));

        List<StoreAlbumModel> store = load(cb -> AlbumRepository.loadAlbums(app, prefs.getLocale(), cb));
        assertEquals(Arrays.asList("Forest", "Sunset", "Midnight", "Gold Edition"), titles(store));
        assertTrue(store.get(3).hasLimit);

        List<AlbumGroup> groups = load(cb -> AlbumLoader.load(app, prefs.getRegion(), 1, cb));
        assertEquals(2, groups.size());
        assertEquals(3, groups.get(1).entries.size());
        assertEquals("http://localhost:8765/data/img/widget_6.png", groups.get(1).entries.get(2).link);
    }

    @Test
    public void loadersReportFailureForAMissingLocationAndForBadJson() throws Exception {
        File bad = Files.createTempDirectory("bad_data").toFile();
        bad.deleteOnExit();
        for (String path : new String[]{"store/", "album/", "album/US/", "widgets.json", "albums.json", "store/en.json", "album/US/1.json"}) {
            File file = new File(bad, path);
            if (path.endsWith("/")) {
                file.mkdir();
            } else {
                Files.write(file.toPath(), "[{\"id_album\": ".getBytes(StandardCharsets.UTF_8));
            }
            file.deleteOnExit();
        }
        try {
            for (String dataKey : new String[]{bad.toURI() + "missing", bad.toURI().toString().replaceAll("/$", "")}) {
                pointDataAt(dataKey);
                String key = Prefs.getInstance().getDataKey();
                assertEquals(dataKey, key);
                DataTest.<List<WidgetItem>>fails(cb -> repository.WidgetRepository.load(app, key, cb));
                DataTest.<List<StoreAlbumModel>>fails(cb -> AlbumRepository.load(app, key, cb));
                DataTest.<List<StoreAlbumModel>>fails(cb -> AlbumRepository.loadAlbums(app, "en", cb));
                DataTest.<List<AlbumGroup>>fails(cb -> AlbumLoader.load(app, "US", 1, cb));
            }
        } finally {
            pointDataAt(TestSupport.DATA_KEY);
        }
    }

    /** Points remote config's data location at dataKey and lets Prefs take the fetched values. */
    private static void pointDataAt(String dataKey) throws Exception {
        TestSupport.useRemoteConfig("");
        if (!dataKey.equals(TestSupport.DATA_KEY)) {
            File config = File.createTempFile("remote_config", ".json");
            config.deleteOnExit();
            Files.write(config.toPath(), ("{\"data_key\": \"" + dataKey + "\"}").getBytes(StandardCharsets.UTF_8));
            System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, config.getPath());
        }
        Task<Boolean> task = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        TestSupport.waitFor(task::isSuccessful);
        Prefs.getInstance().cacheRemoteConfig();
    }

    private interface Call<T> {
        void start(DataCallback<T, Exception> callback);
    }

    /** The loader's answer: the data, or the failure. */
    private static final class Answer<T> implements DataCallback<T, Exception> {
        T data;
        Exception error;
        int count;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            count++;
        }

        @Override
        public void onFailure(Exception error) {
            this.error = error;
            count++;
        }
    }

    private static <T> Answer<T> answer(Call<T> call) {
        Answer<T> answer = new Answer<>();
        call.start(answer);
        TestSupport.waitFor(() -> answer.count > 0);
        assertEquals(1, answer.count);
        return answer;
    }

    private static <T> T load(Call<T> call) {
        Answer<T> answer = answer(call);
        assertNull(answer.error);
        return answer.data;
    }

    private static <T> void fails(Call<T> call) {
        Answer<T> answer = answer(call);
        assertNull(answer.data);
        assertNotNull(answer.error);
    }

    private static <T> AtomicReference<T> observe(LiveData<T> data) {
        AtomicReference<T> value = new AtomicReference<>();
        data.observeForever(value::set);
        return value;
    }

    private static HashSet<String> tables(SupportSQLiteDatabase sql) {
        HashSet<String> names = new HashSet<>();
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

    private static List<String> keys(List<HistoryItem> items) {
        List<String> keys = new ArrayList<>();
        for (HistoryItem item : items) {
            keys.add(item.link + ":" + item.layout);
        }
        return keys;
    }

    private static StoreAlbumModel album(String id, boolean hasLimit) {
        StoreAlbumModel album = new StoreAlbumModel();
        album.idAlbum = id;
        album.title = "Title " + id;
        album.linkImg = "http://localhost/" + id + ".png";
        album.page = 1;
        album.rank = 2;
        album.total = 3;
        album.hasLimit = hasLimit;
        return album;
    }

    private static boolean sameSet(List<StoreAlbumModel> shown, StoreAlbumModel... expected) {
        return shown != null && shown.size() == expected.length && new HashSet<>(shown).equals(new HashSet<>(Arrays.asList(expected)));
    }

    private static List<String> titles(List<StoreAlbumModel> albums) {
        List<String> titles = new ArrayList<>();
        for (StoreAlbumModel album : albums) {
            titles.add(album.title);
        }
        return titles;
    }
}
