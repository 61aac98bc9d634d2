package lm.clock.widget.data.room_sqlite;

import e1.i_2;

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

import z0.n_2;
import z0.t_2;
import z0.v_2;

/**
 * Each table is listed in g(), created in a, dropped in b and checked in g of the callback.
 * Changing a table means changing all four places together with its column list.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyRoomDatabase_Impl extends MyRoomDatabase {

    private volatile HistoryDao _historyDao;

    private volatile ImageDao _imageDao;

    private volatile StoreAlbumDao _storeAlbumDao;

    private volatile AlbumDao _homeDao;

    // Lists the same five tables the open callback creates. A table added there must also be named
    // here.
    @Override
    protected n_2 g() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new n_2(this, _shadowTablesMap, _viewTables,
                "tableHistoryForWidgetModel","tableImageModel","tableStoreAlbumModel","tableDetailStoreAlbumModel","tableHomeModel");
    }

    @Override
    protected e1.j_2 h(final z0.f_2 configuration) {
        // The first string passed after the callback must stay identical to the value written into
        // room_master_table in a.
        final v_2 _openCallback = new v_2(configuration, new v_2.b_2(1) {
            @Override
            public void a(final i_2 _db) {
                // The key is (link_img, key_enum_layout). One image stored under two layouts makes
                // two rows, while repeating the same pair collides on the key.
                _db.n("CREATE TABLE IF NOT EXISTS `tableHistoryForWidgetModel` (`key_enum_layout` INTEGER NOT NULL, `link_img` TEXT NOT NULL, PRIMARY KEY(`link_img`, `key_enum_layout`))");
                // All four key columns count toward identity, so rows that differ only in a
                // hash_code column coexist. The two list columns are the only nullable ones.
                _db.n("CREATE TABLE IF NOT EXISTS `tableImageModel` (`hash_code_list_album_of_image` TEXT NOT NULL, `hash_code_list_tag_of_image` TEXT NOT NULL, `id_image` TEXT NOT NULL, `link_img` TEXT NOT NULL, `list_album_of_image` TEXT, `list_tag_of_image` TEXT, PRIMARY KEY(`link_img`, `id_image`, `hash_code_list_album_of_image`, `hash_code_list_tag_of_image`))");
                // rank is the only column outside the six-column key, so two rows that differ only
                // in rank collide.
                _db.n("CREATE TABLE IF NOT EXISTS `tableStoreAlbumModel` (`has_limit` INTEGER NOT NULL, `id_album` TEXT NOT NULL, `link_img` TEXT NOT NULL, `page` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `title` TEXT NOT NULL, `total` INTEGER NOT NULL, PRIMARY KEY(`has_limit`, `link_img`, `title`, `id_album`, `total`, `page`))");
                _db.n("CREATE TABLE IF NOT EXISTS `tableDetailStoreAlbumModel` (`hash_code_list_page_detail` TEXT NOT NULL, `id_album` TEXT NOT NULL, `index_page` INTEGER NOT NULL, `list_page_detail` TEXT, PRIMARY KEY(`id_album`, `hash_code_list_page_detail`, `index_page`))");
                _db.n("CREATE TABLE IF NOT EXISTS `tableHomeModel` (`detail` TEXT, `hash_code_detail` TEXT NOT NULL, `id_tag` TEXT NOT NULL, `index_page` INTEGER NOT NULL, PRIMARY KEY(`id_tag`, `hash_code_detail`, `index_page`))");
                _db.n("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row always uses id 42 with INSERT OR REPLACE, so running this again keeps a
                // single row.
                _db.n("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0efe93127e9693ebfd450bfef18eb390')");
            }

            @Override
            public void b(final i_2 _db) {
                // Drops the same five tables that a creates. A table left out here would survive,
                // and the next CREATE ... IF NOT EXISTS would skip it, keeping its old layout.
                _db.n("DROP TABLE IF EXISTS `tableHistoryForWidgetModel`");
                _db.n("DROP TABLE IF EXISTS `tableImageModel`");
                _db.n("DROP TABLE IF EXISTS `tableStoreAlbumModel`");
                _db.n("DROP TABLE IF EXISTS `tableDetailStoreAlbumModel`");
                _db.n("DROP TABLE IF EXISTS `tableHomeModel`");
                // Entries of h are notified only after every table is gone.
                if (MyRoomDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = MyRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        ((t_2.b_2) MyRoomDatabase_Impl.this.h.get(_i)).b(_db);
                    }
                }
            }

            @Override
            public void c(final i_2 _db) {
                if (MyRoomDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = MyRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        ((t_2.b_2) MyRoomDatabase_Impl.this.h.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void d(final i_2 _db) {
                // Field a is set before v and before the listeners run, so both already see this
                // handle.
                MyRoomDatabase_Impl.this.a = _db;
                MyRoomDatabase_Impl.this.v(_db);
                if (MyRoomDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = MyRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        ((t_2.b_2) MyRoomDatabase_Impl.this.h.get(_i)).c(_db);
                    }
                }
            }

            @Override
            public void e(final i_2 _db) {
            }

            @Override
            public void f(final i_2 _db) {
                b1.b_2.a(_db);
            }

            @Override
            public v_2.c_2 g(final i_2 _db) {
                // The third argument mirrors NOT NULL. The fourth is the column's position in the
                // PRIMARY KEY declared in a, and 0 for columns outside it. Example: link_img is 1
                // and key_enum_layout is 2 because the key is declared (link_img,
                // key_enum_layout).
                final HashMap<String, b1.e_2.a_2> _columnsTableHistoryForWidgetModel = new HashMap<String, b1.e_2.a_2>(2);
                _columnsTableHistoryForWidgetModel.put("key_enum_layout", new b1.e_2.a_2("key_enum_layout", "INTEGER", true, 2, null, 1));
                _columnsTableHistoryForWidgetModel.put("link_img", new b1.e_2.a_2("link_img", "TEXT", true, 1, null, 1));
                final HashSet<b1.e_2.c_2> _foreignKeysTableHistoryForWidgetModel = new HashSet<b1.e_2.c_2>(0);
                final HashSet<b1.e_2.e_3> _indicesTableHistoryForWidgetModel = new HashSet<b1.e_2.e_3>(0);
                final b1.e_2 _infoTableHistoryForWidgetModel = new b1.e_2("tableHistoryForWidgetModel", _columnsTableHistoryForWidgetModel, _foreignKeysTableHistoryForWidgetModel, _indicesTableHistoryForWidgetModel);
                final b1.e_2 _existingTableHistoryForWidgetModel = b1.e_2.a(_db, "tableHistoryForWidgetModel");
                // A mismatch returns at once with an Expected/Found message, so the tables after
                // this one are not checked.
                if (!_infoTableHistoryForWidgetModel.equals(_existingTableHistoryForWidgetModel)) {
                    return new v_2.c_2(false, "tableHistoryForWidgetModel(lm.clock.widget.models.table_room.HistoryForWidgetModel).\n"
                            + " Expected:\n" + _infoTableHistoryForWidgetModel + "\n"
                            + " Found:\n" + _existingTableHistoryForWidgetModel);
                }
                // Key positions follow PRIMARY KEY(link_img, id_image,
                // hash_code_list_album_of_image, hash_code_list_tag_of_image), giving 1 to 4. The
                // list columns are 0 and not required.
                final HashMap<String, b1.e_2.a_2> _columnsTableImageModel = new HashMap<String, b1.e_2.a_2>(6);
                _columnsTableImageModel.put("hash_code_list_album_of_image", new b1.e_2.a_2("hash_code_list_album_of_image", "TEXT", true, 3, null, 1));
                _columnsTableImageModel.put("hash_code_list_tag_of_image", new b1.e_2.a_2("hash_code_list_tag_of_image", "TEXT", true, 4, null, 1));
                _columnsTableImageModel.put("id_image", new b1.e_2.a_2("id_image", "TEXT", true, 2, null, 1));
                _columnsTableImageModel.put("link_img", new b1.e_2.a_2("link_img", "TEXT", true, 1, null, 1));
                _columnsTableImageModel.put("list_album_of_image", new b1.e_2.a_2("list_album_of_image", "TEXT", false, 0, null, 1));
                _columnsTableImageModel.put("list_tag_of_image", new b1.e_2.a_2("list_tag_of_image", "TEXT", false, 0, null, 1));
                final HashSet<b1.e_2.c_2> _foreignKeysTableImageModel = new HashSet<b1.e_2.c_2>(0);
                final HashSet<b1.e_2.e_3> _indicesTableImageModel = new HashSet<b1.e_2.e_3>(0);
                final b1.e_2 _infoTableImageModel = new b1.e_2("tableImageModel", _columnsTableImageModel, _foreignKeysTableImageModel, _indicesTableImageModel);
                final b1.e_2 _existingTableImageModel = b1.e_2.a(_db, "tableImageModel");
                if (!_infoTableImageModel.equals(_existingTableImageModel)) {
                    return new v_2.c_2(false, "tableImageModel(lm.clock.widget.models.wl4.img.ImageModel).\n"
                            + " Expected:\n" + _infoTableImageModel + "\n"
                            + " Found:\n" + _existingTableImageModel);
                }
                // Key positions follow PRIMARY KEY(has_limit, link_img, title, id_album, total,
                // page), running from has_limit at 1 to page at 6. rank is 0.
                final HashMap<String, b1.e_2.a_2> _columnsTableStoreAlbumModel = new HashMap<String, b1.e_2.a_2>(7);
                _columnsTableStoreAlbumModel.put("has_limit", new b1.e_2.a_2("has_limit", "INTEGER", true, 1, null, 1));
                _columnsTableStoreAlbumModel.put("id_album", new b1.e_2.a_2("id_album", "TEXT", true, 4, null, 1));
                _columnsTableStoreAlbumModel.put("link_img", new b1.e_2.a_2("link_img", "TEXT", true, 2, null, 1));
                _columnsTableStoreAlbumModel.put("page", new b1.e_2.a_2("page", "INTEGER", true, 6, null, 1));
                _columnsTableStoreAlbumModel.put("rank", new b1.e_2.a_2("rank", "INTEGER", true, 0, null, 1));
                _columnsTableStoreAlbumModel.put("title", new b1.e_2.a_2("title", "TEXT", true, 3, null, 1));
                _columnsTableStoreAlbumModel.put("total", new b1.e_2.a_2("total", "INTEGER", true, 5, null, 1));
                final HashSet<b1.e_2.c_2> _foreignKeysTableStoreAlbumModel = new HashSet<b1.e_2.c_2>(0);
                final HashSet<b1.e_2.e_3> _indicesTableStoreAlbumModel = new HashSet<b1.e_2.e_3>(0);
                final b1.e_2 _infoTableStoreAlbumModel = new b1.e_2("tableStoreAlbumModel", _columnsTableStoreAlbumModel, _foreignKeysTableStoreAlbumModel, _indicesTableStoreAlbumModel);
                final b1.e_2 _existingTableStoreAlbumModel = b1.e_2.a(_db, "tableStoreAlbumModel");
                if (!_infoTableStoreAlbumModel.equals(_existingTableStoreAlbumModel)) {
                    return new v_2.c_2(false, "tableStoreAlbumModel(lm.clock.widget.models.wl4.StoreAlbumModel).\n"
                            + " Expected:\n" + _infoTableStoreAlbumModel + "\n"
                            + " Found:\n" + _existingTableStoreAlbumModel);
                }
                // Positions follow PRIMARY KEY(id_album, hash_code_list_page_detail, index_page).
                // list_page_detail is 0 and nullable, matching its CREATE column.
                final HashMap<String, b1.e_2.a_2> _columnsTableDetailStoreAlbumModel = new HashMap<String, b1.e_2.a_2>(4);
                _columnsTableDetailStoreAlbumModel.put("hash_code_list_page_detail", new b1.e_2.a_2("hash_code_list_page_detail", "TEXT", true, 2, null, 1));
                _columnsTableDetailStoreAlbumModel.put("id_album", new b1.e_2.a_2("id_album", "TEXT", true, 1, null, 1));
                _columnsTableDetailStoreAlbumModel.put("index_page", new b1.e_2.a_2("index_page", "INTEGER", true, 3, null, 1));
                _columnsTableDetailStoreAlbumModel.put("list_page_detail", new b1.e_2.a_2("list_page_detail", "TEXT", false, 0, null, 1));
                final HashSet<b1.e_2.c_2> _foreignKeysTableDetailStoreAlbumModel = new HashSet<b1.e_2.c_2>(0);
                final HashSet<b1.e_2.e_3> _indicesTableDetailStoreAlbumModel = new HashSet<b1.e_2.e_3>(0);
                final b1.e_2 _infoTableDetailStoreAlbumModel = new b1.e_2("tableDetailStoreAlbumModel", _columnsTableDetailStoreAlbumModel, _foreignKeysTableDetailStoreAlbumModel, _indicesTableDetailStoreAlbumModel);
                final b1.e_2 _existingTableDetailStoreAlbumModel = b1.e_2.a(_db, "tableDetailStoreAlbumModel");
                if (!_infoTableDetailStoreAlbumModel.equals(_existingTableDetailStoreAlbumModel)) {
                    return new v_2.c_2(false, "tableDetailStoreAlbumModel(lm.clock.widget.models.wl4.DetailStoreAlbumModel).\n"
                            + " Expected:\n" + _infoTableDetailStoreAlbumModel + "\n"
                            + " Found:\n" + _existingTableDetailStoreAlbumModel);
                }
                // Positions follow PRIMARY KEY(id_tag, hash_code_detail, index_page). detail is
                // the only nullable column.
                final HashMap<String, b1.e_2.a_2> _columnsTableHomeModel = new HashMap<String, b1.e_2.a_2>(4);
                _columnsTableHomeModel.put("detail", new b1.e_2.a_2("detail", "TEXT", false, 0, null, 1));
                _columnsTableHomeModel.put("hash_code_detail", new b1.e_2.a_2("hash_code_detail", "TEXT", true, 2, null, 1));
                _columnsTableHomeModel.put("id_tag", new b1.e_2.a_2("id_tag", "TEXT", true, 1, null, 1));
                _columnsTableHomeModel.put("index_page", new b1.e_2.a_2("index_page", "INTEGER", true, 3, null, 1));
                final HashSet<b1.e_2.c_2> _foreignKeysTableHomeModel = new HashSet<b1.e_2.c_2>(0);
                final HashSet<b1.e_2.e_3> _indicesTableHomeModel = new HashSet<b1.e_2.e_3>(0);
                final b1.e_2 _infoTableHomeModel = new b1.e_2("tableHomeModel", _columnsTableHomeModel, _foreignKeysTableHomeModel, _indicesTableHomeModel);
                final b1.e_2 _existingTableHomeModel = b1.e_2.a(_db, "tableHomeModel");
                if (!_infoTableHomeModel.equals(_existingTableHomeModel)) {
                    return new v_2.c_2(false, "tableHomeModel(lm.clock.widget.models.wl4.HomeModel).\n"
                            + " Expected:\n" + _infoTableHomeModel + "\n"
                            + " Found:\n" + _existingTableHomeModel);
                }
                // Reached only when all five tables matched.
                return new v_2.c_2(true, null);
            }
        }, "0efe93127e9693ebfd450bfef18eb390", "24de503521b6629b270d178a5cb79b9a");
        final e1.j_2.b_2 _sqliteConfig = e1.j_2.b_2.a(configuration.a)
                .c(configuration.b)
                .b(_openCallback)
                .a();
        final e1.j_2 _helper = configuration.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<a1.a_2> j(
            final Map<Class<Object>, Object> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override
    public Set<Class<Object>> o() {
        final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> p() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each DAO interface maps to the converters reported by its own implementation. AlbumDao
        // pairs with AlbumDaoImpl even though it is exposed as homeDao.
        _typeConvertersMap.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ImageDao.class, ImageDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(StoreAlbumDao.class, StoreAlbumDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AlbumDao.class, AlbumDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // Double-checked creation. volatile lets the unlocked read see a fully built DAO. The recheck
    // inside the lock keeps one DAO per database object even when threads race. The three getters
    // below follow the same rule.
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

    @Override
    public AlbumDao homeDao() {
        if (_homeDao != null) {
            return _homeDao;
        } else {
            synchronized(this) {
                if(_homeDao == null) {
                    _homeDao = new AlbumDaoImpl(this);
                }
                return _homeDao;
            }
        }
    }
}
