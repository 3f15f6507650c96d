/*
 * Maps RecentUsedInfo objects to and from the two-column RECENT_USED_INFO table through greenDAO's
 * AbstractDao. AbstractDao calls the bind methods when writing and the read methods when loading
 * rows. The Properties ordinals, the column order in createTable, the 1-based bind indexes and the
 * cursor offsets must all stay aligned. The table has no key column, so every key method returns
 * null or false.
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
 * DAO for table "RECENT_USED_INFO".
 */
public class RecentUsedInfoDao extends AbstractDao<RecentUsedInfo, Void> {

    public static final String TABLENAME = "RECENT_USED_INFO";

    /**
     * Properties of entity RecentUsedInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 pairs with the cursor position offset + 0 and bind index 1, and ordinal 1
         * pairs with offset + 1 and bind index 2.
         */
        public final static Property Packagename = new Property(0, String.class, "packagename", false, "PACKAGENAME");
        public final static Property ImgUrl = new Property(1, String.class, "imgUrl", false, "IMG_URL");
    }


    public RecentUsedInfoDao(DaoConfig config) {
        super(config);
    }
    
    public RecentUsedInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECENT_USED_INFO\" (" +
                "\"PACKAGENAME\" TEXT," + // 0: packagename
                "\"IMG_URL\" TEXT);"); // 1: imgUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENT_USED_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, RecentUsedInfo entity) {
        // Clearing first stops a value from the previous entity staying bound when this entity's
        // field is null; a skipped index then stays NULL in SQLite.
        stmt.clearBindings();
 
        String packagename = entity.getPackagename();
        if (packagename != null) {
            stmt.bindString(1, packagename);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(2, imgUrl);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, RecentUsedInfo entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; a
        // change to one must be made to the other.
        stmt.clearBindings();
 
        String packagename = entity.getPackagename();
        if (packagename != null) {
            stmt.bindString(1, packagename);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(2, imgUrl);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public RecentUsedInfo readEntity(Cursor cursor, int offset) {
        // Columns are read from offset upward so the entity can sit after other columns in a wider
        // cursor, and a SQL NULL becomes a Java null.
        RecentUsedInfo entity = new RecentUsedInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // packagename
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // imgUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecentUsedInfo entity, int offset) {
        entity.setPackagename(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImgUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    public final Void updateKeyAfterInsert(RecentUsedInfo entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(RecentUsedInfo entity) {
        return null;
    }
    
    @Override
    public boolean hasKey(RecentUsedInfo entity) {
        // Always false, because there is no key column to identify a row by.
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
