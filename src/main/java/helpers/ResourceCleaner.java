/*
 * Keeps the loaded pictures in memory, keyed by their link, for every screen to share.
 */
package helpers;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Holds the pictures the grids have loaded, so scrolling back does not fetch them again;
 * release() frees them when the main screen goes away.
 */
public class ResourceCleaner {
    private static final ResourceCleaner instance = new ResourceCleaner();
    /**
     * LruCache with the default entry size counts entries, so it holds at most 64 pictures and
     * evicts the least recently used when a 65th arrives.
     */
    private final LruCache<String, Bitmap> pictures = new LruCache<>(64);

    public static ResourceCleaner getInstance() {
        return instance;
    }

    public Bitmap getPicture(String link) {
        // Returns null when the link was never stored or has been evicted, so the caller must then
        // load it again.
        return pictures.get(link);
    }

    public void putPicture(String link, Bitmap picture) {
        pictures.put(link, picture);
    }

    public void release() {
        pictures.evictAll();
    }
}
