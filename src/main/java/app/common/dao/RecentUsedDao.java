package app.common.dao;

import android.content.Context;

import app.common.AppContext;

import com.braderio.m9ikandian.base.entity.HomeContentDBInfo;
import com.braderio.m9ikandian.base.entity.HomeTabDBInfo;
import com.braderio.m9ikandian.base.entity.HomeContentDBInfoDao;
import com.braderio.m9ikandian.base.entity.MovieDetailDBInfo;
import com.braderio.m9ikandian.base.entity.MovieDetailDBInfoDao;
import com.braderio.m9ikandian.base.entity.RecentUsedInfo;
import com.braderio.m9ikandian.base.entity.RecentUsedInfoDao;

import java.util.List;

/**
 * The TV apps used lately from this phone, kept in the app's database (table RECENT_USED_INFO),
 * and the films' details and the home tabs' contents kept there for offline use.
 */
public class RecentUsedDao {

    private static RecentUsedDao instance;

    private final RecentUsedInfoDao dao;
    private final MovieDetailDBInfoDao movieDao;
    private final HomeContentDBInfoDao homeDao;

    private RecentUsedDao(Context context) {
        dao = ((AppContext) context.getApplicationContext()).daoSession.getRecentUsedInfoDao();
        movieDao = ((AppContext) context.getApplicationContext()).daoSession.getMovieDetailDBInfoDao();
        homeDao = ((AppContext) context.getApplicationContext()).daoSession.getHomeContentDBInfoDao();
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

    /** The stored content of the home tab indexId, null when none is stored. */
    public HomeContentDBInfo findById(String indexId) {
        List<HomeContentDBInfo> list = homeDao.queryBuilder()
                .where(HomeContentDBInfoDao.Properties.IndexId.eq(indexId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The home tabs the backend last gave (one row: their JSON), empty before the first answer. */
    public List<HomeTabDBInfo> getHomeTabs() {
        return AppContext.getInstance().daoSession.getHomeTabDBInfoDao().loadAll();
    }

    /** Keeps the home tabs' JSON in place of the ones stored before. */
    public void saveHomeTabs(String hometabData) {
        AppContext.getInstance().daoSession.getHomeTabDBInfoDao().insertOrReplace(new HomeTabDBInfo(1L, hometabData));
    }

    /** Keeps a home tab's content, in place of what was stored for that tab. */
    public void saveContent(HomeContentDBInfo info) {
        HomeContentDBInfo old = findById(info.getIndexId());
        if (old != null) {
            info.setId(old.getId());
        }
        homeDao.insertOrReplace(info);
    }
}
