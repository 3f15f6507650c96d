/*
 * Response carrying two boolean flags, isPopupWindow and isFloatingWindow, both false until set.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

public class YkRegulationModel extends BaseResponse {

    public boolean isPopupWindow;
    public boolean isFloatingWindow;

    public boolean isFloatingWindow() {
        return isFloatingWindow;
    }

    public boolean isPopupWindow() {
        return isPopupWindow;
    }

    /**
     * The field names already start with "is", so the getters share those names, and the setters
     * drop the prefix while writing the is-fields directly.
     */
    public void setFloatingWindow(boolean floatingWindow) {
        isFloatingWindow = floatingWindow;
    }

    public void setPopupWindow(boolean popupWindow) {
        isPopupWindow = popupWindow;
    }

    @Override
    public String toString() {
        return "YkRegulationModel{" +
                "isPopupWindow=" + isPopupWindow +
                ", isFloatingWindow=" + isFloatingWindow +
                '}';
    }
}
