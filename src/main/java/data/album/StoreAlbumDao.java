/*
 * Unlike AlbumDao, each method covers the whole table, and insert writes one album per call.
 */
package data.album;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.StoreAlbumModel;

/**
 * All rows of tableStoreAlbumModel, whatever their has_limit. Implemented by dao.StoreAlbumDaoImpl.
 */
public interface StoreAlbumDao {

    void deleteAll();

    /**
     * Replaces a stored row with the same key.
     */
    void insert(StoreAlbumModel album);

    LiveData<List<StoreAlbumModel>> getAll();
}
