/*
 * Builds a Retrofit client on the shared OkHttp client against GithubConfigService.URL and calls
 * queryConfig with a file name. It checks that the request succeeds, that the name ends the
 * requested path under the base URL, and that the body parses as JSON holding an adsenseConfig
 * key.
 */
package com.melrinor.gold.baselibrary.service;

import com.alibaba.fastjson.JSON;
import com.melrinor.gold.baselibrary.utils.OkHttpClientSingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 17: the config file is fetched by name from the config host through Retrofit, as
 * BaseLibrary does.
 */
@RunWith(RobolectricTestRunner.class)
public class GithubConfigServiceTest {

    @Test
    public void fetchesTheNamedConfigFile() throws Exception {
        Response<ResponseBody> response = new Retrofit.Builder().baseUrl(GithubConfigService.URL)
                .client(OkHttpClientSingle.getInstance()).build()
                .create(GithubConfigService.class).queryConfig("freeMusicNewConfig.json").execute();
        assertTrue(response.isSuccessful());
        assertEquals("/sample-user/SelfConfigProj/master/freeMusicNewConfig.json", response.raw().request().url().encodedPath());
        assertTrue(JSON.parseObject(response.body().string()).containsKey("adsenseConfig"));
    }
}
