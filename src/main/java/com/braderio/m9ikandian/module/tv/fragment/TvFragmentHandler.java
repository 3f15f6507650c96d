package com.braderio.m9ikandian.module.tv.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.tv.adb.TvConnection;

/**
 * MSG_REFRESH_FUNCTION: asks the TV for its management figures again (memory score, free memory,
 * trash), which the function tab shows.
 */
public class TvFragmentHandler extends Handler {

    private final MyTvFragment fragment;

    public TvFragmentHandler(MyTvFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MyTvFragment.MSG_REFRESH_FUNCTION && fragment.context != null) {
            TvConnection.getInstance().sendPacket(fragment.createManagerLogReq());
        }
    }
}
