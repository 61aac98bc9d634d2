package lm.clock.widget.data.room_sqlite;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;

import data.album.AlbumDao;
import data.album.HistoryDao;
import data.album.ImageDao;
import data.album.StoreAlbumDao;

import executor.TaskExecutor;

import items.AlbumItem;
import items.HistoryItem;
import items.ImageItem;

import store.StoreAlbumItem;

/*
 * Writes to the local database on a background executor and
 * exposes the queries as LiveData.
 */
public class WidgetRepository {

    private final StoreAlbumDao storeAlbumDao;
    private final AlbumDao albumDao;
    private final HistoryDao historyDao;
    private final ImageDao imageDao;

    private final TaskExecutor executor;

    /**
     * application must be non-null. getInstance returns null without a context, and the DAO
     * lookups below depend on the database it returns.
     */
    public WidgetRepository(Application application) {

        //get executor
        executor = new TaskExecutor();

        //get instance with singleton pattern
        MyRoomDatabase db = MyRoomDatabase.getInstance(application);
        storeAlbumDao = db.storeAlbumDao();
        albumDao = db.homeDao();
        historyDao = db.historyDao();
        imageDao = db.imageDao();
    }

    //  ----------------------------------------------------------------------
    //  these methods are invoked on the background thread,
    //  Room does not allow database access on the main thread
    //  ----------------------------------------------------------------------
    private void updateHistory(String widgetId, List<HistoryItem> wgHistories) {
        if (historyDao != null) historyDao.updateHistory(widgetId, wgHistories);
    }

    private void replaceImages(List<ImageItem> imgList) {
        if (imageDao != null) imageDao.replaceImages(imgList);
    }

    private void doReplaceAlbums(List<AlbumItem> albumList) {
        if (albumDao != null) albumDao.replaceAlbums(albumList);
    }

    private void doUpsertAlbums(List<AlbumItem> albumList) {
        if (albumDao != null) albumDao.upsertAlbums(albumList);
    }

    private void doClearStoreAlbums() {
        if (storeAlbumDao != null) storeAlbumDao.deleteAll();
    }

    /**
     * A null album is also dropped without any write.
     */
    private void insertStoreAlbum(StoreAlbumItem album) {
        if (storeAlbumDao != null && album != null) storeAlbumDao.insert(album);
    }

    //  ----------------------------------------------------------------------
    //  INSERT TASKS DELEGATED TO THREAD INSTEAD
    //  ----------------------------------------------------------------------
    public void saveHistory(String widgetId, List<HistoryItem> histories) {
        executor.getExecutor().execute(() -> updateHistory(widgetId, histories));
    }

    public void saveImages(List<ImageItem> imgList) {
        executor.getExecutor().execute(() -> replaceImages(imgList));
    }

    public void replaceAlbums(List<AlbumItem> albumList) {
        executor.getExecutor().execute(() -> doReplaceAlbums(albumList));
    }

    public void upsertAlbums(List<AlbumItem> albumList) {
        executor.getExecutor().execute(() -> doUpsertAlbums(albumList));
    }

    public void clearStoreAlbums() {
        executor.getExecutor().execute(this::doClearStoreAlbums);
    }

    public void saveStoreAlbum(StoreAlbumItem album) {
        executor.getExecutor().execute(() -> insertStoreAlbum(album));
    }

    //  ----------------------------------------------------------------------
    //  ROOM ALREADY HANDLES THREADING FOR US THROUGH LIVEDATA
    //  ----------------------------------------------------------------------
    public LiveData<List<HistoryItem>> getHistory(String widgetId, int limit) {
        return historyDao.loadHistory(widgetId, limit);
    }

    public LiveData<List<StoreAlbumItem>> getStoreAlbums() {
        return storeAlbumDao.getAll();
    }

    public LiveData<List<ImageItem>> getImages() {
        return imageDao.getImages();
    }

    public LiveData<List<AlbumItem>> getAlbums() {
        return albumDao.getAlbums();
    }

    public LiveData<List<AlbumItem>> getLimitedAlbums() {
        return albumDao.getLimitedAlbums();
    }
}
