package data.album;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import e1.m_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import model.StoreAlbumModel;

import z0.c0_2;
import z0.h_2;
import z0.t_2;
import z0.w_2;

/**
 * Reads and writes tableStoreAlbumModel, which holds two separate sets of albums split by
 * has_limit: 1 for limited, 0 for not. Each set has its own query and its own delete, so one set
 * can be replaced without touching the other.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AlbumDaoImpl implements AlbumDao {
  private final t_2 __db;

  private final h_2<StoreAlbumModel> __insertionAdapterOfTableStoreAlbumModel;

  private final c0_2 __preparedStmtOfDeleteNoLimitAlbums;

  private final c0_2 __preparedStmtOfDeleteLimitedAlbums;

  public AlbumDaoImpl(t_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfTableStoreAlbumModel = new h_2<StoreAlbumModel>(__db) {
      @Override
      public String e() {
        // With OR IGNORE, a row that breaks a uniqueness constraint is skipped without error.
        // Re-inserting an album keeps the stored row rather than updating it.
        return "INSERT OR IGNORE INTO `tableStoreAlbumModel` (`has_limit`,`id_album`,`link_img`,`page`,`rank`,`title`,`total`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void i(m_2 stmt, StoreAlbumModel value) {
        // Placeholders are 1-based and follow the column list above: 1 has_limit, 2 id_album, 3
        // link_img, 4 page, 5 rank, 6 title, 7 total. Reordering either side silently swaps
        // values. hasLimit is stored as exactly 1 or 0, the values the deletes and queries filter
        // on.
        stmt.z(1, value.hasLimit ? 1 : 0);
        // Null strings are bound as SQL NULL, and the read side maps NULL back to null.
        if (value.idAlbum == null) {
          stmt.P(2);
        } else {
          stmt.o(2, value.idAlbum);
        }
        if (value.linkImg == null) {
          stmt.P(3);
        } else {
          stmt.o(3, value.linkImg);
        }
        stmt.z(4, value.page);
        stmt.z(5, value.rank);
        if (value.title == null) {
          stmt.P(6);
        } else {
          stmt.o(6, value.title);
        }
        stmt.z(7, value.total);
      }
    };
    this.__preparedStmtOfDeleteNoLimitAlbums = new c0_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM tableStoreAlbumModel where has_limit==0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLimitedAlbums = new c0_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM tableStoreAlbumModel where has_limit==1";
        return _query;
      }
    };
  }

  // Every column is a primitive or a String, so no converters are listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteLimitedAlbums() {
    // Removes only rows with has_limit==1. A() is reached only when p() returns without throwing.
    // The finally block always runs i() and passes _stmt to h(), also when p() throws.
    this.__db.d();
    final m_2 _stmt = this.__preparedStmtOfDeleteLimitedAlbums.b();
    this.__db.e();
    try {
      _stmt.p();
      this.__db.A();
    } finally {
      this.__db.i();
      this.__preparedStmtOfDeleteLimitedAlbums.h(_stmt);
    }
  }

  @Override
  public LiveData<List<StoreAlbumModel>> getNoLimitAlbums() {
    // Only rows whose has_limit is exactly 0 match. Each call() runs the whole query again and
    // builds a new list. An empty table gives an empty list, never null.
    final String _sql = "select * from tableStoreAlbumModel where has_limit==0";
    final w_2 _statement = w_2.h(_sql, 0);
    return __db.l().d(new String[]{"tableStoreAlbumModel"}, false, new Callable<List<StoreAlbumModel>>() {
      @Override
      public List<StoreAlbumModel> call() {
        // The cursor is closed in the finally block even if reading a column throws.
        final Cursor _cursor = b1.b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfHasLimit = b1.a_2.e(_cursor, "has_limit");
          final int _cursorIndexOfIdAlbum = b1.a_2.e(_cursor, "id_album");
          final int _cursorIndexOfLinkImg = b1.a_2.e(_cursor, "link_img");
          final int _cursorIndexOfPage = b1.a_2.e(_cursor, "page");
          final int _cursorIndexOfRank = b1.a_2.e(_cursor, "rank");
          final int _cursorIndexOfTitle = b1.a_2.e(_cursor, "title");
          final int _cursorIndexOfTotal = b1.a_2.e(_cursor, "total");
          final List<StoreAlbumModel> _result = new ArrayList<StoreAlbumModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StoreAlbumModel _item;
            _item = new StoreAlbumModel();
            final boolean _tmpHasLimit;
            // Any nonzero value reads as true, though this query only returns rows with 0.
            _tmpHasLimit = _cursor.getInt(_cursorIndexOfHasLimit) != 0;
            _item.hasLimit = _tmpHasLimit;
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

      // K() runs only when this Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.K();
      }
    });
  }

  @Override
  public void deleteNoLimitAlbums() {
    // Same steps as deleteLimitedAlbums, for rows with has_limit==0.
    this.__db.d();
    final m_2 _stmt = this.__preparedStmtOfDeleteNoLimitAlbums.b();
    this.__db.e();
    try {
      _stmt.p();
      this.__db.A();
    } finally {
      this.__db.i();
      this.__preparedStmtOfDeleteNoLimitAlbums.h(_stmt);
    }
  }

  @Override
  public LiveData<List<StoreAlbumModel>> getLimitedAlbums() {
    // Same row mapping as getNoLimitAlbums, for rows with has_limit==1.
    final String _sql = "select * from tableStoreAlbumModel where has_limit==1";
    final w_2 _statement = w_2.h(_sql, 0);
    return __db.l().d(new String[]{"tableStoreAlbumModel"}, false, new Callable<List<StoreAlbumModel>>() {
      @Override
      public List<StoreAlbumModel> call() {
        final Cursor _cursor = b1.b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfHasLimit = b1.a_2.e(_cursor, "has_limit");
          final int _cursorIndexOfIdAlbum = b1.a_2.e(_cursor, "id_album");
          final int _cursorIndexOfLinkImg = b1.a_2.e(_cursor, "link_img");
          final int _cursorIndexOfPage = b1.a_2.e(_cursor, "page");
          final int _cursorIndexOfRank = b1.a_2.e(_cursor, "rank");
          final int _cursorIndexOfTitle = b1.a_2.e(_cursor, "title");
          final int _cursorIndexOfTotal = b1.a_2.e(_cursor, "total");
          final List<StoreAlbumModel> _result = new ArrayList<StoreAlbumModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StoreAlbumModel _item;
            _item = new StoreAlbumModel();
            final boolean _tmpHasLimit;
            _tmpHasLimit = _cursor.getInt(_cursorIndexOfHasLimit) != 0;
            _item.hasLimit = _tmpHasLimit;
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
        _statement.K();
      }
    });
  }

  @Override
  public void insertAlbums(final List<StoreAlbumModel> albums) {
    // The whole list goes through one j() call between e() and i(). A() runs only if j() finishes
    // without throwing. Duplicates within the list, or against stored rows, are dropped by OR
    // IGNORE.
    this.__db.d();
    this.__db.e();
    try {
      this.__insertionAdapterOfTableStoreAlbumModel.j(albums);
      this.__db.A();
    } finally {
      this.__db.i();
    }
  }
}
