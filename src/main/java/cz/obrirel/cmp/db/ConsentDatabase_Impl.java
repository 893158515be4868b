/*
 * Builds the open helper that joins the schema delegate to the database file, tracks the two
 * tables for invalidation, and hands out one lazily made DAO of each kind. The static accessors
 * give the delegate, a separate class, access to the base class's callback list and database
 * field. All nine getCallbacks variants return the same list, so it does not matter which one a
 * caller uses.
 */
package cz.obrirel.cmp.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.db.ConsentSchemaDelegate;

/**
 * Room implementation of ConsentDatabase; the schema lives in ConsentSchemaDelegate, which reaches
 * the database's callbacks and open database through the static accessors below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConsentDatabase_Impl extends ConsentDatabase {
  // Volatile, so the unlocked null check in the getters sees a DAO that another thread has fully
  // built.
  private volatile ConsentDao _consentDao;

  private volatile ContentDlgViewsDao _contentDlgViewsDao;

  public static List getCallbacks(ConsentDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForDelete(ConsentDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForUpdate(ConsentDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForOpen(ConsentDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForCreate(ConsentDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForDowngrade(ConsentDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForUpgrade(ConsentDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForClear(ConsentDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForInsert(ConsentDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  // Sets the database that the base class works with.
  public static void setDatabase(ConsentDatabase_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
  }

  @Override
  public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
    // Overridden as public so code outside the class can call it; the body only forwards to the
    // base class.
    super.internalInitInvalidationTracker(db);
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The same string is passed as both the identity and the legacy hash, and RoomOpenHelper
    // checks it against the hash stored in an existing file when it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new ConsentSchemaDelegate(this),
        "5bd8d9c624afc3c7327c0dfc54b6cccb", "5bd8d9c624afc3c7327c0dfc54b6cccb");
    // The file name and the open helper factory both come from the builder's configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so only changes to consent and consentViews notify
    // observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "consent", "consentViews");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread. The rows of both tables are deleted in one transaction, and the
    // tables themselves remain.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `consent`");
      _db.execSQL("DELETE FROM `consentViews`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Neither DAO needs type converters; the consent DAO's list is empty.
    _typeConvertersMap.put(ConsentDao.class, ConsentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContentDlgViewsDao.class, ContentDlgViewsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ConsentDao consentDao() {
    // Double-checked locking: the lock is taken only until the DAO exists, and the second check
    // stops two threads from each building one.
    if (_consentDao != null) {
      return _consentDao;
    }
    synchronized (this) {
      if (_consentDao == null) {
        _consentDao = new ConsentDao_Impl(this);
      }
      return _consentDao;
    }
  }

  @Override
  public ContentDlgViewsDao consentDlgViewsDao() {
    // Same lazy pattern as consentDao, for the views DAO.
    if (_contentDlgViewsDao != null) {
      return _contentDlgViewsDao;
    }
    synchronized (this) {
      if (_contentDlgViewsDao == null) {
        _contentDlgViewsDao = new ContentDlgViewsDao_Impl(this);
      }
      return _contentDlgViewsDao;
    }
  }
}
