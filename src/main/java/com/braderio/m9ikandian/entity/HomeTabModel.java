package com.braderio.m9ikandian.entity;

import com.braderio.m9ikandian.base.entity.BaseModel;

/**
 * A home tab as the film pages pass it in JSON (parsed by field name): its name, its MID and BID
 * and its data id. The older home tabs read it from a page's call or from a returning screen.
 */
public class HomeTabModel extends BaseModel {

    public String name;
    public String MID;
    public String BID;
    public String dataid;

    public String getName() {
        return name;
    }

    public String getMID() {
        return MID;
    }

    public String getBID() {
        return BID;
    }

    public String getDataid() {
        return dataid;
    }
}
