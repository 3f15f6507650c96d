/*
 * Maps HomeTabDBInfo objects, the cached JSON of the home tab list, to the two-column
 * HOME_TAB_DBINFO table for greenDAO. bindValues writes an entity into an insert or update
 * statement, and readEntity builds or refills one from a cursor row. updateKeyAfterInsert stores
 * SQLite's row id back on the entity. Column order in Properties, createTable, bind indexes and
 * cursor offsets must match.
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
 * DAO for table "HOME_TAB_DBINFO".
 */
public class HomeTabDBInfoDao extends AbstractDao<HomeTabDBInfo, Long> {

    public static final String TABLENAME = "HOME_TAB_DBINFO";

    /**
     * Properties of entity HomeTabDBInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor column offset + n and bound at index n + 1: hometabData is
         * ordinal 1, so it is bound at 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HometabData = new Property(1, String.class, "hometabData", false, "HOMETAB_DATA");
    }


    public HomeTabDBInfoDao(DaoConfig config) {
        super(config);
    }
    
    public HomeTabDBInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is SQLite's row id, so inserting with a null id lets SQLite choose the key.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_TAB_DBINFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOMETAB_DATA\" TEXT);"); // 1: hometabData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this fails when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_TAB_DBINFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, HomeTabDBInfo entity) {
        // Null fields are not bound, so clearing first turns them into NULL instead of a value
        // from an earlier row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hometabData = entity.getHometabData();
        if (hometabData != null) {
            stmt.bindString(2, hometabData);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for plain Android SQLiteStatement; keep
     * both identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, HomeTabDBInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hometabData = entity.getHometabData();
        if (hometabData != null) {
            stmt.bindString(2, hometabData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HomeTabDBInfo readEntity(Cursor cursor, int offset) {
        // _id is read at offset and HOMETAB_DATA at offset + 1; NULL columns give null fields.
        HomeTabDBInfo entity = new HomeTabDBInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // hometabData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeTabDBInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHometabData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(HomeTabDBInfo entity, long rowId) {
        // The row id SQLite assigned becomes the entity's key for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HomeTabDBInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HomeTabDBInfo entity) {
        // Dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
