package app.net.discovery;

import static org.junit.Assert.assertEquals;

import app.discovery.DeviceSearcher;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.state.ConnectState;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.DevInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UdpReceiveThreadTest {

    final List<ConnectState> states = new ArrayList<>();

    @After
    public void forgetTheTv() {
        StandIns.tvBox.setAnnounceBase64(false);
        StandIns.tvBox.setAnnounceMillis(3000);
        TvConnection.getInstance().disconnect();
        DeviceSearcher.currentDev = new DevInfo();
    }

    @Test
    public void theTvsAnnouncementConnectsThePhoneInPlainAndBase64Json() {
        StandIns.start();
        DeviceSearcher.currentDev.setIp("127.0.0.1");
        TvConnection.getInstance().addStateListener(states::add);
        StandIns.tvBox.setAnnounceMillis(200);
        StandIns.await(() -> states.contains(ConnectState.CONNECTED));
        assertEquals("com.braderio.m9ikandian.tv", TvConnection.getInstance().getExtraInfo());

        TvConnection.getInstance().disconnect();
        states.clear();
        StandIns.tvBox.setAnnounceBase64(true);
        StandIns.await(() -> states.contains(ConnectState.CONNECTED));
    }
}
