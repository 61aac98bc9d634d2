/*
 * Implements the abstract database for Room. It names the five tables that change tracking watches
 * and builds the open helper, whose delegate creates, drops, validates and reports on those
 * tables. It empties them in one transaction and lazily builds one instance of each DAO.
 * RoomOpenHelper compares the identity hash stored in room_master_table with the one passed here
 * to decide whether the file matches this schema. On open, the delegate records the database
 * handle and starts the invalidation tracker before user callbacks run, and the LiveData queries
 * rely on that tracker.
 */
package lm.clock.widget.data.room_sqlite;

import androidx.room.DatabaseConfiguration;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import data.album.AlbumDao;
import data.album.AlbumDaoImpl;
import data.album.HistoryDao;
import dao.HistoryDaoImpl;
import data.album.ImageDao;
import dao.ImageDaoImpl;
import data.album.StoreAlbumDao;
import dao.StoreAlbumDaoImpl;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

/**
 * Each table is listed in createInvalidationTracker(), created in createAllTables, dropped in dropAllTables and checked in onValidateSchema of the callback.
 * Changing a table means changing all four places together with its column list.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyRoomDatabase_Impl extends MyRoomDatabase {

    // Each DAO field is volatile, so the unlocked null check in its accessor sees a fully
    // constructed object once another thread has published it. The same holds for the three fields
    // below.
    private volatile HistoryDao _historyDao;

    private volatile ImageDao _imageDao;

    private volatile StoreAlbumDao _storeAlbumDao;

    private volatile AlbumDao _albumDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables and no views are declared, so both maps are empty and the tracker
        // watches only the five table names given.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables,
                "tableHistoryForWidgetModel","tableImageModel","tableStoreAlbumModel","tableDetailStoreAlbumModel","tableHomeModel");
    }

    // Combines the delegate, which carries schema version 1, with the expected identity hash and a
    // legacy hash, then asks the configured factory for the actual SQLite helper.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // The first string passed after the callback must stay identical to the value written into
        // room_master_table in createAllTables.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // Runs for a new database file, and again after dropAllTables when the destructive
            // fallback applies. IF NOT EXISTS makes a repeat on existing tables a no-op.
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // The composite key lets the same link_img appear once for each key_enum_layout
                // value.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tableHistoryForWidgetModel` (`key_enum_layout` INTEGER NOT NULL, `link_img` TEXT NOT NULL, PRIMARY KEY(`link_img`, `key_enum_layout`))");
                // Both list hashes belong to the key but the two list columns do not. So an image
                // with the same link and id but another list hash is stored as a separate row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tableImageModel` (`hash_code_list_album_of_image` TEXT NOT NULL, `hash_code_list_tag_of_image` TEXT NOT NULL, `id_image` TEXT NOT NULL, `link_img` TEXT NOT NULL, `list_album_of_image` TEXT, `list_tag_of_image` TEXT, PRIMARY KEY(`link_img`, `id_image`, `hash_code_list_album_of_image`, `hash_code_list_tag_of_image`))");
                // rank is the only one of the seven columns outside the key, so rows that differ
                // only in rank share the same key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tableStoreAlbumModel` (`has_limit` INTEGER NOT NULL, `id_album` TEXT NOT NULL, `link_img` TEXT NOT NULL, `page` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `title` TEXT NOT NULL, `total` INTEGER NOT NULL, PRIMARY KEY(`has_limit`, `link_img`, `title`, `id_album`, `total`, `page`))");
                // list_page_detail is the only nullable column and lies outside the key, so rows
                // are told apart by id_album, the list hash and index_page.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tableDetailStoreAlbumModel` (`hash_code_list_page_detail` TEXT NOT NULL, `id_album` TEXT NOT NULL, `index_page` INTEGER NOT NULL, `list_page_detail` TEXT, PRIMARY KEY(`id_album`, `hash_code_list_page_detail`, `index_page`))");
                // detail is the only nullable column. Its hash, not the text itself, is part of
                // the key together with id_tag and index_page.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tableHomeModel` (`detail` TEXT, `hash_code_detail` TEXT NOT NULL, `id_tag` TEXT NOT NULL, `index_page` INTEGER NOT NULL, PRIMARY KEY(`id_tag`, `hash_code_detail`, `index_page`))");
                // room_master_table stores the identity hash that RoomOpenHelper reads on later
                // opens to detect a schema built from another definition.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id makes INSERT OR REPLACE overwrite the single row instead of adding
                // another.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0efe93127e9693ebfd450bfef18eb390')");
            }

            // MyRoomDatabase sets fallbackToDestructiveMigration and adds no migrations, so a
            // version change lands here and every stored row is lost.
            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Drops the same five tables that createAllTables creates. A table left out here would survive,
                // and the next CREATE ... IF NOT EXISTS would skip it, keeping its old layout.
                _db.execSQL("DROP TABLE IF EXISTS `tableHistoryForWidgetModel`");
                _db.execSQL("DROP TABLE IF EXISTS `tableImageModel`");
                _db.execSQL("DROP TABLE IF EXISTS `tableStoreAlbumModel`");
                _db.execSQL("DROP TABLE IF EXISTS `tableDetailStoreAlbumModel`");
                _db.execSQL("DROP TABLE IF EXISTS `tableHomeModel`");
                // Entries of mCallbacks are notified only after every table is gone.
                if (MyRoomDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = MyRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        // Each registered callback hears of the destructive migration in
                        // registration order, with the five tables already dropped.
                        MyRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // RoomOpenHelper calls this after createAllTables, so callbacks see the full schema on
            // a fresh file.
            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                if (MyRoomDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = MyRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        MyRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // Field mDatabase is set before internalInitInvalidationTracker and before the listeners run, so both already see this
                // handle.
                MyRoomDatabase_Impl.this.mDatabase = _db;
                // Starts observing table changes on this connection. Queries returned as LiveData
                // refresh only once this has run.
                MyRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (MyRoomDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = MyRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        MyRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
                // Removes any FTS content-sync triggers left in the file after a migration.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks the five tables in the order createAllTables makes them and returns a failure
            // at the first mismatch, naming the table, its model class and both layouts. A failed
            // result stops the database from opening.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // The third argument mirrors NOT NULL. The fourth is the column's position in the
                // PRIMARY KEY declared in createAllTables, and 0 for columns outside it. Example: link_img is 1
                // and key_enum_layout is 2 because the key is declared (link_img,
                // key_enum_layout).
                final HashMap<String, TableInfo.Column> _columnsTableHistoryForWidgetModel = new HashMap<String, TableInfo.Column>(2);
                // A null fifth argument means the column must have no DEFAULT clause on disk.
                _columnsTableHistoryForWidgetModel.put("key_enum_layout", new TableInfo.Column("key_enum_layout", "INTEGER", true, 2, null, 1));
                _columnsTableHistoryForWidgetModel.put("link_img", new TableInfo.Column("link_img", "TEXT", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableHistoryForWidgetModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableHistoryForWidgetModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableHistoryForWidgetModel = new TableInfo("tableHistoryForWidgetModel", _columnsTableHistoryForWidgetModel, _foreignKeysTableHistoryForWidgetModel, _indicesTableHistoryForWidgetModel);
                // Builds the on-disk layout from the open file's table metadata, for comparison
                // with the expected one.
                final TableInfo _existingTableHistoryForWidgetModel = TableInfo.read(_db, "tableHistoryForWidgetModel");
                // Any difference in a column's type, nullability or key position makes the two
                // layouts unequal.
                if (!_infoTableHistoryForWidgetModel.equals(_existingTableHistoryForWidgetModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "tableHistoryForWidgetModel(lm.clock.widget.models.table_room.HistoryForWidgetModel).\n"
                            + " Expected:\n" + _infoTableHistoryForWidgetModel + "\n"
                            + " Found:\n" + _existingTableHistoryForWidgetModel);
                }
                final HashMap<String, TableInfo.Column> _columnsTableImageModel = new HashMap<String, TableInfo.Column>(6);
                _columnsTableImageModel.put("hash_code_list_album_of_image", new TableInfo.Column("hash_code_list_album_of_image", "TEXT", true, 3, null, 1));
                // hash_code_list_tag_of_image is 4 because it is fourth in the declared key,
                // although the map lists it second. Map order plays no part in the comparison.
                _columnsTableImageModel.put("hash_code_list_tag_of_image", new TableInfo.Column("hash_code_list_tag_of_image", "TEXT", true, 4, null, 1));
                _columnsTableImageModel.put("id_image", new TableInfo.Column("id_image", "TEXT", true, 2, null, 1));
                _columnsTableImageModel.put("link_img", new TableInfo.Column("link_img", "TEXT", true, 1, null, 1));
                // The two list columns are nullable and outside the key, hence false and 0.
                _columnsTableImageModel.put("list_album_of_image", new TableInfo.Column("list_album_of_image", "TEXT", false, 0, null, 1));
                _columnsTableImageModel.put("list_tag_of_image", new TableInfo.Column("list_tag_of_image", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableImageModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableImageModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableImageModel = new TableInfo("tableImageModel", _columnsTableImageModel, _foreignKeysTableImageModel, _indicesTableImageModel);
                final TableInfo _existingTableImageModel = TableInfo.read(_db, "tableImageModel");
                if (!_infoTableImageModel.equals(_existingTableImageModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "tableImageModel(lm.clock.widget.models.wl4.img.ImageModel).\n"
                            + " Expected:\n" + _infoTableImageModel + "\n"
                            + " Found:\n" + _existingTableImageModel);
                }
                final HashMap<String, TableInfo.Column> _columnsTableStoreAlbumModel = new HashMap<String, TableInfo.Column>(7);
                // The declared key (has_limit, link_img, title, id_album, total, page) gives
                // positions 1 to 6, and rank, outside it, gets 0.
                _columnsTableStoreAlbumModel.put("has_limit", new TableInfo.Column("has_limit", "INTEGER", true, 1, null, 1));
                _columnsTableStoreAlbumModel.put("id_album", new TableInfo.Column("id_album", "TEXT", true, 4, null, 1));
                _columnsTableStoreAlbumModel.put("link_img", new TableInfo.Column("link_img", "TEXT", true, 2, null, 1));
                _columnsTableStoreAlbumModel.put("page", new TableInfo.Column("page", "INTEGER", true, 6, null, 1));
                _columnsTableStoreAlbumModel.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, 1));
                _columnsTableStoreAlbumModel.put("title", new TableInfo.Column("title", "TEXT", true, 3, null, 1));
                _columnsTableStoreAlbumModel.put("total", new TableInfo.Column("total", "INTEGER", true, 5, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableStoreAlbumModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableStoreAlbumModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableStoreAlbumModel = new TableInfo("tableStoreAlbumModel", _columnsTableStoreAlbumModel, _foreignKeysTableStoreAlbumModel, _indicesTableStoreAlbumModel);
                final TableInfo _existingTableStoreAlbumModel = TableInfo.read(_db, "tableStoreAlbumModel");
                if (!_infoTableStoreAlbumModel.equals(_existingTableStoreAlbumModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "tableStoreAlbumModel(lm.clock.widget.models.wl4.StoreAlbumModel).\n"
                            + " Expected:\n" + _infoTableStoreAlbumModel + "\n"
                            + " Found:\n" + _existingTableStoreAlbumModel);
                }
                final HashMap<String, TableInfo.Column> _columnsTableDetailStoreAlbumModel = new HashMap<String, TableInfo.Column>(4);
                // From the key (id_album, hash_code_list_page_detail, index_page), id_album is 1
                // even though the map puts the hash first.
                _columnsTableDetailStoreAlbumModel.put("hash_code_list_page_detail", new TableInfo.Column("hash_code_list_page_detail", "TEXT", true, 2, null, 1));
                _columnsTableDetailStoreAlbumModel.put("id_album", new TableInfo.Column("id_album", "TEXT", true, 1, null, 1));
                _columnsTableDetailStoreAlbumModel.put("index_page", new TableInfo.Column("index_page", "INTEGER", true, 3, null, 1));
                _columnsTableDetailStoreAlbumModel.put("list_page_detail", new TableInfo.Column("list_page_detail", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableDetailStoreAlbumModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableDetailStoreAlbumModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableDetailStoreAlbumModel = new TableInfo("tableDetailStoreAlbumModel", _columnsTableDetailStoreAlbumModel, _foreignKeysTableDetailStoreAlbumModel, _indicesTableDetailStoreAlbumModel);
                final TableInfo _existingTableDetailStoreAlbumModel = TableInfo.read(_db, "tableDetailStoreAlbumModel");
                if (!_infoTableDetailStoreAlbumModel.equals(_existingTableDetailStoreAlbumModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "tableDetailStoreAlbumModel(lm.clock.widget.models.wl4.DetailStoreAlbumModel).\n"
                            + " Expected:\n" + _infoTableDetailStoreAlbumModel + "\n"
                            + " Found:\n" + _existingTableDetailStoreAlbumModel);
                }
                final HashMap<String, TableInfo.Column> _columnsTableHomeModel = new HashMap<String, TableInfo.Column>(4);
                // detail is nullable and outside the key, while hash_code_detail is 2 and id_tag
                // is 1 from the key (id_tag, hash_code_detail, index_page).
                _columnsTableHomeModel.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, 1));
                _columnsTableHomeModel.put("hash_code_detail", new TableInfo.Column("hash_code_detail", "TEXT", true, 2, null, 1));
                _columnsTableHomeModel.put("id_tag", new TableInfo.Column("id_tag", "TEXT", true, 1, null, 1));
                _columnsTableHomeModel.put("index_page", new TableInfo.Column("index_page", "INTEGER", true, 3, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableHomeModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableHomeModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableHomeModel = new TableInfo("tableHomeModel", _columnsTableHomeModel, _foreignKeysTableHomeModel, _indicesTableHomeModel);
                final TableInfo _existingTableHomeModel = TableInfo.read(_db, "tableHomeModel");
                if (!_infoTableHomeModel.equals(_existingTableHomeModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "tableHomeModel(lm.clock.widget.models.wl4.HomeModel).\n"
                            + " Expected:\n" + _infoTableHomeModel + "\n"
                            + " Found:\n" + _existingTableHomeModel);
                }
                // Reached only when all five tables matched their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0efe93127e9693ebfd450bfef18eb390", "24de503521b6629b270d178a5cb79b9a");
        // The helper opens the file named in the builder, the transformed prefix plus _V8_0, and
        // routes its lifecycle events to the RoomOpenHelper above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the builder's configuration. Creating the helper does not run the
        // delegate yet; that happens when a readable or writable database is first requested.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Empties the same five tables, keeping their layout. RoomDatabase declares it abstract.
    @Override
    public void clearAllTables() {
        // The builder in MyRoomDatabase does not allow main-thread queries, so calling this from
        // the main thread throws.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The five deletes share one transaction: either every table is emptied or, if one
            // fails, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `tableHistoryForWidgetModel`");
            _db.execSQL("DELETE FROM `tableImageModel`");
            _db.execSQL("DELETE FROM `tableStoreAlbumModel`");
            _db.execSQL("DELETE FROM `tableDetailStoreAlbumModel`");
            _db.execSQL("DELETE FROM `tableHomeModel`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even after a failed delete and commits only if
            // setTransactionSuccessful was reached.
            super.endTransaction();
            // A full WAL checkpoint moves pending pages into the main file before VACUUM rebuilds
            // it. The cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped when clearAllTables was called
            // while an outer transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // There are no automatic migrations, and the builder adds no manual ones, so any version
        // change goes through the destructive fallback.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because no auto-migration needs a spec class.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each DAO interface maps to the converters reported by its own implementation.
        _typeConvertersMap.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ImageDao.class, ImageDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(StoreAlbumDao.class, StoreAlbumDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AlbumDao.class, AlbumDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // The unlocked read returns the cached DAO cheaply. The locked recheck ensures two racing
    // threads never build two instances.
    @Override
    public HistoryDao historyDao() {
        if (_historyDao != null) {
            return _historyDao;
        } else {
            synchronized(this) {
                if(_historyDao == null) {
                    _historyDao = new HistoryDaoImpl(this);
                }
                return _historyDao;
            }
        }
    }

    @Override
    public ImageDao imageDao() {
        if (_imageDao != null) {
            return _imageDao;
        } else {
            synchronized(this) {
                if(_imageDao == null) {
                    _imageDao = new ImageDaoImpl(this);
                }
                return _imageDao;
            }
        }
    }

    @Override
    public StoreAlbumDao storeAlbumDao() {
        if (_storeAlbumDao != null) {
            return _storeAlbumDao;
        } else {
            synchronized(this) {
                if(_storeAlbumDao == null) {
                    _storeAlbumDao = new StoreAlbumDaoImpl(this);
                }
                return _storeAlbumDao;
            }
        }
    }

    // All four accessors lock on this database object, so building one DAO briefly blocks building
    // the others. Reads of an already built DAO never wait.
    @Override
    public AlbumDao albumDao() {
        if (_albumDao != null) {
            return _albumDao;
        } else {
            synchronized(this) {
                if(_albumDao == null) {
                    _albumDao = new AlbumDaoImpl(this);
                }
                return _albumDao;
            }
        }
    }
}
