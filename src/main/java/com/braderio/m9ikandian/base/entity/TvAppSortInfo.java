/*
 * Serializable group of AppInfoModel entries under one name and typeId, with plain accessors and a
 * toString for logging.
 */
package com.braderio.m9ikandian.base.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 根据typeid 排序后app信息列表
 */
public class TvAppSortInfo implements Serializable {

    public String name;
    public int typeId;
    /**
     * Starts as an empty list, so getList is non-null until setList replaces it, possibly with
     * null.
     */
    public List<AppInfoModel> list = new ArrayList<>();
    public List<AppInfoModel> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public int getTypeId() {
        return typeId;
    }



    public void setList(List<AppInfoModel> list){
        this.list = list;
    }

    public void setName(String name){
       this.name = name;
    }

    public void setTypeId(int typeId){
       this.typeId = typeId;
    }

    @Override
    public String toString() {
        // typeId is printed inside quotes even though it is an int.
        return "TvAppSortInfo{" +
                "name='" + name + '\'' +
                ", typeId='" + typeId + '\'' +
                ", list=" + list +
                '}';
    }
}
