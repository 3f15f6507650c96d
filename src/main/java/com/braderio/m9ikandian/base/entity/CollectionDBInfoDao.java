/*
 * Maps CollectionDBInfo objects to rows of the COLLECTION_DBINFO SQLite table through greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates, loads or deletes. Writes go
 * through bindValues, which copies the three entity fields into statement parameters 1 to 3. Reads
 * go through readKey and the two readEntity methods, which take cursor columns offset to offset+2
 * in the same order. Properties, createTable, bindValues and readEntity must keep one column
 * order, since each of them addresses columns by position and not by name.
 */
package com.braderio.m9ikandian.base.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CollectionDBInfoDao extends AbstractDao<CollectionDBInfo, Long> {

    public static final String TABLENAME = "COLLECTION_DBINFO";

    /**
     * Properties of entity CollectionDBInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name;
         * ordinal 0 here matches cursor column offset+0 and bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IndexId = new Property(1, String.class, "indexId", false, "INDEX_ID");
        public final static Property MCollectionData = new Property(2, String.class, "mCollectionData", false, "M_COLLECTION_DATA");
    }


    public CollectionDBInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CollectionDBInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite treats it as the rowid: an insert with no
        // id bound makes SQLite assign one, and updateKeyAfterInsert then copies it back into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTION_DBINFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INDEX_ID\" TEXT," + // 1: indexId
                "\"M_COLLECTION_DATA\" TEXT);"); // 2: mCollectionData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTION_DBINFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, CollectionDBInfo entity) {
        // Clearing first matters because a null field is simply left unbound; without the clear a
        // reused statement would keep the previous entity's value instead of NULL. Example: after
        // binding id 5, binding an entity whose id is null leaves parameter 1 NULL only because of
        // this call.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String indexId = entity.getIndexId();
        if (indexId != null) {
            stmt.bindString(2, indexId);
        }
 
        String mCollectionData = entity.getMCollectionData();
        if (mCollectionData != null) {
            stmt.bindString(3, mCollectionData);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but on a raw Android SQLiteStatement; the
     * two must change together or the two write paths store different rows.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, CollectionDBInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String indexId = entity.getIndexId();
        if (indexId != null) {
            stmt.bindString(2, indexId);
        }
 
        String mCollectionData = entity.getMCollectionData();
        if (mCollectionData != null) {
            stmt.bindString(3, mCollectionData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id; a NULL there yields a null key instead of calling getLong on a
        // NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CollectionDBInfo readEntity(Cursor cursor, int offset) {
        // offset lets the entity's three columns start anywhere in the cursor; with offset 4, id
        // is read from column 4, indexId from 5 and mCollectionData from 6.
        CollectionDBInfo entity = new CollectionDBInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // indexId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // mCollectionData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CollectionDBInfo entity, int offset) {
        // Refills an existing instance in place, in the same column order, instead of building a
        // new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndexId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMCollectionData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(CollectionDBInfo entity, long rowId) {
        // rowId is the value SQLite returned for the insert; storing it in the entity lets later
        // updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CollectionDBInfo entity) {
        // Accepts a null entity; hasKey below has no such check and needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CollectionDBInfo entity) {
        // An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated in place.
        return true;
    }
    
}
