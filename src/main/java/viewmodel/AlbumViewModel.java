/*
 * Keeps one LiveData per album page, keyed as "id/page", and remembers for each album id the page
 * last asked for. getAlbums records that page and returns its LiveData. loadAlbums later writes
 * groups to the key built from the recorded page, so it must follow a getAlbums call for the same
 * id. A later getAlbums for another page moves where the next load goes.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.AlbumGroup;

/**
 * The groups of each album, per album id and page. loadAlbums fills the page that was last
 * asked for with getAlbums.
 */
public class AlbumViewModel extends ViewModel {
    private final Map<String, MutableLiveData<List<AlbumGroup>>> albums = new HashMap<>();
    private final Map<String, Integer> pages = new HashMap<>();

    public LiveData<List<AlbumGroup>> getAlbums(String albumId, int page) {
        pages.put(albumId, page);
        return albumsOf(albumId + "/" + page);
    }

    public void loadAlbums(String albumId, List<AlbumGroup> groups) {
        // setValue must be called on the main thread, and it reaches only observers of the page
        // last requested for this id.
        albumsOf(albumId + "/" + pages.get(albumId)).setValue(groups);
    }

    /**
     * Creates the LiveData on first use and keeps it, so every call for one key returns the same
     * instance and earlier observers see later loads.
     */
    private MutableLiveData<List<AlbumGroup>> albumsOf(String key) {
        MutableLiveData<List<AlbumGroup>> data = albums.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            albums.put(key, data);
        }
        return data;
    }
}
