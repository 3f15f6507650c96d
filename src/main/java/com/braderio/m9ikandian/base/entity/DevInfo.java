package com.braderio.m9ikandian.base.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A TV box found on the local network. One row of DEV_INFO, read and written by DevInfoDao.
 * protocolTypes holds live connectors and has no column.
 */
public class DevInfo extends BaseModel {

    public Long id;

    /**
     * Empty rather than null, so that a new DevInfo (the "no device" current device) can be
     * compared by ip and mac.
     */
    public String ip = "";
    public String mac = "";

    public String boxName = "";
    /**
     * -1 in a new DevInfo: the "no device" current device (DeviceSearcher.isBoxConnected,
     * DevSearchManager.hasCurrentDevice count any other value as connected).
     */
    public int boxId = -1;
    public int port;
    public int canPush;
    /**
     * Lower value wins when two reports describe the same box.
     */
    public int priority;
    public String args;
    public String changeName;
    public String imgUrl;
    public String resId;
    public List<String> tags;

    /**
     * Connectors by protocol type. Not stored and not serialized; the getter recreates it empty.
     */
    public transient Map<Integer, ITvProtocol> protocolTypes;

    public DevInfo() {
    }

    public DevInfo(Long id, String ip, String mac, String boxName, int boxId, int port, int canPush, int priority,
            String args, String changeName, String imgUrl, String resId, List<String> tags) {
        this.id = id;
        this.ip = ip;
        this.mac = mac;
        this.boxName = boxName;
        this.boxId = boxId;
        this.port = port;
        this.canPush = canPush;
        this.priority = priority;
        this.args = args;
        this.changeName = changeName;
        this.imgUrl = imgUrl;
        this.resId = resId;
        this.tags = tags;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public int getBoxId() {
        return boxId;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getCanPush() {
        return canPush;
    }

    public void setCanPush(int canPush) {
        this.canPush = canPush;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public String getChangeName() {
        return changeName;
    }

    public void setChangeName(String changeName) {
        this.changeName = changeName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Map<Integer, ITvProtocol> getProtocolTypes() {
        if (protocolTypes == null) {
            protocolTypes = new HashMap<>();
        }
        return protocolTypes;
    }

    public void setProtocolTypes(Map<Integer, ITvProtocol> protocolTypes) {
        this.protocolTypes = protocolTypes;
    }
}
