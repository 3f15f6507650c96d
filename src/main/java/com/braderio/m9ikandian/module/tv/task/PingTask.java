package com.braderio.m9ikandian.module.tv.task;

import com.braderio.m9ikandian.module.tv.activity.DepthNetSpeedTestActivity;

/**
 * The depth speed test's ping to the TV, run on its own thread (the ping blocks until its four
 * packets are answered).
 */
public class PingTask implements Runnable {

    private final DepthNetSpeedTestActivity activity;

    public PingTask(DepthNetSpeedTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.measurePingDelay();
    }
}
