package com.iflytek.cloud;

/**
 * Stand-in for the init callback of the iFlytek cloud speech SDK (not on any Maven registry).
 * Code 0 means the recognizer is ready.
 */
public interface InitListener {
    void onInit(int code);
}
