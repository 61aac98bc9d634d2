/*
 * Saves each opened picture by handing the repository a one-item list under
 * HistoryViewModel.HISTORY_ID. This is the id HistoryViewModel reads, so the entry shows up in
 * that screen's list.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.util.Collections;

import items.HistoryItem;
import lm.clock.widget.data.room_sqlite.WidgetRepository;

/**
 * Records each picture the user opens in the history.
 */
public class MainViewModel extends AndroidViewModel {
    private final WidgetRepository repository;

    public MainViewModel(@NonNull Application application) {
        super(application);
        repository = new WidgetRepository(application);
    }

    public void setData(HistoryItem item) {
        repository.saveHistory(HistoryViewModel.HISTORY_ID, Collections.singletonList(item));
    }
}
