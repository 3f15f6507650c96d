package com.braderio.m9ikandian.router;

/**
 * Receives what a voice recording came to: the words to search for, or the detail page the
 * user picked from the voice search dialog.
 */
public interface SpeechSearchCallback {

    void callback(String keyword);

    void jumpDetailCallback(String url);
}
