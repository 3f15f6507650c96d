package com.braderio.m9ikandian.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.common.box.BoxBindingManager;
import com.braderio.m9ikandian.base.entity.DevInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.discovery.BoxInfoFactory;
import app.discovery.DeviceSearcher;
import app.tv.adb.TvConnection;

@RunWith(RobolectricTestRunner.class)
public class SearchDevicesActivityTest {

    private ActivityController<SearchDevicesActivity> screen;

    /**
     * The app's UDP receiver (started by the Application, alive for the whole run) links the TV
     * again whenever the box announces itself while it is the current device: forget it first, as
     * MainActivity.onDestroy does, then close the link.
     */
    @After
    public void disconnect() {
        if (screen != null) screen.destroy();
        DeviceSearcher.currentDev = new DevInfo();
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void fetchesTheBoxListSearchesAndATapConnects() {
        StandIns.start();
        StandIns.wifiOn();

        // before the app config: no box kinds known, so the screen asks the backend for its box list and then searches
        BoxInfoFactory.getInstance().setBoxInfos(new ArrayList<>());
        ActivityController<SearchDevicesActivity> first = Robolectric.buildActivity(SearchDevicesActivity.class, new Intent()).setup();
        TextView state = first.get().findViewById(R.id.tv_search_state_prompt_search_dev_ac);
        StandIns.await(() -> "搜索设备中".contentEquals(state.getText()));
        // the listed boxes are now the known kinds
        assertTrue(BoxBindingManager.getInstance().getBoxCount() > 0);
        first.destroy();

        // with the box kinds known, the search button finds the stand-in box and a tap on its row links the TV
        StandIns.loadBoxKinds();
        screen = Robolectric.buildActivity(SearchDevicesActivity.class, new Intent()).setup();
        screen.get().findViewById(R.id.tv_search_search_dev_ac).performClick();
        StandIns.await(() -> !DeviceSearcher.getDevices().isEmpty());
        RecyclerView list = screen.get().findViewById(R.id.rv_dev_info_search_dev_ac);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        StandIns.await(() -> TvConnection.getInstance().isConnected());
        assertEquals("127.0.0.1", TvConnection.getInstance().getIp());
    }
}
