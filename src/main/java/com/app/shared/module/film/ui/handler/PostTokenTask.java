/*
 * Built with an activity and a token, then run once: it looks up the activity's first WebComponent
 * and calls the page's postTokenCallback with the token as a JSON string literal.
 */
package com.app.shared.module.film.ui.handler;

import android.app.Activity;

import com.braderio.m9ikandian.base.containers.WebComponent;

import org.json.JSONObject;

/**
 * Hands the page the token it posted (postToken), on the main thread: postTokenCallback({token}).
 */
public class PostTokenTask implements Runnable {

    private final Activity activity;
    private final String token;

    public PostTokenTask(Activity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void run() {
        WebComponent page = WebComponent.of(activity);
        // With no WebComponent in the activity's views, the token is dropped and nothing is
        // called.
        if (page != null) {
            // String.valueOf turns a null token into the text null. JSONObject.quote escapes
            // quotes and backslashes, so the token stays one string literal in the script: ab"c
            // becomes "ab\"c".
            page.loadJs("javascript:postTokenCallback({token:" + JSONObject.quote(String.valueOf(token)) + "})");
        }
    }
}
