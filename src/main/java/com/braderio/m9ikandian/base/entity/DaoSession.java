/*
 * Offers one instance of each of the fourteen DAOs, all sharing one database and this session. The
 * constructor clones each DaoConfig from the master's map and sets up its identity scope, then
 * builds the DAO from that clone. It registers each DAO under its entity class, so
 * AbstractDaoSession's generic insert, load, update and delete methods can find it by entity type.
 * Because each session clones its configs, identity caches are separate between sessions, and
 * clear empties this session's caches without touching the database.
 */
package com.braderio.m9ikandian.base.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each config holds this session's own identity scope for one DAO; the DAO and clear reach
     * that scope through this field.
     */
    public final DaoConfig appInfoModelDaoConfig;
    public final DaoConfig appointmentDBInfoDaoConfig;
    public final DaoConfig articleReadInfoDaoConfig;
    public final DaoConfig collectionDBInfoDaoConfig;
    public final DaoConfig devInfoDaoConfig;
    public final DaoConfig homeContentDBInfoDaoConfig;
    public final DaoConfig homeTabDBInfoDaoConfig;
    public final DaoConfig hotArticleInfoDaoConfig;
    public final DaoConfig loginInfoDBInfoDaoConfig;
    public final DaoConfig loginRandomDBInfoDaoConfig;
    public final DaoConfig movieDetailDBInfoDaoConfig;
    public final DaoConfig playRecordDBInfoDaoConfig;
    public final DaoConfig recentUsedInfoDaoConfig;
    public final DaoConfig tvAppsInfoDaoConfig;

    /**
     * Also exposed through the getters below; both return the same instance.
     */
    public final AppInfoModelDao appInfoModelDao;
    public final AppointmentDBInfoDao appointmentDBInfoDao;
    public final ArticleReadInfoDao articleReadInfoDao;
    public final CollectionDBInfoDao collectionDBInfoDao;
    public final DevInfoDao devInfoDao;
    public final HomeContentDBInfoDao homeContentDBInfoDao;
    public final HomeTabDBInfoDao homeTabDBInfoDao;
    public final HotArticleInfoDao hotArticleInfoDao;
    public final LoginInfoDBInfoDao loginInfoDBInfoDao;
    public final LoginRandomDBInfoDao loginRandomDBInfoDao;
    public final MovieDetailDBInfoDao movieDetailDBInfoDao;
    public final PlayRecordDBInfoDao playRecordDBInfoDao;
    public final RecentUsedInfoDao recentUsedInfoDao;
    public final TvAppsInfoDao tvAppsInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, so clone would throw
        // NullPointerException; cloning keeps the identity scope apart from other sessions built
        // from the same map.
        appInfoModelDaoConfig = daoConfigMap.get(AppInfoModelDao.class).clone();
        // With IdentityScopeType.Session, loading _id 7 twice through this session gives the same
        // Java object; with None each load builds a new one.
        appInfoModelDaoConfig.initIdentityScope(type);

        appointmentDBInfoDaoConfig = daoConfigMap.get(AppointmentDBInfoDao.class).clone();
        appointmentDBInfoDaoConfig.initIdentityScope(type);

        articleReadInfoDaoConfig = daoConfigMap.get(ArticleReadInfoDao.class).clone();
        articleReadInfoDaoConfig.initIdentityScope(type);

        collectionDBInfoDaoConfig = daoConfigMap.get(CollectionDBInfoDao.class).clone();
        collectionDBInfoDaoConfig.initIdentityScope(type);

        devInfoDaoConfig = daoConfigMap.get(DevInfoDao.class).clone();
        devInfoDaoConfig.initIdentityScope(type);

        homeContentDBInfoDaoConfig = daoConfigMap.get(HomeContentDBInfoDao.class).clone();
        homeContentDBInfoDaoConfig.initIdentityScope(type);

        homeTabDBInfoDaoConfig = daoConfigMap.get(HomeTabDBInfoDao.class).clone();
        homeTabDBInfoDaoConfig.initIdentityScope(type);

        hotArticleInfoDaoConfig = daoConfigMap.get(HotArticleInfoDao.class).clone();
        hotArticleInfoDaoConfig.initIdentityScope(type);

        loginInfoDBInfoDaoConfig = daoConfigMap.get(LoginInfoDBInfoDao.class).clone();
        loginInfoDBInfoDaoConfig.initIdentityScope(type);

        loginRandomDBInfoDaoConfig = daoConfigMap.get(LoginRandomDBInfoDao.class).clone();
        loginRandomDBInfoDaoConfig.initIdentityScope(type);

        movieDetailDBInfoDaoConfig = daoConfigMap.get(MovieDetailDBInfoDao.class).clone();
        movieDetailDBInfoDaoConfig.initIdentityScope(type);

        playRecordDBInfoDaoConfig = daoConfigMap.get(PlayRecordDBInfoDao.class).clone();
        playRecordDBInfoDaoConfig.initIdentityScope(type);

        recentUsedInfoDaoConfig = daoConfigMap.get(RecentUsedInfoDao.class).clone();
        recentUsedInfoDaoConfig.initIdentityScope(type);

        tvAppsInfoDaoConfig = daoConfigMap.get(TvAppsInfoDao.class).clone();
        tvAppsInfoDaoConfig.initIdentityScope(type);

        // Each DAO takes its identity scope from its config when constructed, so every
        // initIdentityScope call above must run before this block.
        appInfoModelDao = new AppInfoModelDao(appInfoModelDaoConfig, this);
        appointmentDBInfoDao = new AppointmentDBInfoDao(appointmentDBInfoDaoConfig, this);
        articleReadInfoDao = new ArticleReadInfoDao(articleReadInfoDaoConfig, this);
        collectionDBInfoDao = new CollectionDBInfoDao(collectionDBInfoDaoConfig, this);
        devInfoDao = new DevInfoDao(devInfoDaoConfig, this);
        homeContentDBInfoDao = new HomeContentDBInfoDao(homeContentDBInfoDaoConfig, this);
        homeTabDBInfoDao = new HomeTabDBInfoDao(homeTabDBInfoDaoConfig, this);
        hotArticleInfoDao = new HotArticleInfoDao(hotArticleInfoDaoConfig, this);
        loginInfoDBInfoDao = new LoginInfoDBInfoDao(loginInfoDBInfoDaoConfig, this);
        loginRandomDBInfoDao = new LoginRandomDBInfoDao(loginRandomDBInfoDaoConfig, this);
        movieDetailDBInfoDao = new MovieDetailDBInfoDao(movieDetailDBInfoDaoConfig, this);
        playRecordDBInfoDao = new PlayRecordDBInfoDao(playRecordDBInfoDaoConfig, this);
        recentUsedInfoDao = new RecentUsedInfoDao(recentUsedInfoDaoConfig, this);
        tvAppsInfoDao = new TvAppsInfoDao(tvAppsInfoDaoConfig, this);

        // Keys are entity classes, not DAO classes, so a generic call such as insert on a
        // CollectionDBInfo is routed to collectionDBInfoDao.
        registerDao(AppInfoModel.class, appInfoModelDao);
        registerDao(AppointmentDBInfo.class, appointmentDBInfoDao);
        registerDao(ArticleReadInfo.class, articleReadInfoDao);
        registerDao(CollectionDBInfo.class, collectionDBInfoDao);
        registerDao(DevInfo.class, devInfoDao);
        registerDao(HomeContentDBInfo.class, homeContentDBInfoDao);
        registerDao(HomeTabDBInfo.class, homeTabDBInfoDao);
        registerDao(HotArticleInfo.class, hotArticleInfoDao);
        registerDao(LoginInfoDBInfo.class, loginInfoDBInfoDao);
        registerDao(LoginRandomDBInfo.class, loginRandomDBInfoDao);
        registerDao(MovieDetailDBInfo.class, movieDetailDBInfoDao);
        registerDao(PlayRecordDBInfo.class, playRecordDBInfoDao);
        registerDao(RecentUsedInfo.class, recentUsedInfoDao);
        registerDao(TvAppsInfo.class, tvAppsInfoDao);
    }
    
    /**
     * Empties each identity cache so later loads read fresh rows; entity objects already handed
     * out are not changed and no database rows are touched.
     */
    public void clear() {
        appInfoModelDaoConfig.clearIdentityScope();
        appointmentDBInfoDaoConfig.clearIdentityScope();
        articleReadInfoDaoConfig.clearIdentityScope();
        collectionDBInfoDaoConfig.clearIdentityScope();
        devInfoDaoConfig.clearIdentityScope();
        homeContentDBInfoDaoConfig.clearIdentityScope();
        homeTabDBInfoDaoConfig.clearIdentityScope();
        hotArticleInfoDaoConfig.clearIdentityScope();
        loginInfoDBInfoDaoConfig.clearIdentityScope();
        loginRandomDBInfoDaoConfig.clearIdentityScope();
        movieDetailDBInfoDaoConfig.clearIdentityScope();
        playRecordDBInfoDaoConfig.clearIdentityScope();
        recentUsedInfoDaoConfig.clearIdentityScope();
        tvAppsInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Getters return the same final instances as the public fields, which never change after
     * construction.
     */
    public AppInfoModelDao getAppInfoModelDao() {
        return appInfoModelDao;
    }

    public AppointmentDBInfoDao getAppointmentDBInfoDao() {
        return appointmentDBInfoDao;
    }

    public ArticleReadInfoDao getArticleReadInfoDao() {
        return articleReadInfoDao;
    }

    public CollectionDBInfoDao getCollectionDBInfoDao() {
        return collectionDBInfoDao;
    }

    public DevInfoDao getDevInfoDao() {
        return devInfoDao;
    }

    public HomeContentDBInfoDao getHomeContentDBInfoDao() {
        return homeContentDBInfoDao;
    }

    public HomeTabDBInfoDao getHomeTabDBInfoDao() {
        return homeTabDBInfoDao;
    }

    public HotArticleInfoDao getHotArticleInfoDao() {
        return hotArticleInfoDao;
    }

    public LoginInfoDBInfoDao getLoginInfoDBInfoDao() {
        return loginInfoDBInfoDao;
    }

    public LoginRandomDBInfoDao getLoginRandomDBInfoDao() {
        return loginRandomDBInfoDao;
    }

    public MovieDetailDBInfoDao getMovieDetailDBInfoDao() {
        return movieDetailDBInfoDao;
    }

    public PlayRecordDBInfoDao getPlayRecordDBInfoDao() {
        return playRecordDBInfoDao;
    }

    public RecentUsedInfoDao getRecentUsedInfoDao() {
        return recentUsedInfoDao;
    }

    public TvAppsInfoDao getTvAppsInfoDao() {
        return tvAppsInfoDao;
    }

}
