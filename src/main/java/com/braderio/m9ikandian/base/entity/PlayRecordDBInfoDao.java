/*
 * Maps PlayRecordDBInfo entities onto a three-column SQLite table through greenDAO's AbstractDao,
 * keyed by a nullable Long id. createTable and dropTable build and remove the table. The
 * bindValues overloads copy fields into statement parameters for writes, and readKey and the
 * readEntity overloads rebuild entities from cursor rows. The column order is fixed across
 * Properties, the CREATE TABLE text, the bind indices and the cursor offsets, so all four must
 * change together. updateKeyAfterInsert hands the assigned row id back to the entity.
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
 * DAO for table "PLAY_RECORD_DBINFO".
*/
public class PlayRecordDBInfoDao extends AbstractDao<PlayRecordDBInfo, Long> {

    public static final String TABLENAME = "PLAY_RECORD_DBINFO";

    /**
     * Properties of entity PlayRecordDBInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id at ordinal 0 is the only primary-key property and maps to column _id; the ordinals
         * line up with the offsets readEntity uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IndexId = new Property(1, String.class, "indexId", false, "INDEX_ID");
        public final static Property MPlayRecordData = new Property(2, String.class, "mPlayRecordData", false, "M_PLAY_RECORD_DATA");
    }


    public PlayRecordDBInfoDao(DaoConfig config) {
        super(config);
    }
    
    public PlayRecordDBInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the IF NOT EXISTS clause is added, so creating an existing
        // table is a no-op rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY on _id makes it SQLite's rowid, so an insert with no id bound
        // receives a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_RECORD_DBINFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INDEX_ID\" TEXT," + // 1: indexId
                "\"M_PLAY_RECORD_DATA\" TEXT);"); // 2: mPlayRecordData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_RECORD_DBINFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PlayRecordDBInfo entity) {
        // The statement is reused, and null fields are not bound; clearing first makes those
        // parameters NULL instead of the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters count from 1, so column ordinal 0 binds at 1, ordinal 1 at 2 and ordinal
            // 2 at 3.
            stmt.bindLong(1, id);
        }
 
        String indexId = entity.getIndexId();
        if (indexId != null) {
            stmt.bindString(2, indexId);
        }
 
        String mPlayRecordData = entity.getMPlayRecordData();
        if (mPlayRecordData != null) {
            stmt.bindString(3, mPlayRecordData);
        }
    }

    /**
     * Same logic as the DatabaseStatement overload but for a raw SQLiteStatement; the two
     * overloads must stay identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, PlayRecordDBInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String indexId = entity.getIndexId();
        if (indexId != null) {
            stmt.bindString(2, indexId);
        }
 
        String mPlayRecordData = entity.getMPlayRecordData();
        if (mPlayRecordData != null) {
            stmt.bindString(3, mPlayRecordData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice, at offset itself, so offset 4 reads
        // column 4; a NULL column gives null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PlayRecordDBInfo readEntity(Cursor cursor, int offset) {
        // Returns a new entity built from the row with NULL columns as null; the overload below
        // refills a given instance instead.
        PlayRecordDBInfo entity = new PlayRecordDBInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // indexId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // mPlayRecordData
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlayRecordDBInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndexId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMPlayRecordData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    public final Long updateKeyAfterInsert(PlayRecordDBInfo entity, long rowId) {
        // Sets the id to the rowid SQLite chose, so an entity inserted with null id that becomes
        // row 7 now has id 7 for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlayRecordDBInfo entity) {
        // Yields null for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayRecordDBInfo entity) {
        // The entity counts as stored exactly when its id is non-null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true enables the base class's key-based updates of existing rows.
        return true;
    }
    
}
