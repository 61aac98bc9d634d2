/*
 * Implements ImageDao over a RoomDatabase. replaceImages writes a whole batch in one transaction
 * through an INSERT OR REPLACE adapter that is built once and reused. getImages returns LiveData
 * of every row, and it requeries whenever the invalidation tracker reports a change to
 * tableImageModel. All six columns are strings, mapped field by field in both directions, so a
 * null field is stored as SQL NULL and read back as null.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import data.album.ImageDao;
import items.ImageItem;

/**
 * Reads and writes tableImageModel. An image whose key is already stored replaces that row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageDaoImpl implements ImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ImageItem> __insertionAdapterOfImageItem;

  public ImageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImageItem = new EntityInsertionAdapter<ImageItem>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets bind indexes 1 to 6 below; reordering one without the other
        // would put values in the wrong columns.
        return "INSERT OR REPLACE INTO `tableImageModel` (`hash_code_list_album_of_image`,`hash_code_list_tag_of_image`,`id_image`,`link_img`,`list_album_of_image`,`list_tag_of_image`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageItem value) {
        // Every field gets the same check, because bindString does not take null.
        if (value.hashCodeListAlbumOfImage == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.hashCodeListAlbumOfImage);
        }
        if (value.hashCodeListTagOfImage == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.hashCodeListTagOfImage);
        }
        if (value.idImage == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.idImage);
        }
        if (value.linkImg == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.linkImg);
        }
        if (value.listAlbumOfImage == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.listAlbumOfImage);
        }
        if (value.listTagOfImage == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.listTagOfImage);
        }
      }
    };
  }

  // Every column is a String, so no converters are listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void replaceImages(final List<ImageItem> images) {
    // Fails fast on the main thread, before the transaction starts.
    this.__db.assertNotMainThread();
    // One transaction for the batch: an exception skips setTransactionSuccessful, so
    // endTransaction rolls back every image already written in this call.
    this.__db.beginTransaction();
    try {
      // Rows are written in list order, so if the list holds two images with the same key, the
      // later one is what remains stored.
      this.__insertionAdapterOfImageItem.insert(images);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ImageItem>> getImages() {
    // No WHERE and no ORDER BY: every row comes back, in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM tableImageModel";
    // Zero arguments, so nothing is bound; the same statement serves every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only writes to tableImageModel make this LiveData run the query again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tableImageModel"}, false, new Callable<List<ImageItem>>() {
      @Override
      public List<ImageItem> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions are looked up by column name on each run, so they do not depend on the
          // column order; a missing column throws.
          final int _cursorIndexOfHashCodeListAlbumOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_code_list_album_of_image");
          final int _cursorIndexOfHashCodeListTagOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_code_list_tag_of_image");
          final int _cursorIndexOfIdImage = CursorUtil.getColumnIndexOrThrow(_cursor, "id_image");
          final int _cursorIndexOfLinkImg = CursorUtil.getColumnIndexOrThrow(_cursor, "link_img");
          final int _cursorIndexOfListAlbumOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "list_album_of_image");
          final int _cursorIndexOfListTagOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "list_tag_of_image");
          // Sized to the row count before reading, so the list does not grow while rows are added.
          final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ImageItem _item;
            _item = new ImageItem();
            // isNull is checked first so that a NULL column gives a null field, for all six
            // columns alike.
            if (_cursor.isNull(_cursorIndexOfHashCodeListAlbumOfImage)) {
              _item.hashCodeListAlbumOfImage = null;
            } else {
              _item.hashCodeListAlbumOfImage = _cursor.getString(_cursorIndexOfHashCodeListAlbumOfImage);
            }
            if (_cursor.isNull(_cursorIndexOfHashCodeListTagOfImage)) {
              _item.hashCodeListTagOfImage = null;
            } else {
              _item.hashCodeListTagOfImage = _cursor.getString(_cursorIndexOfHashCodeListTagOfImage);
            }
            if (_cursor.isNull(_cursorIndexOfIdImage)) {
              _item.idImage = null;
            } else {
              _item.idImage = _cursor.getString(_cursorIndexOfIdImage);
            }
            if (_cursor.isNull(_cursorIndexOfLinkImg)) {
              _item.linkImg = null;
            } else {
              _item.linkImg = _cursor.getString(_cursorIndexOfLinkImg);
            }
            if (_cursor.isNull(_cursorIndexOfListAlbumOfImage)) {
              _item.listAlbumOfImage = null;
            } else {
              _item.listAlbumOfImage = _cursor.getString(_cursorIndexOfListAlbumOfImage);
            }
            if (_cursor.isNull(_cursorIndexOfListTagOfImage)) {
              _item.listTagOfImage = null;
            } else {
              _item.listTagOfImage = _cursor.getString(_cursorIndexOfListTagOfImage);
            }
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
