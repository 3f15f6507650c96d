package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the speech recognizer of the iFlytek cloud speech SDK (not on any Maven registry).
 * Recognition happens on the vendor's cloud, which is not reachable here, so this recognizer
 * keeps its parameters and sessions but by default recognizes nothing: each session started with
 * startListening ends through the listener's onError with the SDK's "no network connection" code
 * (20001), the path the app handles as "nothing recognized". What a test hands to hear() is what
 * the next session hears instead: the listener gets the start of speech, one final dictation
 * result in the SDK's JSON ({"sn":1,"ls":true,"ws":[{"cw":[{"w":words}]}]}) and the end of speech.
 * cancel and destroy drop a session before it reports.
 */
public class SpeechRecognizer {
    /** The SDK's error code for "no usable network connection". */
    private static final int ERROR_NO_NETWORK = 20001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private Runnable session;
    /** The words the next session hears, null for none. */
    private static String heard;
    private boolean destroyed;

    private SpeechRecognizer() {
    }

    /** Returns null when SpeechUtility.createUtility has not been called, as no SDK is set up. */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (SpeechUtility.current() == null) {
            return null;
        }
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** The next session started hears words (once); null: it hears nothing. */
    public static synchronized void hear(String words) {
        heard = words;
    }

    /** A null value removes the parameter. */
    public synchronized boolean setParameter(String key, String value) {
        if (destroyed || key == null) {
            return false;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** Returns 0 once the session is started; its end is reported to the listener. */
    public synchronized int startListening(final RecognizerListener listener) {
        cancel();
        if (destroyed || listener == null) {
            return ERROR_NO_NETWORK;
        }
        final String words;
        synchronized (SpeechRecognizer.class) {
            words = heard;
            heard = null;
        }
        session = new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechRecognizer.this) {
                    if (session != this) {
                        return;
                    }
                    session = null;
                }
                if (words == null) {
                    listener.onError(new SpeechError(ERROR_NO_NETWORK));
                    return;
                }
                listener.onBeginOfSpeech();
                listener.onResult(new RecognizerResult(result(words)), true);
                listener.onEndOfSpeech();
            }
        };
        handler.post(session);
        return 0;
    }

    private static String result(String words) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", words);
            JSONObject slot = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(slot)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends recording; a started session still reports its outcome. */
    public synchronized void stopListening() {
    }

    public synchronized void cancel() {
        if (session != null) {
            handler.removeCallbacks(session);
            session = null;
        }
    }

    public synchronized void destroy() {
        cancel();
        params.clear();
        destroyed = true;
    }
}
