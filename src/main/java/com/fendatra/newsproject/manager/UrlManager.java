/*
 * Builds a GET URL on top of AppClient.HOST and sends it through OkHttpManager. path and put
 * change one builder and return this, so calls chain; e.g. path("news/search").put("page",
 * 0).put("newsname", "k") gives HOST + news/search?page=0&newsname=k. HOST is read when each
 * instance is created.
 */
package com.fendatra.newsproject.manager;

import android.content.Context;

import com.fendatra.newsproject.base.AppClient;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class UrlManager {
    private final Context context;
    private final HttpUrl.Builder url;

    private UrlManager(Context context) {
        this.context = context.getApplicationContext();
        url = HttpUrl.parse(AppClient.HOST).newBuilder();
    }

    public static UrlManager okHttp(Context context) {
        return new UrlManager(context);
    }

    public UrlManager path(String path) {
        url.addPathSegments(path);
        return this;
    }

    public UrlManager put(String name, Object value) {
        url.addQueryParameter(name, String.valueOf(value));
        return this;
    }

    public Call get(OkHttpManager.Callback callback) {
        return OkHttpManager.enqueue(context, new Request.Builder().url(url.build()).build(), callback);
    }
}
