/*
 * Writes take a whole list in one call, and the read returns every row as LiveData, with no
 * filter.
 */
package data.album;

import androidx.lifecycle.LiveData;

import java.util.List;

import items.ImageItem;

/**
 * The rows of tableImageModel. Implemented by dao.ImageDaoImpl.
 */
public interface ImageDao {

    /**
     * Inserts the images, replacing stored rows with the same key.
     */
    void replaceImages(List<ImageItem> images);

    LiveData<List<ImageItem>> getImages();
}
