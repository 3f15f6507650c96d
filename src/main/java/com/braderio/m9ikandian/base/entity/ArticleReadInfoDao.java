/*
 * Maps ArticleReadInfo to the ARTICLE_READ_INFO table through greenDAO's AbstractDao; the table
 * has only the _id key column. A row's whole content is its key, so storing an entity records one
 * id and reading it back yields just that id. The single column sits at ordinal 0, bind position 1
 * and cursor offset plus 0.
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
 * DAO for table "ARTICLE_READ_INFO".
 */
public class ArticleReadInfoDao extends AbstractDao<ArticleReadInfo, Long> {

    public static final String TABLENAME = "ARTICLE_READ_INFO";

    /**
     * Properties of entity ArticleReadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public ArticleReadInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ArticleReadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so a plain insert of an id already stored breaks the key's
        // uniqueness and fails, while an insert with no id gets a new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE_READ_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE_READ_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, ArticleReadInfo entity) {
        // Clears bindings from the statement's previous use before binding the one value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, _id stays unbound and SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ArticleReadInfo entity) {
        // Same as the DatabaseStatement overload; keep them identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArticleReadInfo readEntity(Cursor cursor, int offset) {
        // The entity is rebuilt from the key alone.
        ArticleReadInfo entity = new ArticleReadInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticleReadInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(ArticleReadInfo entity, long rowId) {
        // Stores the assigned row id; for an entity inserted with an explicit id this is that same
        // id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ArticleReadInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ArticleReadInfo entity) {
        // A null id means the entity has no row yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
