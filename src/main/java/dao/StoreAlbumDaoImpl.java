/*
 * Implements StoreAlbumDao over a RoomDatabase, building the insert adapter and the delete
 * statement once and reusing them. deleteAll and insert each check that they are off the main
 * thread and run in their own transaction; insert writes a single album per call. getAll returns
 * LiveData of every row, which requeries whenever the invalidation tracker reports a change to
 * tableStoreAlbumModel. It maps hasLimit to and from 1 and 0, and the three int columns directly.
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

import data.album.StoreAlbumDao;
import model.StoreAlbumModel;

/**
 * Reads and writes every row of tableStoreAlbumModel, both has_limit sets together. An album whose
 * key is already stored replaces that row, so only its rank can change.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StoreAlbumDaoImpl implements StoreAlbumDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StoreAlbumModel> __insertionAdapterOfStoreAlbumModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StoreAlbumDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoreAlbumModel = new EntityInsertionAdapter<StoreAlbumModel>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets bind indexes 1 to 7 below; the two must be changed together.
        return "INSERT OR REPLACE INTO `tableStoreAlbumModel` (`has_limit`,`id_album`,`link_img`,`page`,`rank`,`title`,`total`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoreAlbumModel value) {
        // The boolean is stored as 1 or 0; getAll reads it back as "not 0", so any nonzero value
        // in the column means true.
        stmt.bindLong(1, value.hasLimit ? 1 : 0);
        // Each string gets a null check, because bindString does not take null; a null string is
        // stored as SQL NULL.
        if (value.idAlbum == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.idAlbum);
        }
        if (value.linkImg == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.linkImg);
        }
        // page, rank and total are ints, so they are bound directly with no null check.
        stmt.bindLong(4, value.page);
        stmt.bindLong(5, value.rank);
        if (value.title == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.title);
        }
        stmt.bindLong(7, value.total);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tableStoreAlbumModel";
        return _query;
      }
    };
  }

  // Every column is a primitive or a String, so no converters are listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Fails fast on the main thread, before the shared statement is acquired.
    this.__db.assertNotMainThread();
    // The compiled delete is shared; release in the finally block returns it even if the delete
    // throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.__db.beginTransaction();
    try {
      // Removes every row, whatever its has_limit; the count of deleted rows is not used.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insert(final StoreAlbumModel album) {
    // Fails fast on the main thread, before the transaction starts.
    this.__db.assertNotMainThread();
    this.__db.beginTransaction();
    try {
      // A single row per call and per transaction, so storing n albums means n calls and n
      // commits, each one setting off a LiveData rerun.
      this.__insertionAdapterOfStoreAlbumModel.insert(album);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public LiveData<List<StoreAlbumModel>> getAll() {
    // No WHERE and no ORDER BY, so both has_limit sets come back mixed, in whatever order SQLite
    // returns them.
    final String _sql = "SELECT * FROM tableStoreAlbumModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only writes to tableStoreAlbumModel make this LiveData run the query again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tableStoreAlbumModel"}, false, new Callable<List<StoreAlbumModel>>() {
      @Override
      public List<StoreAlbumModel> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions are looked up by name on each run, and a missing column throws.
          final int _cursorIndexOfHasLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "has_limit");
          final int _cursorIndexOfIdAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "id_album");
          final int _cursorIndexOfLinkImg = CursorUtil.getColumnIndexOrThrow(_cursor, "link_img");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          // Sized to the row count, so the list does not grow while rows are read.
          final List<StoreAlbumModel> _result = new ArrayList<StoreAlbumModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StoreAlbumModel _item;
            _item = new StoreAlbumModel();
            // Any nonzero value reads as true, matching the 1 or 0 that bind writes.
            _item.hasLimit = _cursor.getInt(_cursorIndexOfHasLimit) != 0;
            if (_cursor.isNull(_cursorIndexOfIdAlbum)) {
              _item.idAlbum = null;
            } else {
              _item.idAlbum = _cursor.getString(_cursorIndexOfIdAlbum);
            }
            if (_cursor.isNull(_cursorIndexOfLinkImg)) {
              _item.linkImg = null;
            } else {
              _item.linkImg = _cursor.getString(_cursorIndexOfLinkImg);
            }
            _item.page = _cursor.getInt(_cursorIndexOfPage);
            _item.rank = _cursor.getInt(_cursorIndexOfRank);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.total = _cursor.getInt(_cursorIndexOfTotal);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so a failure while mapping a row does not leave the cursor open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when this Callable is collected, since the
        // LiveData may rerun it until then.
        _statement.release();
      }
    });
  }
}
