package com.braderio.m9ikandian.module.tv.fragment;

/**
 * A second after the My TV tab starts on a connected TV: asks for the TV's management figures.
 */
public class TvConnectDelayRunnable implements Runnable {

    private final MyTvFragment fragment;

    public TvConnectDelayRunnable(MyTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mHandler.sendEmptyMessage(MyTvFragment.MSG_REFRESH_FUNCTION);
    }
}
