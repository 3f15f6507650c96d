package app.net.discovery;

import static org.junit.Assert.assertEquals;

import app.common.SearchConfig;
import app.discovery.DeviceSearcher;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.state.ConnectState;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.DevInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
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
    public void theTvsAnnouncementConnectsThePhoneInPlainAndBase64Json() throws Exception {
        StandIns.start();
        DeviceSearcher.currentDev.setIp("127.0.0.1");
        TvConnection.getInstance().addStateListener(states::add);
        // Announcing every 200 ms brings the connection about quickly.
        StandIns.tvBox.setAnnounceMillis(200);
        StandIns.await(() -> states.contains(ConnectState.CONNECTED));
        assertEquals("com.braderio.m9ikandian.tv", TvConnection.getInstance().getExtraInfo());

        // a stray datagram that is neither JSON nor Base64 reaches the receive port while the TV is quiet: the
        // app-wide receiver reads it, passes over it and goes on listening
        StandIns.tvBox.setAnnounceMillis(0);
        try (DatagramSocket stray = new DatagramSocket()) {
            byte[] hello = "hello".getBytes();
            stray.send(new DatagramPacket(hello, hello.length, InetAddress.getByName("127.0.0.1"), SearchConfig.receivePort));
        }
        // Seeing "hello" in receivedData shows the receiver read the datagram; the reconnect that
        // follows shows it kept listening.
        StandIns.await(() -> "hello".equals(MulticastManager.getInstance().receiver.receivedData));

        TvConnection.getInstance().disconnect();
        // Cleared after the disconnect, so the next wait can only pass on a new CONNECTED, this
        // time from a Base64 announcement.
        states.clear();
        StandIns.tvBox.setAnnounceBase64(true);
        StandIns.tvBox.setAnnounceMillis(200);
        StandIns.await(() -> states.contains(ConnectState.CONNECTED));
    }
}
