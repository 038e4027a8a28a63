/*
 * Retrofit service that fetches a named config file as a raw response body, with the path resolved
 * against URL.
 */
package com.melrinor.gold.baselibrary.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GithubConfigService {
    public static final String URL = "https://raw.githubusercontent.com/sample-user/SelfConfigProj/master/";

    @GET("{fileName}")
    Call<ResponseBody> queryConfig(@Path("fileName") String fileName);
}
