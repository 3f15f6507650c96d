package com.braderio.m9ikandian.common.box;

import com.braderio.m9ikandian.base.entity.BoxInfo;

import app.discovery.BoxInfoFactory;

/**
 * The box kinds the phone knows (BoxInfoFactory, filled from the backend): how many, whether a
 * kind takes pushed content (a "bound" box the phone can push to), and a kind's name.
 */
public class BoxBindingManager {

    private static final BoxBindingManager instance = new BoxBindingManager();

    public static BoxBindingManager getInstance() {
        return instance;
    }

    /** How many box kinds are known; 0 before the first box list or app config. */
    public int getBoxCount() {
        return BoxInfoFactory.getInstance().getCount();
    }

    /** Whether boxId is a known kind that takes pushed content. */
    public boolean isBound(int boxId) {
        for (int i = 0; i < getBoxCount(); i++) {
            BoxInfo box = BoxInfoFactory.getInstance().getBoxInfoAt(i);
            if (box.getBoxId() == boxId) {
                return box.getCanPush() == 1;
            }
        }
        return false;
    }

    /** The kind's name, "" for a kind not listed. */
    public String getBoxType(int boxId) {
        String name = BoxInfoFactory.getInstance().getBoxInfo(boxId).getBoxName();
        return name == null ? "" : name;
    }
}
