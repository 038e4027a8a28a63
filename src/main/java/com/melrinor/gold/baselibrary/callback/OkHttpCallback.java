/*
 * Turns an OkHttp response into a typed list on the thread that calls the callback, then hands the
 * list to processResult, or any failure to processFail, by posting it through MainThreadExecutor.
 * Subclasses supply all three abstract steps, and each outcome runs exactly one of processResult
 * or processFail.
 */
package com.melrinor.gold.baselibrary.callback;

import com.melrinor.gold.baselibrary.executor.MainThreadExecutor;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class OkHttpCallback<T> implements Callback {

    @Override
    public void onFailure(Call call, final IOException e) {
        new MainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                processFail(e);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Any exception from transformResponse, including a runtime one, is caught and passed to
        // processFail, so a parse error never propagates back into OkHttp.
        try {
            final List<T> result = transformResponse(response);
            new MainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    processResult(result);
                }
            });
        } catch (final Exception e) {
            new MainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    processFail(e);
                }
            });
        }
    }

    /**
     * Skips transformResponse for a list the caller already has and posts it straight to
     * processResult; the catch only covers a failure while posting.
     */
    public void onResponse(final List<T> items) throws IOException {
        try {
            new MainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    processResult(items);
                }
            });
        } catch (final Exception e) {
            new MainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    processFail(e);
                }
            });
        }
    }

    //线程池处理 子线程处理
    public abstract List<T> transformResponse(Response response) throws Exception;

    //线程池处理 Main线程处理业务
    public abstract void processResult(List<T> results);

    //投递到Main线程处理失败
    public abstract void processFail(Throwable e);
}
