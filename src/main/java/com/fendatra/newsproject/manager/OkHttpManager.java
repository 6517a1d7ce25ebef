/*
 * Runs HTTP requests asynchronously on one shared OkHttp client and hands each outcome to a
 * Callback on the main thread. A transport failure becomes failure with an empty body; any
 * response becomes success or failure by its status, carrying the body text. Result lets the
 * callback parse that body as a JSON array and check connectivity.
 */
package com.fendatra.newsproject.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpManager {
    /**
     * One client for all calls, so its connection pool and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    static Call enqueue(final Context context, Request request, final Callback callback) {
        Call call = CLIENT.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The empty body means jsonArray on this result yields null.
                post(callback, new Result(context, ""), false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread; only a 2xx status counts as success,
                // so e.g. a 500 goes to failure with its body.
                post(callback, new Result(context, response.body().string()), response.isSuccessful());
            }
        });
        return call;
    }

    // 回调在主线程执行
    private static void post(final Callback callback, final Result result, final boolean success) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        callback.success(result);
                    } else {
                        callback.failure(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface Callback {
        void failure(Result result) throws Exception;

        void success(Result result) throws Exception;
    }

    public static class Result {
        private Context context;
        private String body;

        Result(Context context, String body) {
            this.context = context;
            this.body = body;
        }

        public boolean hasNetwork() {
            // Checked when called, not when the request was made.
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        /**
         * Returns null for any body that is not a JSON array, e.g. "{}" or "", showing a toast
         * first when asked.
         */
        public JSONArray jsonArray(boolean toast) {
            try {
                return new JSONArray(body);
            } catch (JSONException e) {
                if (toast) {
                    LogManager.tS(context, "数据格式错误");
                }
                return null;
            }
        }
    }
}
