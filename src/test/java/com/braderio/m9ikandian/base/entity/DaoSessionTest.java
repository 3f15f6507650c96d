/*
 * Checks the greenDAO session: every DAO's table exists in a new development database, and three
 * of the DAOs insert, reload, update and delete rows. Between writes and reads, session.clear()
 * empties the session's cached entities, so each load reads the row back from SQLite.
 */
package com.braderio.m9ikandian.base.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

    @Test
    public void createsEveryTableAndStoresChangesAndDeletesRows() {
        DaoSession session = DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "test.db");

        Set<String> tables = new HashSet<>();
        // Table names come from sqlite_master, so each DAO's table is checked against the real
        // schema.
        Cursor cursor = session.getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (cursor.moveToNext()) tables.add(cursor.getString(0));
        cursor.close();
        // Exactly 14 DAOs are expected; adding an entity changes this count.
        assertEquals(14, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertTrue(dao.getTablename(), tables.contains(dao.getTablename()));
        }

        PlayRecordDBInfoDao records = session.getPlayRecordDBInfoDao();
        // insert returns the new row id, which every later load uses.
        long recordId = records.insert(new PlayRecordDBInfo("film-1", "{\"pos\":10}"));
        // Without the clear, load could hand back the cached object instead of the stored row.
        session.clear();
        PlayRecordDBInfo record = records.load(recordId);
        assertEquals("{\"pos\":10}", record.getMPlayRecordData());
        record.setMPlayRecordData("{\"pos\":20}");
        records.update(record);
        session.clear();
        assertEquals("{\"pos\":20}", records.load(recordId).getMPlayRecordData());
        records.deleteByKey(recordId);
        assertNull(records.load(recordId));

        CollectionDBInfoDao favourites = session.getCollectionDBInfoDao();
        // A null id lets the database assign one on insert.
        long favouriteId = favourites.insert(new CollectionDBInfo(null, "film-2", "liked"));
        session.clear();
        CollectionDBInfo favourite = favourites.load(favouriteId);
        assertEquals("film-2", favourite.getIndexId());
        favourite.setMCollectionData("loved");
        favourites.update(favourite);
        session.clear();
        assertEquals("loved", favourites.load(favouriteId).getMCollectionData());
        // This delete is by entity, and a count of 0 shows the table holds no other rows.
        favourites.delete(favourite);
        assertEquals(0, favourites.count());

        LoginInfoDBInfoDao logins = session.getLoginInfoDBInfoDao();
        long loginId = logins.insert(new LoginInfoDBInfo("user", "token-1"));
        session.clear();
        LoginInfoDBInfo login = logins.load(loginId);
        assertEquals("token-1", login.getMLoginInfoDBData());
        login.setMLoginInfoDBData("token-2");
        logins.update(login);
        session.clear();
        assertEquals("token-2", logins.load(loginId).getMLoginInfoDBData());
        // deleteByKey removes the row, and load then returns null.
        logins.deleteByKey(loginId);
        assertNull(logins.load(loginId));
    }
}
