package app.common.storage;

import android.content.Context;
import android.util.Log;

import app.common.AppContext;

import com.braderio.m9ikandian.base.entity.DaoSession;
import com.braderio.m9ikandian.base.entity.DevInfo;
import com.braderio.m9ikandian.base.entity.DevInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV boxes the phone keeps between runs (table DEV_INFO of the app's database), one row per
 * MAC: searches read them to give found boxes the names the user gave them.
 */
public class DeviceStorage {

    public static final String TAG = "DeviceStorage";

    private static DeviceStorage instance;

    public final Context context;

    private DeviceStorage(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized DeviceStorage getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceStorage(context);
        }
        return instance;
    }

    private DevInfoDao dao() {
        AppContext app = AppContext.getInstance();
        DaoSession session = app == null ? null : app.daoSession;
        return session == null ? null : session.getDevInfoDao();
    }

    /** Every kept box; empty when there are none or the database is not open. */
    public List<DevInfo> getDevices() {
        DevInfoDao dao = dao();
        if (dao == null) {
            return new ArrayList<>();
        }
        try {
            return dao.loadAll();
        } catch (RuntimeException e) {
            Log.e(TAG, "getDevices: " + e);
            return new ArrayList<>();
        }
    }

    /** Keeps devInfo, replacing the row of the same MAC (e.g. after the user renamed the box). */
    public void saveDevice(DevInfo devInfo) {
        DevInfoDao dao = dao();
        if (dao == null || devInfo == null || devInfo.getMac() == null) {
            return;
        }
        List<DevInfo> same = dao.queryBuilder().where(DevInfoDao.Properties.Mac.eq(devInfo.getMac())).list();
        devInfo.setId(same.isEmpty() ? null : same.get(0).getId());
        dao.insertOrReplace(devInfo);
    }
}
