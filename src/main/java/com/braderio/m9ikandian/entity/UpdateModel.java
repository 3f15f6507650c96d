package com.braderio.m9ikandian.entity;

/**
 * The backend's answer to the update check: the newest version published for this app ("info").
 */
public class UpdateModel {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private int versionCode;
        private String versionName;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
