package com.braderio.m9ikandian.base.db.bean;

import com.braderio.m9ikandian.base.entity.IconifiedText;

import java.util.ArrayList;

/**
 * One folder of the phone's media files in a casting tab: its name, its files, and whether all of
 * them are picked.
 */
public class UpnpRecyclerBean {

    public String folderName;
    public ArrayList<IconifiedText> pathList = new ArrayList<>();
    public boolean selectAll;

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<IconifiedText> getPathList() {
        return pathList;
    }
}
