/*
 * Builds and checks the SQLite schema behind the carousel database. It has three tables: carousel,
 * media, and the carousel-to-media link table with an index on each link column. They are created
 * on first open, compared column by column against the expected layout on later opens, and dropped
 * on destructive migration. The open helper's delegate forwards lifecycle events to registered
 * RoomDatabase callbacks and sets up the invalidation tracker on open. The DAO accessors lazily
 * create one CarouselDao_Impl and one CarouselMediaDao_Impl per database instance, and
 * clearAllTables empties all tables in one transaction before reclaiming space.
 */
package cz.obrirel.torvelor.offline.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cz.obrirel.cns.offline.db.MediaDao;
import cz.obrirel.cns.offline.db.MediaDao_Impl;

/**
 * Room database of the home page carousels: the carousel rows, their media rows and the links
 * between them. The DAOs are created lazily and shared per instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CarouselDatabase_Impl extends CarouselDatabase {
  // volatile, so a DAO published under the lock by one thread is seen fully built by the unlocked
  // first check in carouselDao on another thread.
  private volatile CarouselDao _carouselDao;

  private volatile CarouselMediaDao _carouselMediaDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // LATEST_DB_VERSION is the schema version that RoomOpenHelper compares with the file's version
    // to choose between creating, migrating and validating.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(LATEST_DB_VERSION) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // componentId is the primary key, so each component has at most one stored row; json and
        // mediaJson may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `carousel` (`componentId` TEXT NOT NULL, `json` TEXT, `mediaJson` TEXT, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`componentId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `media` (`uid` TEXT NOT NULL, `path` TEXT, `media_type` TEXT, `trim` TEXT, PRIMARY KEY(`uid`))");
        // The composite key stores each carousel-media pair once, and the two indexes below serve
        // lookups from either side of the link.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CarouselMediaJoin` (`carouselComponentId` TEXT NOT NULL, `mediaUid` TEXT NOT NULL, PRIMARY KEY(`carouselComponentId`, `mediaUid`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_CarouselMediaJoin_mediaUid` ON `CarouselMediaJoin` (`mediaUid`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_CarouselMediaJoin_carouselComponentId` ON `CarouselMediaJoin` (`carouselComponentId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes IDENTITY_HASH in the same step that creates the tables, so a newly created file
        // carries the hash that RoomOpenHelper is given for its identity check.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `carousel`");
        db.execSQL("DROP TABLE IF EXISTS `media`");
        db.execSQL("DROP TABLE IF EXISTS `CarouselMediaJoin`");
        // Callbacks hear about destructive migration only after all three tables are gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is assigned first, so every callback's onOpen already finds the database
        // instance in place.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each expected column is given as name, type, not-null, position in the primary key (0
        // for none) and default. The set must match what TableInfo.read reports exactly, or
        // validation fails with the returned message.
        final HashMap<String, TableInfo.Column> _columnsCarousel = new HashMap<String, TableInfo.Column>(4);
        _columnsCarousel.put("componentId", new TableInfo.Column("componentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarousel.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarousel.put("mediaJson", new TableInfo.Column("mediaJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarousel.put("lastUpdate", new TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _carousel = validate(db, "carousel", _columnsCarousel, new HashSet<TableInfo.Index>(0),
            "carousel(cz.obrirel.torvelor.offline.db.CarouselEntity)");
        // Tables are checked in order and the first mismatch is returned, so no later table is
        // inspected once one differs.
        if (!_carousel.isValid) {
          return _carousel;
        }
        final HashMap<String, TableInfo.Column> _columnsMedia = new HashMap<String, TableInfo.Column>(4);
        _columnsMedia.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("media_type", new TableInfo.Column("media_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("trim", new TableInfo.Column("trim", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _media = validate(db, "media", _columnsMedia, new HashSet<TableInfo.Index>(0),
            "media(cz.obrirel.cns.offline.db.MediaEntity)");
        if (!_media.isValid) {
          return _media;
        }
        final HashMap<String, TableInfo.Column> _columnsJoin = new HashMap<String, TableInfo.Column>(2);
        _columnsJoin.put("carouselComponentId", new TableInfo.Column("carouselComponentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoin.put("mediaUid", new TableInfo.Column("mediaUid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // Only the link table expects indices; carousel and media are validated against an empty
        // index set.
        final HashSet<TableInfo.Index> _indicesJoin = new HashSet<TableInfo.Index>(2);
        _indicesJoin.add(new TableInfo.Index("index_CarouselMediaJoin_mediaUid", false, java.util.Arrays.asList("mediaUid"), java.util.Arrays.asList("ASC")));
        _indicesJoin.add(new TableInfo.Index("index_CarouselMediaJoin_carouselComponentId", false, java.util.Arrays.asList("carouselComponentId"), java.util.Arrays.asList("ASC")));
        return validate(db, "CarouselMediaJoin", _columnsJoin, _indicesJoin,
            "CarouselMediaJoin(cz.obrirel.torvelor.offline.db.CarouselMediaJoin)");
      }
    }, IDENTITY_HASH, LEGACY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  private static final String IDENTITY_HASH = "5b1d0c1f0a7e4f3e9c2d6a8b7e4f1c20";

  private static final String LEGACY_HASH = "9a3e6f2b8c1d4e7a0b5c2d9e6f3a8b11";

  // Builds the expected TableInfo with no foreign keys and compares it with what SQLite reports
  // for the table. On a mismatch, the message lists both layouts under Expected and Found.
  private static RoomOpenHelper.ValidationResult validate(final SupportSQLiteDatabase db, final String table,
      final HashMap<String, TableInfo.Column> columns, final HashSet<TableInfo.Index> indices, final String what) {
    final TableInfo _info = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), indices);
    final TableInfo _existing = TableInfo.read(db, table);
    if (!_info.equals(_existing)) {
      return new RoomOpenHelper.ValidationResult(false, what + ".\n Expected:\n" + _info + "\n Found:\n" + _existing);
    }
    return new RoomOpenHelper.ValidationResult(true, null);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty; only the three table
    // names are tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "carousel", "media", "CarouselMediaJoin");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below run
    // synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `carousel`");
      _db.execSQL("DELETE FROM `media`");
      _db.execSQL("DELETE FROM `CarouselMediaJoin`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even if a delete failed, flushing the write-ahead log into the main file.
      // VACUUM is skipped while an outer transaction is still open on this connection, because
      // SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO reports an empty converter list, so no converter instances have to be supplied.
    _typeConvertersMap.put(CarouselDao.class, CarouselDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CarouselMediaDao.class, CarouselMediaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MediaDao.class, MediaDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so both the spec set and the migration list are empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public CarouselDao carouselDao() {
    // Fast path without locking once the DAO exists; the check is repeated under the lock so that
    // concurrent first callers still share one instance.
    if (_carouselDao != null) {
      return _carouselDao;
    }
    synchronized (this) {
      if (_carouselDao == null) {
        _carouselDao = new CarouselDao_Impl(this);
      }
      return _carouselDao;
    }
  }

  @Override
  public CarouselMediaDao carouselMediaDao() {
    // Same double-checked creation as carouselDao, for the media link DAO.
    if (_carouselMediaDao != null) {
      return _carouselMediaDao;
    }
    synchronized (this) {
      if (_carouselMediaDao == null) {
        _carouselMediaDao = new CarouselMediaDao_Impl(this);
      }
      return _carouselMediaDao;
    }
  }
}
