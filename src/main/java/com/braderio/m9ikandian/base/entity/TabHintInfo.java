/*
 * Holds a hint text in name; getText returns a fixed default prompt when name is null or empty.
 */
package com.braderio.m9ikandian.base.entity;

import android.text.TextUtils;

/**
 * Description: 底部搜索框提示信息
 */
public class TabHintInfo {
    public String name;

    public String getText() {
        if (TextUtils.isEmpty(name))
            return "输入影视/演员名称搜索";
        return name;
    }

    public void setText(String text) {
        this.name = text;
    }
}
