/*
 * Checks that an OkHttpCallback runs transformResponse off the main thread and then delivers
 * either the transformed list or the failure on the main thread. Recorder notes what each hook
 * received and which thread ran it. get enqueues a request with a fresh Recorder, pumps the main
 * looper until delivery, and asserts that delivery came on the main thread. The tests then check
 * which of results and failure was set.
 */
package com.melrinor.gold.baselibrary.callback;

import android.os.Looper;

import com.melrinor.gold.baselibrary.service.GithubConfigService;
import com.melrinor.gold.baselibrary.utils.OkHttpClientSingle;
import com.melrinor.gold.freemusic.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 17: the answer is transformed off the main thread; the result, or any failure, reaches the
 * main thread once.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpCallbackTest {

    /**
     * Captures what each callback hook saw. Both processResult and processFail set thread, so a
     * non-null thread means delivery happened, whichever path it took.
     */
    static class Recorder extends OkHttpCallback<String> {
        boolean badData;
        Thread transformThread;
        Thread thread;
        List<String> results;
        Throwable failure;

        @Override
        public List<String> transformResponse(Response response) throws Exception {
            transformThread = Thread.currentThread();
            // badData lets a test force an exception from the transform step, which must then
            // reach processFail and leave results null.
            if (badData) {
                throw new IllegalStateException("bad data");
            }
            return Collections.singletonList(response.body().string());
        }

        @Override
        public void processResult(List<String> results) {
            this.results = results;
            thread = Thread.currentThread();
        }

        @Override
        public void processFail(Throwable e) {
            failure = e;
            thread = Thread.currentThread();
        }
    }

    private static Recorder get(String url, boolean badData) throws Exception {
        final Recorder recorder = new Recorder();
        recorder.badData = badData;
        OkHttpClientSingle.getInstance().newCall(new Request.Builder().url(url).build()).enqueue(recorder);
        // waitFor idles the main looper over and over, so callbacks posted there from the network
        // thread get to run. A false after 20 seconds fails the test.
        assertTrue(Host.waitFor(() -> recorder.thread != null));
        assertEquals(Looper.getMainLooper().getThread(), recorder.thread);
        return recorder;
    }

    @Test
    public void resultReachesTheMainThread() throws Exception {
        Recorder recorder = get(GithubConfigService.URL + "freeMusicNewConfig.json", false);
        assertTrue(recorder.results.get(0).contains("adsenseConfig"));
        assertNotEquals(recorder.thread, recorder.transformThread);
        assertNull(recorder.failure);
    }

    @Test
    public void transformErrorAndNetworkFailureGoToProcessFail() throws Exception {
        Recorder recorder = get(GithubConfigService.URL + "freeMusicNewConfig.json", true);
        assertEquals("bad data", recorder.failure.getMessage());
        assertNull(recorder.results);

        // Port 1 on the loopback address is expected to refuse the connection, so this failure
        // comes from the call itself and not from the transform.
        recorder = get("http://127.0.0.1:1/", false);
        assertTrue(recorder.failure instanceof IOException);
        assertNull(recorder.results);
    }
}
