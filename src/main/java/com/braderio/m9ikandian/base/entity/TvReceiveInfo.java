package com.braderio.m9ikandian.base.entity;

import java.util.List;

/**
 * What a TV side announces about itself over UDP (to the phone's port 21087, as JSON, plain or
 * Base64): its address and MAC, its kind, its name and tags, the port of its packet link and its
 * package. UdpReceiveThread lists the TV from it and posts it (sticky) on the EventBus.
 */
public class TvReceiveInfo extends BaseModel {

    public String ip;
    public String mac;
    /** The kind of box (BoxInfo id); 0 for a TV of no known kind. */
    public int boxId;
    public String tvName;
    public List<String> tags;
    /** The packet link's port, as decimal text. */
    public String serverPort;
    public String packageName;

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public int getBoxId() {
        return boxId;
    }

    public String getTvName() {
        return tvName;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getServerPort() {
        return serverPort;
    }

    public String getPackageName() {
        return packageName;
    }
}
