package com.braderio.m9ikandian.common.connect.data.parser;

import app.util.JsonUtils;
import com.braderio.m9ikandian.model.connect.entity.PlayListServer;

/**
 * Reads the backend's play-list answer (the sources a page's film can play from on the TV's apps);
 * the entry that would play is the list's first.
 */
public class PlayListParser {

    private PlayListServer server;

    public void parse(String response) {
        try {
            server = JsonUtils.fromJson(response, PlayListServer.class);
        } catch (RuntimeException e) {
            server = null;
        }
    }

    public PlayListServer.PlayListEntity getPlayListEntity() {
        if (server == null || server.list == null || server.list.isEmpty()) {
            return null;
        }
        return server.list.get(0);
    }
}
