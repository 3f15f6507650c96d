package app.common.dao;

import android.content.Context;

import app.common.AppContext;

import com.braderio.m9ikandian.base.entity.MovieDetailDBInfo;
import com.braderio.m9ikandian.base.entity.MovieDetailDBInfoDao;
import com.braderio.m9ikandian.base.entity.RecentUsedInfo;
import com.braderio.m9ikandian.base.entity.RecentUsedInfoDao;

import java.util.List;

/**
 * The TV apps used lately from this phone, kept in the app's database (table RECENT_USED_INFO),
 * and the films' details kept there for offline use.
 */
public class RecentUsedDao {

    private static RecentUsedDao instance;

    private final RecentUsedInfoDao dao;
    private final MovieDetailDBInfoDao movieDao;

    private RecentUsedDao(Context context) {
        dao = ((AppContext) context.getApplicationContext()).daoSession.getRecentUsedInfoDao();
        movieDao = ((AppContext) context.getApplicationContext()).daoSession.getMovieDetailDBInfoDao();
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

    public void add(RecentUsedInfo info) {
        dao.insert(info);
    }

    /** The stored detail of the film resourceId, null when none is stored. */
    public MovieDetailDBInfo queryMovieDetail(String resourceId) {
        List<MovieDetailDBInfo> list = movieDao.queryBuilder()
                .where(MovieDetailDBInfoDao.Properties.IndexId.eq(resourceId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }
}
