package com.braderio.m9ikandian.base.entity;

import java.io.Serializable;

/**
 * One kind of TV box: its id, name, the port its TV server listens on, whether it can take
 * pushed content, and its priority when several kinds match one device (lower wins).
 */
public class BoxInfo implements Serializable {

    public int boxId;
    public String boxName;
    public int port;
    public int canPush;
    public int priority;

    public int getBoxId() {
        return boxId;
    }

    public String getBoxName() {
        return boxName;
    }

    public int getPort() {
        return port;
    }

    public int getCanPush() {
        return canPush;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public void setCanPush(int canPush) {
        this.canPush = canPush;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPriority() {
        return priority;
    }
}
