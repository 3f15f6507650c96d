package com.braderio.m9ikandian.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The voice service other modules reach through ARouter ("/module_film/speed_service"):
 * prepares the recognizer for a mode (0 voice remote, 1 voice search), starts a recording whose
 * outcome goes to a SpeechSearchCallback, and tears the voice dialogs down.
 */
public interface SpeechService extends IProvider {

    void actionRecode(Context context, SpeechSearchCallback callback);

    void init(Context context, int mode);

    void destoryView(Context context);
}
