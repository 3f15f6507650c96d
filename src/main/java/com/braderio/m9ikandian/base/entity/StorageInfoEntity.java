/*
 * Serializable holder of one storage location's paths, name, flags, available space (starting at
 * 0) and a tip text.
 */
package com.braderio.m9ikandian.base.entity;

import java.io.Serializable;

public class StorageInfoEntity implements Serializable {
    public String rootPath;
    public String name;
    public boolean isLargest;
    public boolean isFake;
    public boolean isPermission;
    public long availableSpace = 0;
    public String diskTips;
    public String dirPath;
}
