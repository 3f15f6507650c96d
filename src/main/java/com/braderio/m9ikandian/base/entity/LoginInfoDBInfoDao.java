/*
 * Maps LoginInfoDBInfo to the LOGIN_INFO_DBINFO table with greenDAO's AbstractDao, keyed by the
 * Long _id column. Columns, Properties ordinals, bind indices 1 to 3 and cursor offsets 0 to 2
 * follow the same order. A null id on insert is left unbound; SQLite then assigns a row id to the
 * INTEGER PRIMARY KEY column, and updateKeyAfterInsert writes it back into the entity.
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
 * DAO for table "LOGIN_INFO_DBINFO".
*/
public class LoginInfoDBInfoDao extends AbstractDao<LoginInfoDBInfo, Long> {

    public static final String TABLENAME = "LOGIN_INFO_DBINFO";

    /**
     * Properties of entity LoginInfoDBInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id, not ID, and ordinal 0 ties it to bind index 1 and cursor
         * offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IndexId = new Property(1, String.class, "indexId", false, "INDEX_ID");
        public final static Property MLoginInfoDBData = new Property(2, String.class, "mLoginInfoDBData", false, "M_LOGIN_INFO_DBDATA");
    }


    public LoginInfoDBInfoDao(DaoConfig config) {
        super(config);
    }
    
    public LoginInfoDBInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so inserting NULL
        // there yields a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_INFO_DBINFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INDEX_ID\" TEXT," + // 1: indexId
                "\"M_LOGIN_INFO_DBDATA\" TEXT);"); // 2: mLoginInfoDBData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_INFO_DBINFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, LoginInfoDBInfo entity) {
        // Clears earlier values because null fields are skipped; otherwise a null id could reuse
        // the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is deliberately left unbound so SQLite picks the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String indexId = entity.getIndexId();
        if (indexId != null) {
            stmt.bindString(2, indexId);
        }
 
        String mLoginInfoDBData = entity.getMLoginInfoDBData();
        if (mLoginInfoDBData != null) {
            stmt.bindString(3, mLoginInfoDBData);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, LoginInfoDBInfo entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; keep
        // both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String indexId = entity.getIndexId();
        if (indexId != null) {
            stmt.bindString(2, indexId);
        }
 
        String mLoginInfoDBData = entity.getMLoginInfoDBData();
        if (mLoginInfoDBData != null) {
            stmt.bindString(3, mLoginInfoDBData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LoginInfoDBInfo readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward; for example, offset 0 gives id from column 0 and
        // mLoginInfoDBData from column 2.
        LoginInfoDBInfo entity = new LoginInfoDBInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // indexId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // mLoginInfoDBData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LoginInfoDBInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndexId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMLoginInfoDBData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(LoginInfoDBInfo entity, long rowId) {
        // Stores the assigned row id in the entity, so an entity inserted with null id that
        // receives row 5 now holds id 5, and later updates or deletes can find it by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LoginInfoDBInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(LoginInfoDBInfo entity) {
        // False for an entity not yet inserted with a null id, which is the case for the
        // two-argument constructor.
        return entity.getId() != null;
    }
    
}
