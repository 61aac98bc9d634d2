/*
 * Gives the app one place to reach the four DAOs. Writes are handed to the TaskExecutor's executor
 * and return before the database changes, while reads return the DAOs' LiveData directly. The
 * constructor gets the database singleton and keeps each DAO for the repository's lifetime.
 */
package lm.clock.widget.data.room_sqlite;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;

import data.album.AlbumDao;
import data.album.HistoryDao;
import data.album.ImageDao;
import data.album.StoreAlbumDao;

import executor.TaskExecutor;

import items.HistoryItem;
import items.ImageItem;

import model.StoreAlbumModel;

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

    public WidgetRepository(Application application) {

        //get executor
        executor = new TaskExecutor();

        //get instance with singleton pattern
        MyRoomDatabase db = MyRoomDatabase.getInstance(application);
        // These accessors return the database's cached DAOs, so several repositories share the
        // same DAO objects.
        storeAlbumDao = db.storeAlbumDao();
        albumDao = db.albumDao();
        historyDao = db.historyDao();
        imageDao = db.imageDao();
    }

    //  ----------------------------------------------------------------------
    //  these methods are invoked on the background thread,
    //  Room does not allow database access on the main thread
    //  ----------------------------------------------------------------------
    private void updateHistory(String widgetId, List<HistoryItem> histories) {
        if (historyDao != null) historyDao.updateHistory(widgetId, histories);
    }

    private void replaceImages(List<ImageItem> imgList) {
        if (imageDao != null) imageDao.replaceImages(imgList);
    }

    private void doReplaceAlbums(List<StoreAlbumModel> albumList) {
        // deleteNoLimitAlbums runs before the insert so the new list is not removed by it. Rows it
        // leaves stay beside the inserted ones.
        if (albumDao != null) { albumDao.deleteNoLimitAlbums(); albumDao.insertAlbums(albumList); }
    }

    private void doUpsertAlbums(List<StoreAlbumModel> albumList) {
        // Unlike doReplaceAlbums, nothing is deleted first, so existing rows stay unless
        // insertAlbums replaces matching keys.
        if (albumDao != null) albumDao.insertAlbums(albumList);
    }

    private void doClearStoreAlbums() {
        if (storeAlbumDao != null) storeAlbumDao.deleteAll();
    }

    private void doClearHistory() {
        if (historyDao != null) historyDao.deleteAll();
    }

    private void insertStoreAlbum(StoreAlbumModel album) {
        // A null album is dropped here instead of reaching the DAO.
        if (storeAlbumDao != null && album != null) storeAlbumDao.insert(album);
    }

    //  ----------------------------------------------------------------------
    //  INSERT TASKS DELEGATED TO THREAD INSTEAD
    //  ----------------------------------------------------------------------
    public void saveHistory(String widgetId, List<HistoryItem> histories) {
        // The lambda captures the list reference, so changes made to histories before the task
        // runs change what is written. A read issued right after this call may not yet see the
        // write.
        executor.getExecutor().execute(() -> updateHistory(widgetId, histories));
    }

    public void saveImages(List<ImageItem> imgList) {
        executor.getExecutor().execute(() -> replaceImages(imgList));
    }

    public void replaceAlbums(List<StoreAlbumModel> albumList) {
        executor.getExecutor().execute(() -> doReplaceAlbums(albumList));
    }

    public void upsertAlbums(List<StoreAlbumModel> albumList) {
        executor.getExecutor().execute(() -> doUpsertAlbums(albumList));
    }

    public void clearStoreAlbums() {
        // The clear runs later on the executor. It follows tasks queued before it only if that
        // executor runs tasks in order.
        executor.getExecutor().execute(this::doClearStoreAlbums);
    }

    public void clearHistory() {
        executor.getExecutor().execute(this::doClearHistory);
    }

    public void saveStoreAlbum(StoreAlbumModel album) {
        executor.getExecutor().execute(() -> insertStoreAlbum(album));
    }

    //  ----------------------------------------------------------------------
    //  ROOM ALREADY HANDLES THREADING FOR US THROUGH LIVEDATA
    //  ----------------------------------------------------------------------
    public LiveData<List<HistoryItem>> getHistory(String widgetId, int limit) {
        // Reads skip the executor. The DAO's LiveData runs the query off the main thread when
        // observed and emits again after writes to its tables.
        return historyDao.loadHistory(widgetId, limit);
    }

    public LiveData<List<StoreAlbumModel>> getStoreAlbums() {
        return storeAlbumDao.getAll();
    }

    public LiveData<List<ImageItem>> getImages() {
        return imageDao.getImages();
    }

    public LiveData<List<StoreAlbumModel>> getAlbums() {
        return albumDao.getNoLimitAlbums();
    }

    public LiveData<List<StoreAlbumModel>> getLimitedAlbums() {
        return albumDao.getLimitedAlbums();
    }
}
