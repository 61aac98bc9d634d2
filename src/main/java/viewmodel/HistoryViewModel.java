/*
 * Reads the app's single history through WidgetRepository. The query is made once in the
 * constructor, so getHistory always returns that same LiveData, capped at HISTORY_LIMIT items.
 * MainViewModel writes entries under the same HISTORY_ID, which is how opened pictures reach this
 * list.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import items.HistoryItem;
import lm.clock.widget.data.room_sqlite.WidgetRepository;

/**
 * The pictures the user has opened, newest first.
 */
public class HistoryViewModel extends AndroidViewModel {
    /** The one history the app keeps, and how many of its items are shown. */
    static final String HISTORY_ID = "history";
    static final int HISTORY_LIMIT = 100;

    private final WidgetRepository repository;
    private final LiveData<List<HistoryItem>> history;

    public HistoryViewModel(@NonNull Application application) {
        super(application);
        repository = new WidgetRepository(application);
        history = repository.getHistory(HISTORY_ID, HISTORY_LIMIT);
    }

    public LiveData<List<HistoryItem>> getHistory() {
        return history;
    }

    public void clearHistory() {
        // Passes no history id; the screen sees the result through the LiveData held in history,
        // as the clear-history test waits for it to empty.
        repository.clearHistory();
    }
}
