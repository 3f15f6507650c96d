package com.iflytek.cloud;

/**
 * Stand-in for a recognition result of the iFlytek cloud speech SDK (not on any Maven registry):
 * the JSON text the service returned. The stand-in recognizer never produces one (there is no
 * engine here); the constructor lets a test hand one to a listener.
 */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
