/*
 * Each delete and each read covers only one has_limit set, so clearing one set leaves the other in
 * place. Reads come back as LiveData.
 */
package data.album;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.StoreAlbumModel;

/**
 * The albums of tableStoreAlbumModel, in two sets split by has_limit. Implemented by AlbumDaoImpl.
 */
public interface AlbumDao {

    void deleteLimitedAlbums();

    LiveData<List<StoreAlbumModel>> getNoLimitAlbums();

    void deleteNoLimitAlbums();

    LiveData<List<StoreAlbumModel>> getLimitedAlbums();

    /**
     * Albums already stored are kept as they are.
     */
    void insertAlbums(List<StoreAlbumModel> albums);
}
