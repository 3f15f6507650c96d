package app.tv.adb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.common.AppContext;

import com.braderio.m9ikandian.model.connect.packet.requst.CancelDownloadReq;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV apps lately picked to play a film through, newest first, kept across runs. The newest is
 * the current app, whose download on the TV the download popup follows; openDownload shows that
 * download and offers to cancel it on the TV.
 */
public class RecentAppStore {

    private static final String PREFS = "recent_apps";
    private static final String KEY_APPS = "apps";

    private static RecentAppStore instance;

    private final List<RecentAppInfo> apps = new ArrayList<>();

    public static synchronized RecentAppStore getInstance() {
        if (instance == null) {
            instance = new RecentAppStore();
        }
        return instance;
    }

    private RecentAppStore() {
        String json = prefs().getString(KEY_APPS, null);
        if (json != null) {
            List<RecentAppInfo> saved = new Gson().fromJson(json, new TypeToken<List<RecentAppInfo>>() {
            }.getType());
            apps.addAll(saved);
        }
    }

    private SharedPreferences prefs() {
        return AppContext.mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Puts the app first (replacing an older entry of the same package), used now. */
    public synchronized void add(RecentAppInfo app) {
        RecentAppInfo old = get(app.getPackageName());
        if (old != null) {
            apps.remove(old);
        }
        app.lastUsedTime = System.currentTimeMillis();
        apps.add(0, app);
    }

    /** Keeps the list, with app in it, for the next run. */
    public synchronized void save(RecentAppInfo app) {
        if (!apps.contains(app)) {
            add(app);
        }
        prefs().edit().putString(KEY_APPS, new Gson().toJson(apps)).apply();
    }

    public synchronized RecentAppInfo get(String packageName) {
        for (RecentAppInfo app : apps) {
            if (app.getPackageName() != null && app.getPackageName().equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    public synchronized RecentAppInfo getCurrentApp() {
        return apps.isEmpty() ? null : apps.get(0);
    }

    public boolean isCurrentPackage(String packageName) {
        RecentAppInfo app = getCurrentApp();
        return app != null && app.getPackageName() != null && app.getPackageName().equals(packageName);
    }

    /**
     * Shows on activity the download of packageName (null: the current app) at progress percent,
     * with a button that cancels it on the TV. Without a screen or such an app nothing opens.
     */
    public void openDownload(Activity activity, int progress, String packageName) {
        final RecentAppInfo app = packageName == null ? getCurrentApp() : get(packageName);
        if (activity == null || app == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(app.getAppName())
                .setMessage(activity.getString(R.string.download_progress, progress))
                .setPositiveButton(R.string.download_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CancelDownloadReq req = new CancelDownloadReq();
                        req.packageName = app.getPackageName();
                        TvConnection.getInstance().sendPacket(req);
                    }
                })
                .setNegativeButton(R.string.download_continue, null)
                .show();
    }

    /** One TV app: its name, package, pictures (cover is its icon) and when it was last used. */
    public static class RecentAppInfo {
        private String appName;
        private String packageName;
        private String cover;
        private String imgBig;
        private int status;
        private long lastUsedTime;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackName(String packageName) {
            this.packageName = packageName;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getIconUrl() {
            return cover;
        }

        public void setImgBig(String imgBig) {
            this.imgBig = imgBig;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getLastUsedTime() {
            return lastUsedTime;
        }
    }
}
