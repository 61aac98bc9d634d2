/*
 * Implements HistoryDao over a RoomDatabase, building the insert adapter and the delete statement
 * once and reusing them. Both writes check that they are off the main thread and run in a
 * transaction. loadHistory binds its limit once and returns LiveData that reruns the query
 * whenever the invalidation tracker reports a change to the table. Each updateHistory or deleteAll
 * therefore pushes a fresh list to the observers.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import data.album.HistoryDao;
import items.HistoryItem;

/**
 * Reads and writes tableHistoryForWidgetModel. The table keeps one history: widgetId is accepted
 * but not stored. Newest means the highest rowid; a replaced row is inserted again and so gets a
 * new, highest rowid.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDaoImpl implements HistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HistoryItem> __insertionAdapterOfHistoryItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryItem = new EntityInsertionAdapter<HistoryItem>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets bind indexes 1 and 2 in bind below; the two must change
        // together.
        return "INSERT OR REPLACE INTO `tableHistoryForWidgetModel` (`key_enum_layout`,`link_img`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryItem value) {
        stmt.bindLong(1, value.layout);
        // bindString does not take null, so a null link is bound as SQL NULL and read back as null
        // in loadHistory.
        if (value.link == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.link);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tableHistoryForWidgetModel";
        return _query;
      }
    };
  }

  // Every column is a primitive or a String, so no converters are listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void updateHistory(final String widgetId, final List<HistoryItem> items) {
    // Fails fast when called on the main thread, before any transaction is opened.
    this.__db.assertNotMainThread();
    // The whole batch shares one transaction: if an insert throws, setTransactionSuccessful is
    // never reached and endTransaction rolls back the rows already written.
    this.__db.beginTransaction();
    try {
      // Items are inserted in list order, so when two items in the batch clash, the later one is
      // the one stored; an empty list commits an empty transaction.
      this.__insertionAdapterOfHistoryItem.insert(items);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public LiveData<List<HistoryItem>> loadHistory(final String widgetId, final int limit) {
    // rowid DESC puts the newest row first. In SQLite, LIMIT 0 returns no rows and a negative
    // limit removes the cap.
    final String _sql = "SELECT * FROM tableHistoryForWidgetModel ORDER BY rowid DESC LIMIT ?";
    // The statement takes one argument, bound just below; every rerun of the LiveData uses this
    // same limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    // The table name tells the tracker which writes make the list stale; false means the query is
    // not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tableHistoryForWidgetModel"}, false, new Callable<List<HistoryItem>>() {
      @Override
      public List<HistoryItem> call() {
        // Runs again on each rerun, giving observers a new list rather than an update to the old
        // one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run, and a missing column throws.
          final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "key_enum_layout");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link_img");
          // Sized to the row count, so the list never grows while rows are read.
          final List<HistoryItem> _result = new ArrayList<HistoryItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryItem _item;
            _item = new HistoryItem();
            _item.layout = _cursor.getInt(_cursorIndexOfLayout);
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _item.link = null;
            } else {
              _item.link = _cursor.getString(_cursorIndexOfLink);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back only when this Callable is collected, because the
        // LiveData may run it again at any time before then.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotMainThread();
    // The compiled delete is shared and reused; release in the finally block returns it even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.__db.beginTransaction();
    try {
      // The count of deleted rows is returned but not used; an empty table simply commits.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
