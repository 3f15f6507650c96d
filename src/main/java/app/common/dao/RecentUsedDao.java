package app.common.dao;

import android.content.Context;

import app.common.AppContext;

import com.braderio.m9ikandian.base.entity.RecentUsedInfo;
import com.braderio.m9ikandian.base.entity.RecentUsedInfoDao;

import java.util.List;

/**
 * The TV apps used lately from this phone, kept in the app's database (table RECENT_USED_INFO).
 */
public class RecentUsedDao {

    private static RecentUsedDao instance;

    private final RecentUsedInfoDao dao;

    private RecentUsedDao(Context context) {
        dao = ((AppContext) context.getApplicationContext()).daoSession.getRecentUsedInfoDao();
    }

    public static synchronized RecentUsedDao getInstance(Context context) {
        if (instance == null) {
            instance = new RecentUsedDao(context);
        }
        return instance;
    }

    public long getCount() {
        return dao.count();
    }

    public List<RecentUsedInfo> getRecentList() {
        return dao.queryBuilder().list();
    }
}
