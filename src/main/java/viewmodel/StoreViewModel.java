/*
 * Serves the store's albums from a repository query made once in the constructor. Writes never
 * touch that LiveData directly: they replace the stored rows and come back through it.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import lm.clock.widget.data.room_sqlite.WidgetRepository;
import model.StoreAlbumModel;

/**
 * The store's albums, kept in the database so they show before the next load completes.
 */
public class StoreViewModel extends AndroidViewModel {
    private final WidgetRepository repository;
    private final LiveData<List<StoreAlbumModel>> albums;

    public StoreViewModel(@NonNull Application application) {
        super(application);
        repository = new WidgetRepository(application);
        albums = repository.getAlbums();
    }

    public LiveData<List<StoreAlbumModel>> getAlbums() {
        return albums;
    }

    public void setAlbums(List<StoreAlbumModel> list) {
        // The new list reaches observers only through the LiveData held in albums. The store test
        // relies on this when it empties the stored list and waits for that LiveData to report it.
        repository.replaceAlbums(list);
    }
}
