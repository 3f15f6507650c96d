/*
 * Fills a list from a backend request and marks each row with what the TV last reported about that
 * package. init registers for TV packets and starts the request, the adapter reads apps and states
 * on every redraw, and row buttons send open or uninstall packets. onPacketReceived records the
 * answers in states, sets the status line and refreshes the list. The list and the map are filled
 * independently, so a package's state survives a reload of the list, and rows without an answer
 * show no state.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.common.net.ApiManager;
import app.common.net.RequestTask2;
import app.common.net.UploadListener;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.base.entity.AppInfoModel;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.OpenAppResp;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.requst.OpenAppReq;
import com.braderio.m9ikandian.model.connect.packet.requst.UnInstallAppReq;
import com.braderio.m9ikandian.model.connect.packet.response.UnInstallResp;
import com.client.app.module.tv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The TV's apps: the TV apps the backend lists, each opened on the TV (packet 18; the TV answers
 * 26 and so tells whether it has the app) or uninstalled from it (19; answered with 27).
 */
public class TvAppsManagerActivity extends BaseActivity implements PlayerListener {

    public TextView statusText;
    public ListView appList;
    public final List<AppInfoModel> apps = new ArrayList<>();
    /** What the TV last said of each package: installed or not, uninstalled. */
    public final Map<String, Integer> states = new HashMap<>();
    private AppsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_apps_manager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        statusText = findViewById(R.id.tv_status_apps_manager);
        appList = findViewById(R.id.lv_apps_apps_manager);
        adapter = new AppsAdapter();
        appList.setAdapter(adapter);
        TvConnection.getInstance().addPacketListener(this);
        // Only the status line reports the missing TV; the backend list is still requested.
        if (!TvConnection.getInstance().isConnected()) {
            statusText.setText(R.string.apps_manager_no_tv);
        }
        new RequestTask2(ApiManager.getInstance()).execute(new UploadListener<List<AppInfoModel>>() {
            @Override
            public void onDataLoaded(List<AppInfoModel> data) {
                // Cleared first so that a reload replaces the rows instead of adding duplicates;
                // null data leaves the list empty.
                apps.clear();
                if (data != null) {
                    apps.addAll(data);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the rows already shown are kept.
                statusText.setText(R.string.apps_manager_list_failed);
            }
        });
    }

    public void openApp(AppInfoModel app) {
        OpenAppReq req = new OpenAppReq();
        // The numeric app id is sent as text.
        req.appId = String.valueOf(app.appid);
        req.packageName = app.packagename;
        req.appName = app.name;
        TvConnection.getInstance().sendPacket(req);
    }

    public void uninstallApp(AppInfoModel app) {
        UnInstallAppReq req = new UnInstallAppReq();
        req.packageName = app.packagename;
        req.appName = app.name;
        TvConnection.getInstance().sendPacket(req);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvConnection.getInstance().removePacketListener(this);
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        // Open answers carry resultCode 1 when the TV could open the package; any other value is
        // taken as not installed.
        if (packet.getCtrlType() == PacketFactory.RESPONSE_OPEN) {
            OpenAppResp open = (OpenAppResp) packet;
            states.put(open.packageName, open.resultCode == 1 ? R.string.apps_manager_installed : R.string.apps_manager_not_installed);
            statusText.setText(open.resultCode == 1 ? getString(R.string.apps_manager_opened, open.appName)
                    : getString(R.string.apps_manager_open_failed, open.packageName));
            // Redraws the rows so the adapter picks up the new state.
            adapter.notifyDataSetChanged();
        } else if (packet.getCtrlType() == PacketFactory.RESPONSE_UNINSTALL_SUCCESS) {
            UnInstallResp gone = (UnInstallResp) packet;
            // An uninstall answer overwrites any earlier installed state for that package.
            states.put(gone.packageName, R.string.apps_manager_uninstalled);
            statusText.setText(getString(R.string.apps_manager_uninstall_sent, gone.appName));
            adapter.notifyDataSetChanged();
        }
    }

    /** One row an app: its name, what the TV said of it, open and uninstall. */
    private class AppsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public AppInfoModel getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one; everything on it is set again below,
            // so no value from its previous app remains.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_app, parent, false);
            final AppInfoModel app = getItem(position);
            ((TextView) view.findViewById(R.id.tv_name_item_tv_app)).setText(app.name);
            Integer state = states.get(app.packagename);
            ((TextView) view.findViewById(R.id.tv_state_item_tv_app)).setText(state == null ? "" : getString(state));
            // New listeners are attached on every bind, so a recycled row's buttons act on the app
            // it now shows, which is captured in the final local.
            view.findViewById(R.id.btn_open_item_tv_app).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp(app);
                }
            });
            view.findViewById(R.id.btn_uninstall_item_tv_app).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uninstallApp(app);
                }
            });
            return view;
        }
    }
}
