/*
 * Stores and reads StoreAlbumModel rows in tableStoreAlbumModel, split into two groups by the
 * has_limit column being 1 or 0. The constructor builds one insert adapter and two delete
 * statements from the same RoomDatabase, and every method reuses them. Writes check that they are
 * off the main thread and run inside a transaction. Each read returns LiveData whose Callable runs
 * the select again and rebuilds the list whenever the table is invalidated, for example after
 * insertAlbums or one of the deletes.
 */
package data.album;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import model.StoreAlbumModel;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AlbumDaoImpl implements AlbumDao {
  private final RoomDatabase __db;

  // Compiled once and reused for each element that insertAlbums passes in; the column list in
  // createQuery fixes the meaning of bind indexes 1 to 7.
  private final EntityInsertionAdapter<StoreAlbumModel> __insertionAdapterOfStoreAlbumModel;

  // SharedSQLiteStatement hands out one compiled statement through acquire(), and each delete
  // method must call release() after use so that later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteNoLimitAlbums;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLimitedAlbums;

  public AlbumDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoreAlbumModel = new EntityInsertionAdapter<StoreAlbumModel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that breaks a table constraint, without raising an
        // error, so the rest of the batch still goes in.
        return "INSERT OR IGNORE INTO `tableStoreAlbumModel` (`has_limit`,`id_album`,`link_img`,`page`,`rank`,`title`,`total`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoreAlbumModel value) {
        // The boolean is stored as 1 or 0 because the delete and select queries compare has_limit
        // to exactly those values; true lands in the has_limit==1 group.
        stmt.bindLong(1, value.hasLimit ? 1 : 0);
        // Null string fields are bound as SQL NULL, and the readers turn NULL back into null
        // through their isNull checks.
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
        // page, rank and total are always bound, so they never go in as NULL.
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
    this.__preparedStmtOfDeleteNoLimitAlbums = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches rows whose hasLimit was false when they were inserted.
        final String _query = "DELETE FROM tableStoreAlbumModel where has_limit==0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLimitedAlbums = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tableStoreAlbumModel where has_limit==1";
        return _query;
      }
    };
  }

  // Returns an empty list because every column here maps through plain getInt, getString and bind
  // calls, with no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteLimitedAlbums() {
    // Removes only rows with has_limit==1. setTransactionSuccessful() is reached only when executeUpdateDelete() returns without throwing.
    // The finally block always runs endTransaction() and passes _stmt to release(), also when executeUpdateDelete() throws.
    this.__db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteLimitedAlbums.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteLimitedAlbums.release(_stmt);
    }
  }

  @Override
  public LiveData<List<StoreAlbumModel>> getNoLimitAlbums() {
    final String _sql = "select * from tableStoreAlbumModel where has_limit==0";
    // The second argument is 0 because the SQL has no ? placeholders. The same _statement is
    // reused each time the LiveData runs the query again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array sets which tables the invalidation tracker watches, so a change to
    // tableStoreAlbumModel makes call() run again. The false flag means the query is not wrapped
    // in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tableStoreAlbumModel"}, false, new Callable<List<StoreAlbumModel>>() {
      @Override
      public List<StoreAlbumModel> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name once per query, so the column order returned by
          // select * does not matter. A missing column throws here, before any row is read.
          final int _cursorIndexOfHasLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "has_limit");
          final int _cursorIndexOfIdAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "id_album");
          final int _cursorIndexOfLinkImg = CursorUtil.getColumnIndexOrThrow(_cursor, "link_img");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          // The list is sized from the row count. An empty result gives an empty list, never null.
          final List<StoreAlbumModel> _result = new ArrayList<StoreAlbumModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StoreAlbumModel _item;
            _item = new StoreAlbumModel();
            // Any nonzero stored value reads back as true. For example, a row written with 1 gives
            // hasLimit true.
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
          // Closing in finally releases the cursor even when a column lookup or a read throws.
          _cursor.close();
        }
      }

      // release() runs only when this Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteNoLimitAlbums() {
    // Same sequence as deleteLimitedAlbums, but this statement removes only the has_limit==0 rows.
    this.__db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteNoLimitAlbums.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteNoLimitAlbums.release(_stmt);
    }
  }

  @Override
  public LiveData<List<StoreAlbumModel>> getLimitedAlbums() {
    // Differs from getNoLimitAlbums only in the has_limit==1 filter; the row-to-object mapping
    // below is the same.
    final String _sql = "select * from tableStoreAlbumModel where has_limit==1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"tableStoreAlbumModel"}, false, new Callable<List<StoreAlbumModel>>() {
      @Override
      public List<StoreAlbumModel> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfHasLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "has_limit");
          final int _cursorIndexOfIdAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "id_album");
          final int _cursorIndexOfLinkImg = CursorUtil.getColumnIndexOrThrow(_cursor, "link_img");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final List<StoreAlbumModel> _result = new ArrayList<StoreAlbumModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StoreAlbumModel _item;
            _item = new StoreAlbumModel();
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
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertAlbums(final List<StoreAlbumModel> albums) {
    // The whole list goes through one insert() call between beginTransaction() and endTransaction(). setTransactionSuccessful() runs only if insert() finishes
    // without throwing. Duplicates within the list, or against stored rows, are dropped by OR
    // IGNORE.
    this.__db.assertNotMainThread();
    // An empty list still opens and commits a transaction, writes nothing and raises no error.
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfStoreAlbumModel.insert(albums);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }
}
