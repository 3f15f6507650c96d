/*
 * Turns each key broadcast into a CtrlTvPacket of TYPE_CTRL_NO on the shared TV link.
 */
package app.tv.adb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braderio.m9ikandian.model.connect.packet.CtrlTvPacket;

/**
 * Receives the notification remote's "action_ctrl" broadcasts and sends their key to the TV.
 */
public class KeyEventReceiver extends BroadcastReceiver {

    public static final String ACTION_CTRL = "action_ctrl";
    public static final String EXTRA_KEY_CODE = "keyCode";

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 marks a broadcast without a key code; such a broadcast, or any negative code, sends
        // nothing.
        int keyCode = intent.getIntExtra(EXTRA_KEY_CODE, -1);
        if (keyCode >= 0) {
            TvConnection.getInstance().sendPacket(new CtrlTvPacket(keyCode, CtrlTvPacket.TYPE_CTRL_NO));
        }
    }
}
