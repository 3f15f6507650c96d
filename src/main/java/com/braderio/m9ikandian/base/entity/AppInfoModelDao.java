/*
 * Maps AppInfoModel to the APP_INFO_MODEL table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues copies an entity into an insert or update statement, and
 * readKey and readEntity rebuild it from a cursor row. All of them share one column order: the
 * Property ordinals, the CREATE TABLE order, the bind positions (ordinal plus one) and the cursor
 * offsets (offset plus ordinal). After an insert, updateKeyAfterInsert stores the new row id in
 * the entity.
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
 * DAO for table "APP_INFO_MODEL".
 */
public class AppInfoModelDao extends AbstractDao<AppInfoModel, Long> {

    public static final String TABLENAME = "APP_INFO_MODEL";

    /**
     * Properties of entity AppInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal and column name here must match createTable and the positions used in
         * bindValues and readEntity; the fourth argument marks id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Appid = new Property(1, int.class, "appid", false, "APPID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Iconbig = new Property(4, String.class, "iconbig", false, "ICONBIG");
        public final static Property Packagename = new Property(5, String.class, "packagename", false, "PACKAGENAME");
    }


    public AppInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    public AppInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "APP_INFO_MODEL"
        // (...), so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_INFO_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APPID\" INTEGER NOT NULL ," + // 1: appid
                "\"NAME\" TEXT," + // 2: name
                "\"ICON\" TEXT," + // 3: icon
                "\"ICONBIG\" TEXT," + // 4: iconbig
                "\"PACKAGENAME\" TEXT);"); // 5: packagename
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_INFO_MODEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, AppInfoModel entity) {
        // Statements are reused, so clearing comes first: a field that is null now must not keep
        // the value bound for the previous entity, and an unbound parameter is NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 unbound, so _id, an INTEGER PRIMARY KEY, gets a new row id
        // from SQLite. Example: id null, appid 7, name "A" and the rest null binds only positions
        // 2 and 3; if SQLite gives row id 12, updateKeyAfterInsert sets id to 12.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because appid is a primitive int and APPID is NOT NULL.
        stmt.bindLong(2, entity.getAppid());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String iconbig = entity.getIconbig();
        if (iconbig != null) {
            stmt.bindString(5, iconbig);
        }
 
        String packagename = entity.getPackagename();
        if (packagename != null) {
            stmt.bindString(6, packagename);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, AppInfoModel entity) {
        // Same bindings as the DatabaseStatement overload; the two must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAppid());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String iconbig = entity.getIconbig();
        if (iconbig != null) {
            stmt.bindString(5, iconbig);
        }
 
        String packagename = entity.getPackagename();
        if (packagename != null) {
            stmt.bindString(6, packagename);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is read at
        // offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppInfoModel readEntity(Cursor cursor, int offset) {
        // Passes the columns in the constructor's argument order; APPID is read without a null
        // check since the column is NOT NULL.
        AppInfoModel entity = new AppInfoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // appid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // iconbig
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // packagename
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppInfoModel entity, int offset) {
        // Refills an existing entity in place instead of creating one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppid(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIconbig(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackagename(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(AppInfoModel entity, long rowId) {
        // rowId is the value SQLite assigned to _id on insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AppInfoModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AppInfoModel entity) {
        // A null id means the entity has not been stored yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows for this entity.
        return true;
    }
    
}
