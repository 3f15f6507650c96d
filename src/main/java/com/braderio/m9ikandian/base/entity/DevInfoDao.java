/*
 * Maps DevInfo objects to rows of the DEV_INFO SQLite table for greenDAO. The Properties ordinals,
 * the CREATE TABLE column order, the bind indexes and the cursor offsets all follow one order of
 * 13 columns, so adding or moving a field means changing all four together. greenDAO calls
 * bindValues to fill insert and update statements, and readEntity and readKey to turn query rows
 * back into objects. It calls updateKeyAfterInsert to copy SQLite's row id into a new entity. Tags
 * is the one field not stored as is: tagsConverter turns the list into one TEXT value and back.
 */
package com.braderio.m9ikandian.base.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import core.lib.base.app.converter.StringListConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEV_INFO".
 * protocolTypes holds live connectors and has no column.
 */
public class DevInfoDao extends AbstractDao<DevInfo, Long> {

    /**
     * The same name is written out, quoted, in createTable and dropTable, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "DEV_INFO";

    /**
     * Properties of entity DevInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal is its column position: ordinal n is read at cursor column offset +
         * n and bound at statement index n + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ip = new Property(1, String.class, "ip", false, "IP");
        public final static Property Mac = new Property(2, String.class, "mac", false, "MAC");
        public final static Property BoxName = new Property(3, String.class, "boxName", false, "BOX_NAME");
        /**
         * These four int properties map to NOT NULL columns; the entity's primitive ints cannot be
         * null, so they are always bound and read without a null check.
         */
        public final static Property BoxId = new Property(4, int.class, "boxId", false, "BOX_ID");
        public final static Property Port = new Property(5, int.class, "port", false, "PORT");
        public final static Property CanPush = new Property(6, int.class, "canPush", false, "CAN_PUSH");
        public final static Property Priority = new Property(7, int.class, "priority", false, "PRIORITY");
        public final static Property Args = new Property(8, String.class, "args", false, "ARGS");
        public final static Property ChangeName = new Property(9, String.class, "changeName", false, "CHANGE_NAME");
        public final static Property ImgUrl = new Property(10, String.class, "imgUrl", false, "IMG_URL");
        public final static Property ResId = new Property(11, String.class, "resId", false, "RES_ID");
        public final static Property Tags = new Property(12, String.class, "tags", false, "TAGS");
    }

    /**
     * Turns the tags list into the single TEXT value of the TAGS column and back; both bindValues
     * overloads and both readEntity methods share this one instance.
     */
    public final StringListConverter tagsConverter = new StringListConverter();

    public DevInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DevInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS, which does not fail when
        // DEV_INFO is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the key SQLite's row id, so a row inserted with a null id,
        // left unbound below, gets a fresh one.
        db.execSQL("CREATE TABLE " + constraint + "\"DEV_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IP\" TEXT," + // 1: ip
                "\"MAC\" TEXT," + // 2: mac
                "\"BOX_NAME\" TEXT," + // 3: boxName
                "\"BOX_ID\" INTEGER NOT NULL ," + // 4: boxId
                "\"PORT\" INTEGER NOT NULL ," + // 5: port
                "\"CAN_PUSH\" INTEGER NOT NULL ," + // 6: canPush
                "\"PRIORITY\" INTEGER NOT NULL ," + // 7: priority
                "\"ARGS\" TEXT," + // 8: args
                "\"CHANGE_NAME\" TEXT," + // 9: changeName
                "\"IMG_URL\" TEXT," + // 10: imgUrl
                "\"RES_ID\" TEXT," + // 11: resId
                "\"TAGS\" TEXT);"); // 12: tags
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, DROP TABLE fails when DEV_INFO is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEV_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, DevInfo entity) {
        // Null fields below are skipped rather than bound, so clearing first makes each of them
        // NULL instead of leaving an earlier entity's value in a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(2, ip);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String boxName = entity.getBoxName();
        if (boxName != null) {
            stmt.bindString(4, boxName);
        }
        // Bind index is the ordinal plus one: boxId is ordinal 4, so it goes to index 5.
        stmt.bindLong(5, entity.getBoxId());
        stmt.bindLong(6, entity.getPort());
        stmt.bindLong(7, entity.getCanPush());
        stmt.bindLong(8, entity.getPriority());
 
        String args = entity.getArgs();
        if (args != null) {
            stmt.bindString(9, args);
        }
 
        String changeName = entity.getChangeName();
        if (changeName != null) {
            stmt.bindString(10, changeName);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(11, imgUrl);
        }
 
        String resId = entity.getResId();
        if (resId != null) {
            stmt.bindString(12, resId);
        }
 
        List<String> tags = entity.getTags();
        if (tags != null) {
            // A null list leaves TAGS NULL; any non-null list, empty or not, is stored as whatever
            // string the converter returns for it.
            stmt.bindString(13, tagsConverter.convertToDatabaseValue(tags));
        }
    }

    /**
     * Binds the same values at the same indexes as the DatabaseStatement overload, for a plain
     * Android SQLiteStatement; the two must stay in step.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DevInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(2, ip);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String boxName = entity.getBoxName();
        if (boxName != null) {
            stmt.bindString(4, boxName);
        }
        stmt.bindLong(5, entity.getBoxId());
        stmt.bindLong(6, entity.getPort());
        stmt.bindLong(7, entity.getCanPush());
        stmt.bindLong(8, entity.getPriority());
 
        String args = entity.getArgs();
        if (args != null) {
            stmt.bindString(9, args);
        }
 
        String changeName = entity.getChangeName();
        if (changeName != null) {
            stmt.bindString(10, changeName);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(11, imgUrl);
        }
 
        String resId = entity.getResId();
        if (resId != null) {
            stmt.bindString(12, resId);
        }
 
        List<String> tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(13, tagsConverter.convertToDatabaseValue(tags));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, and _id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DevInfo readEntity(Cursor cursor, int offset) {
        // Reads the 13 columns from offset on in Properties order. With offset 3, for example, id
        // comes from column 3 and tags from column 15. Nullable columns are checked with isNull
        // first, so a NULL column becomes a null field, and TAGS text goes back through the
        // converter.
        DevInfo entity = new DevInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ip
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // boxName
            cursor.getInt(offset + 4), // boxId
            cursor.getInt(offset + 5), // port
            cursor.getInt(offset + 6), // canPush
            cursor.getInt(offset + 7), // priority
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // args
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // changeName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imgUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // resId
            cursor.isNull(offset + 12) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 12)) // tags
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DevInfo entity, int offset) {
        // Overwrites an entity greenDAO already holds, using the same column layout as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBoxName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The primitive columns are read without isNull; their NOT NULL constraints keep NULL out
        // of them.
        entity.setBoxId(cursor.getInt(offset + 4));
        entity.setPort(cursor.getInt(offset + 5));
        entity.setCanPush(cursor.getInt(offset + 6));
        entity.setPriority(cursor.getInt(offset + 7));
        entity.setArgs(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChangeName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImgUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setResId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // A NULL TAGS column gives a null list, which mirrors bindValues leaving TAGS unbound for
        // a null list.
        entity.setTags(cursor.isNull(offset + 12) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 12)));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(DevInfo entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; storing it lets later updates and deletes
        // find the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DevInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DevInfo entity) {
        // Unlike getKey this dereferences the entity, so it must not be null. A null id means no
        // key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
