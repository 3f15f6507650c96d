/*
 * Defines the database schema at version 10 as fourteen entity tables and hands out DaoSession
 * objects over it. createAllTables and dropAllTables run each DAO's static table statements;
 * OpenHelper creates every table when the file is first opened, and DevOpenHelper upgrades by
 * dropping and recreating everything. The constructor registers each DAO class with greenDAO,
 * which builds one DaoConfig per class into daoConfigMap, and newSession passes that map to
 * DaoSession, which clones a config per DAO. An entity added to the schema must appear in
 * createAllTables, dropAllTables and the constructor here, and in DaoSession.
 */
package com.braderio.m9ikandian.base.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 10): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; when a database file's stored version is lower, Android calls
     * onUpgrade, so raising this number with DevOpenHelper erases all stored data.
     */
    public static final int SCHEMA_VERSION = 10;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, the first table that already exists throws and stops the
        // remaining calls.
        AppInfoModelDao.createTable(db, ifNotExists);
        AppointmentDBInfoDao.createTable(db, ifNotExists);
        ArticleReadInfoDao.createTable(db, ifNotExists);
        CollectionDBInfoDao.createTable(db, ifNotExists);
        DevInfoDao.createTable(db, ifNotExists);
        HomeContentDBInfoDao.createTable(db, ifNotExists);
        HomeTabDBInfoDao.createTable(db, ifNotExists);
        HotArticleInfoDao.createTable(db, ifNotExists);
        LoginInfoDBInfoDao.createTable(db, ifNotExists);
        LoginRandomDBInfoDao.createTable(db, ifNotExists);
        MovieDetailDBInfoDao.createTable(db, ifNotExists);
        PlayRecordDBInfoDao.createTable(db, ifNotExists);
        RecentUsedInfoDao.createTable(db, ifNotExists);
        TvAppsInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppInfoModelDao.dropTable(db, ifExists);
        AppointmentDBInfoDao.dropTable(db, ifExists);
        ArticleReadInfoDao.dropTable(db, ifExists);
        CollectionDBInfoDao.dropTable(db, ifExists);
        DevInfoDao.dropTable(db, ifExists);
        HomeContentDBInfoDao.dropTable(db, ifExists);
        HomeTabDBInfoDao.dropTable(db, ifExists);
        HotArticleInfoDao.dropTable(db, ifExists);
        LoginInfoDBInfoDao.dropTable(db, ifExists);
        LoginRandomDBInfoDao.dropTable(db, ifExists);
        MovieDetailDBInfoDao.dropTable(db, ifExists);
        PlayRecordDBInfoDao.dropTable(db, ifExists);
        RecentUsedInfoDao.dropTable(db, ifExists);
        TvAppsInfoDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a database file with no schema yet, so plain CREATE TABLE is
            // used.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops use IF EXISTS so a table missing from the old schema does not abort the
            // upgrade; every row in every table is lost before onCreate rebuilds the empty schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
	public static DaoSession newDevSession(Context context, String name) {
		// Each call builds a new helper and opens the database again; an upgrade on open goes
		// through DevOpenHelper and so drops all data.
		Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
		return new DaoMaster(db).newSession();
	}    

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase so the rest of the code only
        // sees the Database interface.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration order does not affect lookup, since DaoSession fetches each config from
        // daoConfigMap by DAO class.
        registerDaoClass(AppInfoModelDao.class);
        registerDaoClass(AppointmentDBInfoDao.class);
        registerDaoClass(ArticleReadInfoDao.class);
        registerDaoClass(CollectionDBInfoDao.class);
        registerDaoClass(DevInfoDao.class);
        registerDaoClass(HomeContentDBInfoDao.class);
        registerDaoClass(HomeTabDBInfoDao.class);
        registerDaoClass(HotArticleInfoDao.class);
        registerDaoClass(LoginInfoDBInfoDao.class);
        registerDaoClass(LoginRandomDBInfoDao.class);
        registerDaoClass(MovieDetailDBInfoDao.class);
        registerDaoClass(PlayRecordDBInfoDao.class);
        registerDaoClass(RecentUsedInfoDao.class);
        registerDaoClass(TvAppsInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default session caches loaded entities per session, so loading the same key twice
        // through it returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Passing IdentityScopeType.None gives a session without that cache.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
