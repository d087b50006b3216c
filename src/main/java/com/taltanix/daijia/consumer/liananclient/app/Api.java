/*
 * Fetches one order as JSON from a URL plus orderId through one shared OkHttp client, parses the
 * body as an HttpResult envelope, and reports the outcome to an ApiCallbackJson1 on the main
 * thread through a Handler. A code of 0 goes to doSuccess with data, any other code goes to
 * doError with msg, and a network failure goes to connErr.
 */
package com.taltanix.daijia.consumer.liananclient.app;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.consumer.liananclient.http.HttpResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 代驾、专车、货运、跑腿服务器的接口，回调在主线程
 */
public class Api {
    private static final Api instance = new Api();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Api getInstance() {
        return instance;
    }

    /**
     * Receives the outcomes of findOne, delivered on the main looper.
     */
    public interface ApiCallbackJson1 {
        void doSuccess(JsonElement data);

        void doError(String message);

        void connErr();
    }

    /**
     * GET url（以?结尾）加上orderId
     */
    public void findOne(String url, long orderId, final ApiCallbackJson1 callback) {
        // The url must already end with a query separator, since orderId=... is appended directly;
        // for example, "a/find?" with 9 gives "a/find?orderId=9".
        Request request = new Request.Builder().url(url + "orderId=" + orderId).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.connErr();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing runs on OkHttp's background thread; only the finished result is posted
                // to the main thread.
                final HttpResult<JsonElement> result = new Gson().fromJson(response.body().string(),
                        new TypeToken<HttpResult<JsonElement>>() { }.getType());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.code == 0) {
                            callback.doSuccess(result.data);
                        } else {
                            callback.doError(result.msg);
                        }
                    }
                });
            }
        });
    }
}
