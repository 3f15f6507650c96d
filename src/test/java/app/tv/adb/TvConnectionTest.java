package app.tv.adb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.common.AppConfig;
import app.common.DeviceConfig;
import app.common.SearchConfig;
import app.tv.adb.conn.state.ConnectState;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.CtrlTvPacket;
import com.braderio.m9ikandian.model.connect.packet.LoginPacketReq;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvRAMReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tvbox.TvBoxServer;

@RunWith(RobolectricTestRunner.class)
public class TvConnectionTest {

    final List<ConnectState> states = new ArrayList<>();
    final List<BasePacket> packets = new ArrayList<>();
    TvConnection connection;

    @Before
    public void connect() {
        StandIns.start();
        connection = TvConnection.getInstance();
        // Listeners are added before connect, so the handshake's states and login packet land in
        // the lists.
        connection.addStateListener(states::add);
        connection.addPacketListener(packets::add);
        connection.connect("127.0.0.1", SearchConfig.controlPort, "phone");
        StandIns.await(() -> states.contains(ConnectState.CONNECTED));
    }

    @After
    public void disconnect() {
        connection.disconnect();
    }

    /**
     * Waits until a packet of ctrlType has arrived, then returns the first one of that type; it
     * fails after await's 20 second limit.
     */
    BasePacket awaitPacket(int ctrlType) {
        StandIns.await(() -> packets.stream().anyMatch(p -> p.getCtrlType() == ctrlType));
        return packets.stream().filter(p -> p.getCtrlType() == ctrlType).findFirst().get();
    }

    @Test
    public void handshakeDecodesTheTvsVersionAndFlags() {
        LoginPacketReq login = (LoginPacketReq) awaitPacket(100);
        assertEquals(StandIns.tvBox.state().versionCode, login.mTvVersion);
        assertEquals(StandIns.tvBox.getHttpPort(), login.httpPort);
        assertTrue(login.canScreenShot);
        assertTrue(AppConfig.isConnected);
        assertEquals(login, SearchConfig.getInstance().getLoginPacket());
    }

    @Test
    public void requestGoesOutEncodedAndItsReplyIsDecoded() throws Exception {
        connection.sendPacket(new GetTvRAMReq());
        TvBoxServer.Received sent = StandIns.tvBox.awaitReceived(30, 5000);
        assertEquals(DeviceConfig.deviceId, sent.json.get("deviceId").getAsString());

        GetTvRAMReq reply = (GetTvRAMReq) awaitPacket(30);
        assertEquals(StandIns.tvBox.state().totalMemory, reply.totalMemory);
        // On the decoded reply, available memory is total minus used.
        assertEquals(reply.totalMemory - reply.usedMemory, reply.availMemory);
    }

    @Test
    public void packetOfUnknownTypeIsSkippedAndReadingGoesOn() {
        // Type 999 comes first; the type 42 packet after it still arrives decoded, while 999 never
        // reaches the listener.
        StandIns.tvBox.send(999, "{}");
        StandIns.tvBox.send(42, "{\"ctrlType\":3}");
        assertTrue(awaitPacket(42) instanceof CtrlTvPacket);
        assertTrue(packets.stream().noneMatch(p -> p.getCtrlType() == 999));
    }
}
