/*
 * Maps TvAppsInfo objects to the TV_APPS_INFO table through greenDAO's AbstractDao. AbstractDao
 * calls bindValues when writing, readKey and readEntity when loading, and updateKeyAfterInsert
 * after an insert. The _id column is an autoincrement Long key, and IP carries a unique index, so
 * each non-null IP can appear in at most one row. The Properties ordinals, the createTable column
 * order, the 1-based bind indexes and the cursor offsets must stay in step.
 */
package com.braderio.m9ikandian.base.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TV_APPS_INFO".
 */
public class TvAppsInfoDao extends AbstractDao<TvAppsInfo, Long> {

    public static final String TABLENAME = "TV_APPS_INFO";

    /**
     * Properties of entity TvAppsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this property as the primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ip = new Property(1, String.class, "ip", false, "IP");
        public final static Property AppsList = new Property(2, String.class, "appsList", false, "APPS_LIST");
    }


    public TvAppsInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TvAppsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both statements share the same IF NOT EXISTS prefix, so a repeat call skips the table
        // and the index alike. Inserting a second row with an existing non-null IP fails on the
        // unique index.
        db.execSQL("CREATE TABLE " + constraint + "\"TV_APPS_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IP\" TEXT," + // 1: ip
                "\"APPS_LIST\" TEXT);"); // 2: appsList
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TV_APPS_INFO_IP ON \"TV_APPS_INFO\"" +
                " (\"IP\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TV_APPS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, TvAppsInfo entity) {
        // Clearing first keeps an earlier entity's values from leaking into this insert. A null id
        // stays unbound and so binds as NULL, which lets SQLite assign the next rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(2, ip);
        }
 
        String appsList = entity.getAppsList();
        if (appsList != null) {
            stmt.bindString(3, appsList);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, TvAppsInfo entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; keep
        // both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(2, ip);
        }
 
        String appsList = entity.getAppsList();
        if (appsList != null) {
            stmt.bindString(3, appsList);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null when _id is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TvAppsInfo readEntity(Cursor cursor, int offset) {
        // Columns are read from offset upward so the entity can follow other columns in a wider
        // cursor.
        TvAppsInfo entity = new TvAppsInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ip
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // appsList
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TvAppsInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppsList(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(TvAppsInfo entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity; for example, an insert that
        // returns 7 leaves getId() at 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TvAppsInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TvAppsInfo entity) {
        // Expects a non-null entity, and an entity with no id yet counts as unsaved.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
