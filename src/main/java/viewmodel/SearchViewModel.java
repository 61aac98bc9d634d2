/*
 * Holds the album list the search screen filters, replaced whole by setItems on the main thread.
 * The search tests read this LiveData to know when the albums have arrived.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import model.StoreAlbumModel;

/**
 * The albums the search screen filters.
 */
public class SearchViewModel extends ViewModel {
    private final MutableLiveData<List<StoreAlbumModel>> items = new MutableLiveData<>();

    public LiveData<List<StoreAlbumModel>> getItems() {
        return items;
    }

    public void setItems(List<StoreAlbumModel> list) {
        items.setValue(list);
    }
}
