/*
 * Keeps one cached row per key for five kinds of account data in the greenDAO session that
 * AppContext holds. Each public get/save pair first fetches that session. When it is absent, get
 * returns null and save does nothing. The two generic helpers do the work: find queries the rows
 * whose IndexId property equals the key, and save deletes those rows before inserting the new one.
 * Runtime errors from the database are logged and swallowed, so callers only ever see null or a
 * silent no-op.
 */
package com.braderio.m9ikandian.db;

import android.content.Context;
import android.util.Log;

import app.common.AppContext;

import com.braderio.m9ikandian.base.entity.AppointmentDBInfo;
import com.braderio.m9ikandian.base.entity.AppointmentDBInfoDao;
import com.braderio.m9ikandian.base.entity.CollectionDBInfo;
import com.braderio.m9ikandian.base.entity.CollectionDBInfoDao;
import com.braderio.m9ikandian.base.entity.DaoSession;
import com.braderio.m9ikandian.base.entity.LoginInfoDBInfo;
import com.braderio.m9ikandian.base.entity.LoginInfoDBInfoDao;
import com.braderio.m9ikandian.base.entity.LoginRandomDBInfo;
import com.braderio.m9ikandian.base.entity.LoginRandomDBInfoDao;
import com.braderio.m9ikandian.base.entity.PlayRecordDBInfo;
import com.braderio.m9ikandian.base.entity.PlayRecordDBInfoDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import java.util.List;

/**
 * The account pages' offline copies in the app's database (AppContext.daoSession): the play
 * records, the user's info, the random nick name, the reserved and the collected films, one row
 * per cache key; a save replaces the row of its key.
 */
public class DbHelper {

    private static final String TAG = "DbHelper";
    private static DbHelper instance;

    private DbHelper() {
    }

    /**
     * The context argument is never used. The instance is created lazily under the class lock, so
     * concurrent first calls still share one object, which carries no state of its own.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper();
        }
        return instance;
    }

    /**
     * Null when AppContext.getInstance() returns null or its daoSession is null, and every
     * accessor checks this before touching a DAO.
     */
    private static DaoSession session() {
        AppContext app = AppContext.getInstance();
        return app == null ? null : app.daoSession;
    }

    /**
     * If several rows share the key, the last one in list order wins: rows [A, B] for key "x" give
     * B.
     */
    private static <T> T find(AbstractDao<T, Long> dao, Property key, String indexId) {
        try {
            List<T> rows = dao.queryBuilder().where(key.eq(indexId)).list();
            return rows.isEmpty() ? null : rows.get(rows.size() - 1);
        } catch (RuntimeException e) {
            Log.e(TAG, "find " + indexId + ": " + e);
            return null;
        }
    }

    /**
     * The delete runs before the insert so the key ends with only the new row.
     * executeDeleteWithoutDetachingEntities removes the rows in the database but leaves any
     * already loaded entities in the DAO's identity scope.
     */
    private static <T> void save(AbstractDao<T, Long> dao, Property key, String indexId, T row) {
        try {
            dao.queryBuilder().where(key.eq(indexId)).buildDelete().executeDeleteWithoutDetachingEntities();
            dao.insert(row);
        } catch (RuntimeException e) {
            Log.e(TAG, "save " + indexId + ": " + e);
        }
    }

    /**
     * Null means no session, no row with this key, or a failed query, and callers cannot tell
     * these apart.
     */
    public PlayRecordDBInfo getPlayRecord(String indexId) {
        DaoSession s = session();
        return s == null ? null : find(s.getPlayRecordDBInfoDao(), PlayRecordDBInfoDao.Properties.IndexId, indexId);
    }

    /**
     * The key whose old row is replaced is info.getIndexId(). info must be non-null whenever a
     * session exists, since its key is read before save runs.
     */
    public void savePlayRecord(PlayRecordDBInfo info) {
        DaoSession s = session();
        if (s != null) save(s.getPlayRecordDBInfoDao(), PlayRecordDBInfoDao.Properties.IndexId, info.getIndexId(), info);
    }

    /**
     * Same lookup as getPlayRecord, against the login info table; the three pairs below repeat it
     * for their own tables.
     */
    public LoginInfoDBInfo getLoginInfo(String indexId) {
        DaoSession s = session();
        return s == null ? null : find(s.getLoginInfoDBInfoDao(), LoginInfoDBInfoDao.Properties.IndexId, indexId);
    }

    public void saveLoginInfo(LoginInfoDBInfo info) {
        DaoSession s = session();
        if (s != null) save(s.getLoginInfoDBInfoDao(), LoginInfoDBInfoDao.Properties.IndexId, info.getIndexId(), info);
    }

    public LoginRandomDBInfo getLoginRandom(String indexId) {
        DaoSession s = session();
        return s == null ? null : find(s.getLoginRandomDBInfoDao(), LoginRandomDBInfoDao.Properties.IndexId, indexId);
    }

    public void saveLoginRandom(LoginRandomDBInfo info) {
        DaoSession s = session();
        if (s != null) save(s.getLoginRandomDBInfoDao(), LoginRandomDBInfoDao.Properties.IndexId, info.getIndexId(), info);
    }

    public AppointmentDBInfo getAppointment(String indexId) {
        DaoSession s = session();
        return s == null ? null : find(s.getAppointmentDBInfoDao(), AppointmentDBInfoDao.Properties.IndexId, indexId);
    }

    public void saveAppointment(AppointmentDBInfo info) {
        DaoSession s = session();
        if (s != null) save(s.getAppointmentDBInfoDao(), AppointmentDBInfoDao.Properties.IndexId, info.getIndexId(), info);
    }

    public CollectionDBInfo getCollection(String indexId) {
        DaoSession s = session();
        return s == null ? null : find(s.getCollectionDBInfoDao(), CollectionDBInfoDao.Properties.IndexId, indexId);
    }

    public void saveCollection(CollectionDBInfo info) {
        DaoSession s = session();
        if (s != null) save(s.getCollectionDBInfoDao(), CollectionDBInfoDao.Properties.IndexId, info.getIndexId(), info);
    }
}
