/*
 * Sets up one static Retrofit instance and hands out service implementations from it. init builds
 * an OkHttp client with a disk cache and a chain of interceptors, then binds it to the given base
 * URL. createService reads the shared field, so init must run first, and a later init replaces the
 * instance used by services created afterwards.
 */
package app.network;

import android.content.Context;

import app.common.AppUrls;

import com.google.gson.Gson;

import common.network.LoggingInterceptor;
import common.network.RetrofitFactory;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    public static final String HTTP_CACHE_DIR = "httpCache";
    public static final int CACHE_SIZE = 100 * 1024 * 1024; // 100MB cache
    /**
     * Shared by every createService call and null until init runs.
     */
    public static Retrofit retrofit;

    public static void init(Context context, final String baseUrl) {
        File cacheDir = context.getDir(HTTP_CACHE_DIR, Context.MODE_PRIVATE);
        Cache cache = new Cache(cacheDir, CACHE_SIZE);
        LoggingInterceptor logger = new LoggingInterceptor();
        logger.setLevel(LoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .addInterceptor(logger)
            .addInterceptor(new ContextInterceptor(context))
            .cache(cache);

        // the last interceptor depends on the server address
        if (!AppUrls.baseUrl.contains("10.17.174.")) {
            // The choice reads AppUrls.baseUrl, not the baseUrl argument. Addresses with the
            // broader prefix but not the narrower one get PlainInterceptor; all others get
            // ConditionalInterceptor.
            builder.addInterceptor(new ConditionalInterceptor(context));
        } else if (AppUrls.baseUrl.contains("10.17.174.12")) {
            builder.addInterceptor(new ConditionalInterceptor(context));
        } else {
            builder.addInterceptor(new PlainInterceptor());
        }

        OkHttpClient client = builder.build();

        // Converters are tried in the order they are added, so String bodies stay raw text through
        // the scalars converter and every other type falls through to Gson.
        retrofit = new Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addCallAdapterFactory(new RetrofitFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(new Gson()))
            .build();

    }

    public static <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
