package app.common;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.liulishuo.filedownloader.FileDownloader;
import com.braderio.m9ikandian.base.entity.DaoMaster;
import com.braderio.m9ikandian.base.entity.DaoSession;
import com.litesuits.http.LiteHttp;

import app.client.core.media.player.file.TvFileManager;
import app.net.discovery.MulticastManager;
import app.network.ApiClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Application: the app-wide Context, the screen in front, a worker pool, and what every screen
 * expects ready (the backend client, the route tables, the database, the TV's announcements, the
 * TV's file player reports).
 */
public class AppContext extends Application {

    public static final String DB_NAME = "m9ikandian.db";

    public static Context mContext;
    public static AppContext instance;
    /** 1 while the main screen is in front, 2 once it has gone to the background. */
    public static int appState;
    public static int launchState;
    /** The first-run flow's state (AppState): guide and prompt pages, the TV link as last set, a started app. */
    public static boolean guideEnabled, showGuideOnce, promptEnabled, promptPending, appStarted;
    public static boolean isConnected, isVerified, isCasting;

    public DaoSession daoSession;
    public FragmentActivity currentActivity;
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = this;
        AppConfig.mContext = this;
        DeviceConfig.getDeviceId();
        ApiClient.init(this, AppUrls.baseUrl);
        ARouter.init(this);
        FileDownloader.setup(this);
        daoSession = DaoMaster.newDevSession(this, DB_NAME);
        MulticastManager multicast = MulticastManager.getInstance();
        multicast.startReceiver(SearchConfig.receivePort);
        multicast.startMulticast(SearchConfig.heartbeatAddress(this), SearchConfig.heartbeatPort);
        TvFileManager.getInstance();
    }

    public FragmentActivity getActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(FragmentActivity activity) {
        currentActivity = activity;
    }

    /** Closes the screen in front (before the process ends). */
    public static void exit() {
        if (instance != null && instance.currentActivity != null) {
            instance.currentActivity.finish();
        }
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    private LiteHttp liteHttp;

    /** The older screens' HTTP client (HttpRequestUtil and the old page bridge send through it). */
    public synchronized LiteHttp getLiteHttp() {
        if (liteHttp == null) {
            liteHttp = LiteHttp.build(this).create();
        }
        return liteHttp;
    }
}
