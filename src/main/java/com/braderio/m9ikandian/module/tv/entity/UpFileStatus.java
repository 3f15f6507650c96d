package com.braderio.m9ikandian.module.tv.entity;

/**
 * How a send of files to the TV is going: the file being sent, the percent sent, the speed
 * (bytes per millisecond), the time left and spent (milliseconds) and the state (1 running,
 * 2 failed, 3 done).
 */
public class UpFileStatus {

    public String upFileName;
    public long upFilePercent;
    public long speed;
    public long upFileLeftTime;
    public int upStatus;
    public long upTimeTotal;
}
