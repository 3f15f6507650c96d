package com.test;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.app.core.film.discovery.player.PlayerManager;
import com.braderio.m9ikandian.model.connect.packet.requst.PlayShortVideoPacket;

import java.io.IOException;
import java.util.ArrayList;

import app.common.SearchConfig;
import app.common.net.HttpEngine;
import app.common.net.UploadListener;
import app.network.api.ConfigApi;
import app.tv.adb.TvConnection;

/**
 * TestHttpActivity's client: links to a TV box by address over the TV link, pushes it a play
 * packet, and asks the backend for its menu, blocking or queued; the last answer is in lastAnswer.
 */
public class CastClient {
    private static final String LOG_TAG = "CastClient";
    private static CastClient instance;
    private final Context context;
    public volatile String lastAnswer;

    private CastClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CastClient getInstance(Context context) {
        if (instance == null) {
            instance = new CastClient(context);
        }
        return instance;
    }

    public void connect(String host) {
        TvConnection.getInstance().connect(host, SearchConfig.controlPort, Build.MODEL);
    }

    /** Asks the linked TV to play the short videos queued so far (none: the TV's own list). */
    public void push() {
        PlayShortVideoPacket packet = new PlayShortVideoPacket();
        packet.setList(new ArrayList<String>());
        packet.setPosition(0);
        packet.setClassification("3");
        PlayerManager.getInstance(context).sendPacket(packet);
    }

    public void blockingRequest() {
        try {
            answer(HttpEngine.getInstance().service(ConfigApi.class).getMenu("xhdpi", "android").execute().body());
        } catch (IOException e) {
            Log.d(LOG_TAG, "request failed: " + e);
        }
    }

    public void asyncRequest() {
        HttpEngine.getInstance().enqueue(HttpEngine.getInstance().service(ConfigApi.class).getMenu("xhdpi", "android"), new UploadListener<String>() {
            @Override
            public void onDataLoaded(String data) {
                answer(data);
            }

            @Override
            public void onError(int code, String msg) {
                Log.d(LOG_TAG, "request failed: " + code + " " + msg);
            }
        });
    }

    private void answer(String data) {
        lastAnswer = data;
        Log.d(LOG_TAG, "answer: " + data);
    }
}
