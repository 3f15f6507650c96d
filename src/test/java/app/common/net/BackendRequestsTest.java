/*
 * Sends requests through three paths to the backend that StandIns.start() brings up: RequestSender
 * over DataManager, RequestTask over CoreManager, and Retrofit services from ApiClient. It checks
 * what reaches the listener or callback. Both adapters append what they receive to one shared
 * results list: a body on success, or an error code on failure. Each test polls that list's size
 * to wait for the asynchronous answers, then reads them in arrival order.
 */
package app.common.net;

import static org.junit.Assert.assertEquals;

import app.network.ApiClient;
import app.network.BaseCallback;
import app.network.BaseResponse;
import app.network.api.ConfigApi;
import app.network.api.HomeApi;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.AdvertInfoModel;
import com.braderio.m9ikandian.base.entity.BoxInfo;
import com.braderio.m9ikandian.base.entity.HotWordModel;
import com.braderio.m9ikandian.base.entity.MarketBoxIdModel;
import com.braderio.m9ikandian.base.entity.TidbitsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BackendRequestsTest {

    /**
     * Filled by both adapters; JUnit builds a new test object for each method, so every test
     * starts with an empty list.
     */
    final List<Object> results = new ArrayList<>();

    @Before
    public void startBackend() {
        StandIns.start();
    }

    <T> UploadListener<T> listener() {
        return new UploadListener<T>() {
            @Override
            public void onDataLoaded(T data) {
                results.add(data);
            }

            @Override
            public void onError(int code, String msg) {
                results.add(code);
            }
        };
    }

    <T extends BaseResponse> BaseCallback<T> callback() {
        return new BaseCallback<T>() {
            @Override
            public void onSuccess(Call<T> call, Response<T> response) {
                results.add(response.body());
            }

            @Override
            public void onError(int errorCode, Throwable error) {
                results.add(errorCode);
            }
        };
    }

    @Test
    public void appConfigThroughTheEngineReachesTheListener() {
        new RequestSender(DataManager.getInstance()).requestAppConfig("default", "android", this.<MarketBoxIdModel>listener());
        // The request returns at once; await polls until the listener has added something.
        StandIns.await(() -> !results.isEmpty());

        List<Integer> boxIds = new ArrayList<>();
        // Box ids are compared in list order, so the order in which the backend sends them
        // matters.
        for (BoxInfo box : ((MarketBoxIdModel) results.get(0)).getList()) boxIds.add(box.getBoxId());
        assertEquals(List.of(102, 101, 103), boxIds);
    }

    @Test
    public void retrofitApiAnswerReachesTheCallback() {
        ApiClient.createService(HomeApi.class).getAllHotWords().enqueue(this.<HotWordModel>callback());
        StandIns.await(() -> !results.isEmpty());

        assertEquals(List.of("我想看山间来信", "调大音量", "打开电影", "返回主页"), ((HotWordModel) results.get(0)).getHotWord());
    }

    @Test
    public void errorsReachTheErrorPaths() {
        new RequestTask(CoreManager.getInstance()).getTidbits("no-such-video", this.<TidbitsModel>listener());
        // Waiting for each size in turn keeps the results in request order, so the final list maps
        // 404, 404 and 400 to the tidbits, advert and server-status calls.
        StandIns.await(() -> results.size() == 1);
        ApiClient.createService(ConfigApi.class).getAdvert("1", 1, "0", "nobody", "c").enqueue(this.<AdvertInfoModel>callback());
        StandIns.await(() -> results.size() == 2);
        new RequestSender(DataManager.getInstance()).requestServerStatus(null, "android", this.<String>listener());
        StandIns.await(() -> results.size() == 3);

        assertEquals(List.of(404, 404, 400), results);
    }
}
