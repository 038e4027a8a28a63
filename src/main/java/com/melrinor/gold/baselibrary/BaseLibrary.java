/*
 * Fetches a named JSON config asynchronously through Retrofit on the shared OkHttp client, and
 * sends both the success and the failure callback into applyConfig, so one path parses the config,
 * falls back to the bundled asset and stores the result. applyConfig writes the top-level entries
 * to PreferencesUtil in file order, then initialises AdsenseUtil, and in every case ends by
 * sending message 0 to the caller's handler. Any error while applying is logged and swallowed,
 * never thrown to the caller.
 */
package com.melrinor.gold.baselibrary;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.melrinor.gold.baselibrary.bean.AdsenseConfigModel;
import com.melrinor.gold.baselibrary.service.GithubConfigService;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;
import com.melrinor.gold.baselibrary.utils.FileUtil;
import com.melrinor.gold.baselibrary.utils.OkHttpClientSingle;
import com.melrinor.gold.baselibrary.utils.PreferencesUtil;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Loads the app config: the remote file first, the bundled asset of the same name when that
 * fails. The ad part goes to AdsenseUtil, every other entry to PreferencesUtil under its own key.
 */
public class BaseLibrary {
    private static final String TAG = BaseLibrary.class.getSimpleName();
    /**
     * Key of the one top-level entry that is parsed into AdsenseConfigModel instead of being saved
     * as a preference.
     */
    private static final String KEY_ADSENSE_CONFIG = "adsenseConfig";
    private static final BaseLibrary instance = new BaseLibrary();

    public static BaseLibrary getInstance() {
        return instance;
    }

    /**
     * Message 0 reaches the handler once the config is applied, after a failure too.
     *
     * @param configUrl base address of the config files; null for GithubConfigService.URL
     */
    public void init(final Activity activity, final String configFileName, final Handler handler, String configUrl) {
        // A new Retrofit is built on each init call, and no converter is added, so the body
        // arrives as raw text for fastjson to parse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(configUrl == null ? GithubConfigService.URL : configUrl)
                .client(OkHttpClientSingle.getInstance())
                .build();
        // enqueue returns at once, so init finishes before any config is applied; that is why
        // completion is signalled through the handler.
        retrofit.create(GithubConfigService.class).queryConfig(configFileName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String config = null;
                try {
                    // A non-2xx status or a missing body leaves config null, which sends
                    // applyConfig to the bundled asset.
                    if (response.isSuccessful() && response.body() != null) {
                        config = response.body().string();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "read remote config error", e);
                }
                applyConfig(activity, configFileName, config, handler);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "query remote config error", t);
                applyConfig(activity, configFileName, null, handler);
            }
        });
    }

    private void applyConfig(Activity activity, String configFileName, String config, Handler handler) {
        try {
            JSONObject configObject = null;
            try {
                // Malformed text throws and is logged here; OrderedField keeps keys in file order,
                // so preferences are written in that order.
                configObject = JSON.parseObject(config, Feature.OrderedField);
            } catch (Exception e) {
                Log.e(TAG, "parse remote config error", e);
            }
            if (configObject == null) {
                // If the asset cannot be opened or parsed, the exception reaches the outer catch:
                // no entry is saved and AdsenseUtil is not initialised, yet the handler is still
                // signalled.
                configObject = JSON.parseObject(FileUtil.parseFile(activity.getAssets().open(configFileName)), Feature.OrderedField);
            }
            for (Map.Entry<String, Object> entry : configObject.entrySet()) {
                if (!KEY_ADSENSE_CONFIG.equals(entry.getKey())) {
                    Object value = entry.getValue();
                    // Strings are stored as they are; any other value is stored as its JSON text,
                    // e.g. 3 becomes "3" and [1,2] becomes "[1,2]".
                    PreferencesUtil.saveString(entry.getKey(), value instanceof String ? (String) value : JSON.toJSONString(value));
                }
            }
            // Runs only after every preference is saved, and is skipped if the loop above throws.
            AdsenseUtil.init(configObject.getObject(KEY_ADSENSE_CONFIG, AdsenseConfigModel.class), activity);
        } catch (Exception e) {
            Log.e(TAG, "apply config error", e);
        } finally {
            // In finally, so message 0 arrives after success, after the asset fallback and after
            // any error alike.
            handler.sendEmptyMessage(0);
        }
    }
}
