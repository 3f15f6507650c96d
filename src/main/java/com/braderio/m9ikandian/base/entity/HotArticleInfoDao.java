/*
 * Maps HotArticleInfo to the HOT_ARTICLE_INFO SQLite table through greenDAO's AbstractDao, keyed
 * by the caller-supplied String id. createTable and dropTable manage the schema. bindValues writes
 * an entity into statement parameters 1 to 12, and readEntity reads it back from cursor columns
 * offset+0 to offset+11. The Properties ordinals, the CREATE TABLE column order, the bind indices
 * and the cursor offsets must therefore stay in the same order. imgUrlList passes through
 * imgUrlListConverter in both directions, and the key is never replaced after an insert.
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
 * DAO for table "HOT_ARTICLE_INFO".
*/
public class HotArticleInfoDao extends AbstractDao<HotArticleInfo, String> {

    public static final String TABLENAME = "HOT_ARTICLE_INFO";

    /**
     * Properties of entity HotArticleInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, matching bind index minus one and cursor
         * offset; true on Id marks it as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Headline = new Property(1, String.class, "headline", false, "HEADLINE");
        public final static Property PostedTime = new Property(2, String.class, "postedTime", false, "POSTED_TIME");
        public final static Property Digest = new Property(3, String.class, "digest", false, "DIGEST");
        public final static Property Author = new Property(4, String.class, "author", false, "AUTHOR");
        /**
         * Declared as String because the column holds the converter's string form of the list, not
         * the list itself.
         */
        public final static Property ImgUrlList = new Property(5, String.class, "imgUrlList", false, "IMG_URL_LIST");
        public final static Property Source = new Property(6, String.class, "source", false, "SOURCE");
        public final static Property DummyVisits = new Property(7, int.class, "dummyVisits", false, "DUMMY_VISITS");
        public final static Property CreationTime = new Property(8, String.class, "creationTime", false, "CREATION_TIME");
        public final static Property ImgNumber = new Property(9, int.class, "imgNumber", false, "IMG_NUMBER");
        /**
         * Held in an INTEGER column as 1 or 0, read back as non-zero meaning true.
         */
        public final static Property HasRead = new Property(10, boolean.class, "hasRead", false, "HAS_READ");
        public final static Property AuthorImgUrl = new Property(11, String.class, "authorImgUrl", false, "AUTHOR_IMG_URL");
    }

    /**
     * A single instance shared by both bindValues methods and both readEntity methods, so stored
     * and read forms of imgUrlList come from the same conversion.
     */
    public final StringListConverter imgUrlListConverter = new StringListConverter();

    public HotArticleInfoDao(DaoConfig config) {
        super(config);
    }
    
    public HotArticleInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "HOT_ARTICLE_INFO" (...), so it can run on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so a row whose id is left unbound (null) violates the
        // constraint. The three INTEGER NOT NULL columns always receive a value because their
        // fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"HOT_ARTICLE_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"HEADLINE\" TEXT," + // 1: headline
                "\"POSTED_TIME\" TEXT," + // 2: postedTime
                "\"DIGEST\" TEXT," + // 3: digest
                "\"AUTHOR\" TEXT," + // 4: author
                "\"IMG_URL_LIST\" TEXT," + // 5: imgUrlList
                "\"SOURCE\" TEXT," + // 6: source
                "\"DUMMY_VISITS\" INTEGER NOT NULL ," + // 7: dummyVisits
                "\"CREATION_TIME\" TEXT," + // 8: creationTime
                "\"IMG_NUMBER\" INTEGER NOT NULL ," + // 9: imgNumber
                "\"HAS_READ\" INTEGER NOT NULL ," + // 10: hasRead
                "\"AUTHOR_IMG_URL\" TEXT);"); // 11: authorImgUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOT_ARTICLE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, HotArticleInfo entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so without clearing, a null field would inherit the previous entity's value.
        stmt.clearBindings();
 
        // Parameter indices are one-based, so column ordinal 0 (ID) binds at index 1.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(2, headline);
        }
 
        String postedTime = entity.getPostedTime();
        if (postedTime != null) {
            stmt.bindString(3, postedTime);
        }
 
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(4, digest);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
 
        List<String> imgUrlList = entity.getImgUrlList();
        if (imgUrlList != null) {
            // The list is turned into one string before binding; a null list leaves parameter 6
            // NULL.
            stmt.bindString(6, imgUrlListConverter.convertToDatabaseValue(imgUrlList));
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(7, source);
        }
        // Primitive fields are bound without a null check because they cannot be null.
        stmt.bindLong(8, entity.getDummyVisits());
 
        String creationTime = entity.getCreationTime();
        if (creationTime != null) {
            stmt.bindString(9, creationTime);
        }
        stmt.bindLong(10, entity.getImgNumber());
        // The boolean becomes 1L for true and 0L for false, matching the INTEGER column.
        stmt.bindLong(11, entity.getHasRead() ? 1L: 0L);
 
        String authorImgUrl = entity.getAuthorImgUrl();
        if (authorImgUrl != null) {
            stmt.bindString(12, authorImgUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, HotArticleInfo entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; both
        // must change together.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(2, headline);
        }
 
        String postedTime = entity.getPostedTime();
        if (postedTime != null) {
            stmt.bindString(3, postedTime);
        }
 
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(4, digest);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
 
        List<String> imgUrlList = entity.getImgUrlList();
        if (imgUrlList != null) {
            stmt.bindString(6, imgUrlListConverter.convertToDatabaseValue(imgUrlList));
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(7, source);
        }
        stmt.bindLong(8, entity.getDummyVisits());
 
        String creationTime = entity.getCreationTime();
        if (creationTime != null) {
            stmt.bindString(9, creationTime);
        }
        stmt.bindLong(10, entity.getImgNumber());
        stmt.bindLong(11, entity.getHasRead() ? 1L: 0L);
 
        String authorImgUrl = entity.getAuthorImgUrl();
        if (authorImgUrl != null) {
            stmt.bindString(12, authorImgUrl);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column, so it is read from offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HotArticleInfo readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start anywhere in a wider cursor: with offset 3, id is
        // read from column 3 and authorImgUrl from column 14. NULL text columns become null, while
        // the NOT NULL integer columns are read directly.
        HotArticleInfo entity = new HotArticleInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // headline
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // postedTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // digest
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // author
            cursor.isNull(offset + 5) ? null : imgUrlListConverter.convertToEntityProperty(cursor.getString(offset + 5)), // imgUrlList
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // source
            cursor.getInt(offset + 7), // dummyVisits
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // creationTime
            cursor.getInt(offset + 9), // imgNumber
            cursor.getShort(offset + 10) != 0, // hasRead
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // authorImgUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HotArticleInfo entity, int offset) {
        // Refills an existing entity in place in the same column order; isAD is not touched, so it
        // keeps whatever the entity already held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHeadline(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPostedTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDigest(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImgUrlList(cursor.isNull(offset + 5) ? null : imgUrlListConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setSource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDummyVisits(cursor.getInt(offset + 7));
        entity.setCreationTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImgNumber(cursor.getInt(offset + 9));
        // Any non-zero stored value reads as true, so 1 and, for example, 2 both give true.
        entity.setHasRead(cursor.getShort(offset + 10) != 0);
        entity.setAuthorImgUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(HotArticleInfo entity, long rowId) {
        // The key is the caller's id string, so the SQLite rowId is ignored and the entity is not
        // changed.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(HotArticleInfo entity) {
        // A null entity yields a null key instead of throwing.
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
    public boolean hasKey(HotArticleInfo entity) {
        // An entity counts as keyed only when its id is non-null.
        return entity.getId() != null;
    }
    
}
