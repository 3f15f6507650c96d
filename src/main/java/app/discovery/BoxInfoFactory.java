package app.discovery;

import com.braderio.m9ikandian.base.entity.BoxInfo;
import com.braderio.m9ikandian.base.entity.DevInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of TV box a search knows (id, name, the port its TV server listens on, whether it
 * takes pushed content, its priority): those of the backend's app config (setBoxInfos), at first
 * the ones BoxInfoManager kept from the last run. A search with no kinds known does not start.
 */
public class BoxInfoFactory {

    /** getType: how quickly the phone can drive the box. */
    public static final int TYPE_SLOW = 0;
    public static final int TYPE_FAST = 1;
    /** A kind whose TV side takes pushed content: commands go straight over the link. */
    public static final int TYPE_VERY_FAST = 2;
    /** A box reached through one of its own protocols (TProtocolSearcher, WProtocolSearcher). */
    public static final int TYPE_VERY_FAST_2 = 3;

    /** The priority of a kind the backend did not list: any listed kind wins over it. */
    public static final int UNKNOWN_PRIORITY = 100;

    private static BoxInfoFactory instance;

    private final List<BoxInfo> boxInfos = new ArrayList<>();

    private BoxInfoFactory() {
        boxInfos.addAll(BoxInfoManager.getInstance().getSavedBoxes());
    }

    public static synchronized BoxInfoFactory getInstance() {
        if (instance == null) {
            instance = new BoxInfoFactory();
        }
        return instance;
    }

    /** The kinds the backend's app config lists (MarketBoxIdModel.getList()); kept for later runs. */
    public void setBoxInfos(List<BoxInfo> list) {
        if (list == null) {
            return;
        }
        synchronized (boxInfos) {
            boxInfos.clear();
            boxInfos.addAll(list);
        }
        BoxInfoManager.getInstance().saveBoxes(list);
    }

    public int getCount() {
        synchronized (boxInfos) {
            return boxInfos.size();
        }
    }

    /** The index-th kind, null past the end. */
    public BoxInfo getBoxInfoAt(int index) {
        synchronized (boxInfos) {
            return index >= 0 && index < boxInfos.size() ? boxInfos.get(index) : null;
        }
    }

    /**
     * The kind with boxId. A kind the backend did not list (e.g. a vendor TV that answered a
     * vendor probe) is still a kind: it comes back with that id, no name, no port and the lowest
     * priority, never null.
     */
    public BoxInfo getBoxInfo(int boxId) {
        synchronized (boxInfos) {
            for (BoxInfo boxInfo : boxInfos) {
                if (boxInfo.getBoxId() == boxId) {
                    return boxInfo;
                }
            }
        }
        BoxInfo unknown = new BoxInfo();
        unknown.boxId = boxId;
        unknown.boxName = "";
        unknown.priority = UNKNOWN_PRIORITY;
        return unknown;
    }

    /** How many TV boxes the global search has listed so far. */
    public int getDeviceCount() {
        return DeviceSearcher.getDevices().size();
    }

    /**
     * How quickly the phone drives dev: a box reached through its own protocol is TYPE_VERY_FAST_2,
     * a kind whose TV side takes pushed content TYPE_VERY_FAST, another known kind TYPE_FAST, an
     * unknown one (box id 0 or less) TYPE_SLOW.
     */
    public int getType(DevInfo dev) {
        if (dev == null || dev.getBoxId() <= 0) {
            return TYPE_SLOW;
        }
        if (!dev.getProtocolTypes().isEmpty()) {
            return TYPE_VERY_FAST_2;
        }
        if (dev.getCanPush() == 1) {
            return TYPE_VERY_FAST;
        }
        return TYPE_FAST;
    }
}
