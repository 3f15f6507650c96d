/*
 * Repeating job run by the manager's scheduler that sends the current heartbeat packet on the
 * manager's socket, skipping the send while either is null and catching every error, because a
 * fixed-rate task that throws is never run again.
 */
package app.net.discovery;

import java.util.TimerTask;

public class MulticastSendTask extends TimerTask {
    public final MulticastManager manager;

    public MulticastSendTask(MulticastManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            if (MulticastManager.getSocket(manager) != null && MulticastManager.getHeartbeatPacket(manager) != null)
                MulticastManager.getSocket(manager).send(MulticastManager.getHeartbeatPacket(manager));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
