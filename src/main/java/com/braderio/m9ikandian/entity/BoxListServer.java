package com.braderio.m9ikandian.entity;

import java.util.List;

/**
 * The backend's box list (/action/mobile/box/list.action): the kinds of TV box the phone can bind.
 */
public class BoxListServer {

    public List<BoxInfo> list;

    @Override
    public String toString() {
        return "BoxListServer{list=" + list + "}";
    }

    /** One box kind of the list. */
    public static class BoxInfo {
        public int id;
        public String name;
        public int canPush;
        public int port;

        @Override
        public String toString() {
            return "BoxInfo{id=" + id + ", name=" + name + ", canPush=" + canPush + ", port=" + port + "}";
        }
    }
}
