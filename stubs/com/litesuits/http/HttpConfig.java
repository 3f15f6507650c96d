package com.litesuits.http;

import android.content.Context;

/**
 * Stand-in for lite-http's client settings (com.litesuits.http.HttpConfig): LiteHttp.build(context)
 * gives one, create() makes the client from it.
 */
public class HttpConfig {

    protected final Context context;

    public HttpConfig(Context context) {
        this.context = context;
    }

    public LiteHttp create() {
        return new LiteHttp(this);
    }
}
