package com.iflytek.cloud;

/**
 * Stand-in for the error object of the iFlytek cloud speech SDK (not on any Maven registry),
 * carrying the SDK's numeric error code.
 */
public class SpeechError {
    private final int errorCode;

    public SpeechError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
