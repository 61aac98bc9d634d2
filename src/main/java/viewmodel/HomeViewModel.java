/*
 * Holds the home screen's widget list in one LiveData that setWidgets replaces whole. Because it
 * uses setValue, setWidgets must run on the main thread, and observers receive the very list
 * object passed in.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import model.WidgetItem;

/**
 * The home screen's widget list.
 */
public class HomeViewModel extends ViewModel {
    private final MutableLiveData<List<WidgetItem>> widgets = new MutableLiveData<>();

    public LiveData<List<WidgetItem>> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<WidgetItem> list) {
        widgets.setValue(list);
    }
}
