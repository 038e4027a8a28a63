package com.melrinor.gold.baselibrary.utils;

import okhttp3.OkHttpClient;

/**
 * One OkHttpClient shared by every request, so connections and threads are pooled.
 */
public class OkHttpClientSingle {

    private static final OkHttpClient INSTANCE = new OkHttpClient();

    public static OkHttpClient getInstance() {
        return INSTANCE;
    }
}
