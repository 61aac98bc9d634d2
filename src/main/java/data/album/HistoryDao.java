/*
 * Writes take a batch of items, reads come back as LiveData capped by limit, and deleteAll empties
 * the single shared history, and so the history of every widgetId.
 */
package data.album;

import androidx.lifecycle.LiveData;

import java.util.List;

import items.HistoryItem;

/**
 * The pictures the user opened, in tableHistoryForWidgetModel. Implemented by dao.HistoryDaoImpl.
 * The table holds a single history, so widgetId is not stored and does not filter.
 */
public interface HistoryDao {

    /**
     * Inserts the items, replacing a stored row with the same link and layout, which then counts
     * as the newest.
     */
    void updateHistory(String widgetId, List<HistoryItem> items);

    /**
     * At most limit rows, newest first.
     */
    LiveData<List<HistoryItem>> loadHistory(String widgetId, int limit);

    void deleteAll();
}
