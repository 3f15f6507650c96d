package com.braderio.m9ikandian.component.activity.tiro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.DevInfo;
import com.braderio.m9ikandian.entity.PhonePlayInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.AppContext;
import app.discovery.BoxInfoFactory;
import app.discovery.DeviceSearcher;
import app.tv.adb.TvConnection;
import app.util.JsonUtils;

@RunWith(RobolectricTestRunner.class)
public class TiroFlowTest {

    static final String MAIN = "com.braderio.m9ikandian.component.activity.MainActivity";

    private final List<ActivityController<?>> built = new ArrayList<>();

    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        built.add(controller);
        return controller.get();
    }

    /**
     * The app's UDP receiver (started by the Application, alive for the whole run) links the TV
     * again whenever the box announces itself while it is the current device: forget it first, as
     * MainActivity.onDestroy does, then close the link.
     */
    @After
    public void disconnect() {
        for (ActivityController<?> controller : built) {
            controller.destroy();
        }
        DeviceSearcher.currentDev = new DevInfo();
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void findsBindsPicksTheFragmentAndMovesOn() {
        StandIns.start();
        StandIns.wifiOn();
        // no box kinds known yet: the screen first asks the backend for its box list, whose boxes become the kinds
        BoxInfoFactory.getInstance().setBoxInfos(new ArrayList<>());

        // first run: the search starts by itself, finds the stand-in box and, at its end, binds the one box found
        TiroSearchActivity search = open(TiroSearchActivity.class, new Intent());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        StandIns.await(() -> !DeviceSearcher.getDevices().isEmpty());
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        StandIns.await(() -> TvConnection.getInstance().isConnected());
        DevInfo box = DeviceSearcher.currentDev;
        assertEquals("127.0.0.1", box.getIp());
        assertEquals("127.0.0.1", TvConnection.getInstance().getIp());
        search.findViewById(R.id.tv_ignore_tiro_search_ac).performClick();
        assertEquals(MAIN, shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // a box kind that takes pushes gets the push page, one that does not the remote-only page
        AppContext.appStarted = true;
        TiroConnSuccessActivity bound = open(TiroConnSuccessActivity.class,
                new Intent().putExtra(TiroConnSuccessActivity.EXTRA_DEVINFO, box));
        assertTrue(bound.getSupportFragmentManager().findFragmentByTag("can_push") instanceof TiroCanPushFragment);
        // with the app started and no film asked for, the push page goes on to the main screen after its wait
        StandIns.await(() -> shadowOf(bound).peekNextStartedActivity() != null);
        assertEquals(MAIN, shadowOf(bound).getNextStartedActivity().getComponent().getClassName());
        DevInfo old = new DevInfo();
        old.setIp("127.0.0.1");
        old.setBoxId(103);
        TiroConnSuccessActivity unbound = open(TiroConnSuccessActivity.class,
                new Intent().putExtra(TiroConnSuccessActivity.EXTRA_DEVINFO, old));
        assertTrue(unbound.getSupportFragmentManager().findFragmentByTag("no_push") instanceof TiroNoPushFragment);
        unbound.findViewById(R.id.tv_ignore_tiro_no_push_fr).performClick();
        assertEquals(MAIN, shadowOf(unbound).getNextStartedActivity().getComponent().getClassName());

        // the screens that went on are closed, as Android closes them, and the link is down again
        disconnect();
        built.clear();
        while (shadowOf(unbound).getNextStartedActivity() != null) {
            // the main screen, which each of them opened when the link came up
        }

        // with a film asked for, the link coming up opens its detail screen on the film's page
        String page = "http://127.0.0.1:18080/newPage/tv/VideoDetails.html?videoId=7&t=1";
        TiroConnSuccessActivity playing = open(TiroConnSuccessActivity.class, new Intent()
                .putExtra(TiroConnSuccessActivity.EXTRA_DEVINFO, old)
                .putExtra("test", JsonUtils.fromJson("{\"url\":\"" + page + "\"}", PhonePlayInfo.class)));
        StandIns.await(() -> shadowOf(playing).peekNextStartedActivity() != null);
        assertEquals(page, shadowOf(playing).getNextStartedActivity().getStringExtra("extra_navigate_url"));
    }

    @Test
    public void brandGuideListsTheBoxKindsAndOtherTakesATypedBrand() {
        StandIns.start();
        StandIns.loadBoxKinds();
        TiroConnGuideActivity guide = open(TiroConnGuideActivity.class, new Intent());
        RecyclerView list = guide.findViewById(R.id.rv_box_tiro_conn_guide_ac);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_box_name_tiro_conn_guide_Ac)).getText().toString());
        }
        int kinds = BoxInfoFactory.getInstance().getCount();
        assertEquals(kinds + 1, shown.size());
        for (int i = 0; i < kinds; i++) {
            assertTrue(shown.contains(BoxInfoFactory.getInstance().getBoxInfoAt(i).getBoxName()));
        }
        assertEquals("其他", shown.get(kinds));
        // a box kind's cell opens its install page, titled with the kind's name
        list.getChildAt(0).performClick();
        TiroInstallForDevActivity install = open(TiroInstallForDevActivity.class, shadowOf(guide).getNextStartedActivity());
        assertEquals(shown.get(0) + "安装方式",
                ((TextView) install.findViewById(R.id.tv_title_bar_title)).getText().toString());

        TiroOtherDevActivity other = open(TiroOtherDevActivity.class, new Intent());
        other.findViewById(R.id.tv_complete_other_dev_ac).performClick();
        assertNull(shadowOf(other).getNextStartedActivity());
        ((EditText) other.findViewById(R.id.ed_dev_other_ac)).setText("海信");
        other.findViewById(R.id.tv_complete_other_dev_ac).performClick();
        assertEquals(MAIN, shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }
}
