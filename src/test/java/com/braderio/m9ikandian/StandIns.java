package com.braderio.m9ikandian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import app.common.SearchConfig;
import app.common.net.DataManager;
import app.common.net.RequestSender;
import app.common.net.UploadListener;
import app.discovery.BoxInfoFactory;
import app.tv.adb.TvConnection;
import backend.BackendServer;
import com.braderio.m9ikandian.base.entity.MarketBoxIdModel;
import tvbox.TvBoxServer;
import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.util.Collection;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-ins that runs and tests use, on the addresses the app's settings point at,
 * once for the whole run.
 */
public class StandIns {

    public static TvBoxServer tvBox;
    public static BackendServer backend;
    private static IBinder downloadService;

    public static void start() {
        try {
            backend = BackendServer.start(URI.create(System.getProperty("m9i.web.url")).getPort());
        } catch (IllegalStateException e) {
            // a BindException: started by an earlier test class in this run
            if (!(e.getCause() instanceof BindException)) throw e;
        }
        if (tvBox == null) tvBox = TvBoxServer.start();
        // FileDownloader's own service, bound in this process as Android would bind it. The library's classes, and its
        // link to the service, outlive a test: one service for the run, as its own process outlives the app's (a new
        // one would take the library's messages from the service it is linked to)
        if (downloadService == null) {
            downloadService = Robolectric.buildService(SeparateProcessService.class).create().get().onBind(new Intent());
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SeparateProcessService.class), downloadService);
        // ARouter keeps the Application of the run's first test; a route opened without a context goes through it
        try {
            Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            routerContext.setAccessible(true);
            routerContext.set(null, RuntimeEnvironment.getApplication());
            // FileDownloader's message station starts empty, as in a new process: Robolectric drops the main looper's
            // messages at a test's end, and a batch left waiting for its message holds back every later callback
            FileDownloadMessageStation station = FileDownloadMessageStation.getImpl();
            Field queueLock = FileDownloadMessageStation.class.getDeclaredField("queueLock");
            Field disposing = FileDownloadMessageStation.class.getDeclaredField("disposingList");
            Field waiting = FileDownloadMessageStation.class.getDeclaredField("waitingQueue");
            queueLock.setAccessible(true);
            disposing.setAccessible(true);
            waiting.setAccessible(true);
            synchronized (queueLock.get(station)) {
                ((Collection<?>) disposing.get(station)).clear();
                ((Collection<?>) waiting.get(station)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the stand-ins and links the phone to the stand-in TV, as a connect from the popup does. */
    public static void connectTv() {
        start();
        TvConnection.getInstance().connect("127.0.0.1", SearchConfig.controlPort, "phone");
        await(() -> TvConnection.getInstance().isConnected());
    }

    /** The phone is on Wi-Fi, as discovery requires. */
    public static void wifiOn() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Loads the box kinds from the backend's app config into BoxInfoFactory, as the splash screen does. */
    public static void loadBoxKinds() {
        boolean[] loaded = {false};
        new RequestSender(DataManager.getInstance()).requestAppConfig("default", "android", new UploadListener<MarketBoxIdModel>() {
            @Override
            public void onDataLoaded(MarketBoxIdModel data) {
                BoxInfoFactory.getInstance().setBoxInfos(data.getList());
                loaded[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError("app config: " + code);
            }
        });
        await(() -> loaded[0]);
    }

    /** Runs the main looper until done() holds, as the app's callbacks arrive there. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
