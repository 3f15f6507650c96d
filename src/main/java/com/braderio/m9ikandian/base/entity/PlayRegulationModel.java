/*
 * Response carrying a single showDisplay string, read and written through its getter and setter.
 */
package com.braderio.m9ikandian.base.entity;

import app.network.BaseResponse;

public class PlayRegulationModel extends BaseResponse{

    public String showDisplay;

    public String getShowDisplay() {
        return showDisplay;
    }

    public void setShowDisplay(String showDisplay) {
        this.showDisplay = showDisplay;
    }
}
