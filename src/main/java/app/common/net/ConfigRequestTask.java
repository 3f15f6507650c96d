package app.common.net;

import app.network.api.SearchApi;

import com.braderio.m9ikandian.base.entity.WholeNetSearchModel;

/**
 * Asks the backend for the search screen's configuration: the whole-net search sites.
 */
public class ConfigRequestTask {

    private final HttpEngine engine;

    public ConfigRequestTask(HttpEngine engine) {
        this.engine = engine;
    }

    public void request(UploadListener<WholeNetSearchModel> listener) {
        engine.enqueue(engine.service(SearchApi.class).getWholeNetList(), listener);
    }
}
