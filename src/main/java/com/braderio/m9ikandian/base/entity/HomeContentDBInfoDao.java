/*
 * Maps HomeContentDBInfo objects, one cached content JSON per home tab, to the three-column
 * HOME_CONTENT_DBINFO table for greenDAO. bindValues fills insert and update statements, and
 * readEntity rebuilds objects from rows. updateKeyAfterInsert hands SQLite's new row id back to
 * the entity. Column order is shared by Properties, createTable, the bind indexes and the cursor
 * offsets, so they change together.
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
 * DAO for table "HOME_CONTENT_DBINFO".
 */
public class HomeContentDBInfoDao extends AbstractDao<HomeContentDBInfo, Long> {

    public static final String TABLENAME = "HOME_CONTENT_DBINFO";

    /**
     * Properties of entity HomeContentDBInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor column offset + n and bound at index n + 1; indexId, for
         * example, is ordinal 1 and bind index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IndexId = new Property(1, String.class, "indexId", false, "INDEX_ID");
        public final static Property HomeContentData = new Property(2, String.class, "homeContentData", false, "HOME_CONTENT_DATA");
    }


    public HomeContentDBInfoDao(DaoConfig config) {
        super(config);
    }
    
    public HomeContentDBInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating an existing
        // table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is SQLite's row id, so an entity from the two-argument HomeContentDBInfo
        // constructor, whose id is null, gets a new id on insert. INDEX_ID has no UNIQUE
        // constraint, so the table alone allows two rows for one tab.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_CONTENT_DBINFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INDEX_ID\" TEXT," + // 1: indexId
                "\"HOME_CONTENT_DATA\" TEXT);"); // 2: homeContentData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_CONTENT_DBINFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, HomeContentDBInfo entity) {
        // Clearing first makes every skipped null field NULL rather than a value left from the
        // statement's last use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String indexId = entity.getIndexId();
        if (indexId != null) {
            stmt.bindString(2, indexId);
        }
 
        String homeContentData = entity.getHomeContentData();
        // Null content leaves the column NULL, which readEntity turns back into null.
        if (homeContentData != null) {
            stmt.bindString(3, homeContentData);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload index for index, for plain Android SQLiteStatement;
     * the two must stay in step.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, HomeContentDBInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String indexId = entity.getIndexId();
        if (indexId != null) {
            stmt.bindString(2, indexId);
        }
 
        String homeContentData = entity.getHomeContentData();
        if (homeContentData != null) {
            stmt.bindString(3, homeContentData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HomeContentDBInfo readEntity(Cursor cursor, int offset) {
        // Reads id, indexId and content from offset, offset + 1 and offset + 2. NULL columns
        // become null fields.
        HomeContentDBInfo entity = new HomeContentDBInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // indexId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // homeContentData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeContentDBInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndexId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHomeContentData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(HomeContentDBInfo entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so the object now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HomeContentDBInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HomeContentDBInfo entity) {
        // Dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
