/*
 * Checks FileUtil.parseFile on the app's bundled config asset, on a stream with mixed line
 * endings, and on a stream that fails mid-read.
 */
package com.melrinor.gold.baselibrary.utils;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 17: a stream read whole into one line (how the bundled config is read), then closed.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void readsTheBundledConfig() throws Exception {
        String config = FileUtil.parseFile(RuntimeEnvironment.getApplication().getAssets().open("freeMusicNewConfig.json"));
        assertTrue(JSON.parseObject(config).containsKey("adsenseConfig"));
    }

    @Test
    public void joinsLinesClosesTheStreamAndGivesNothingOnAFailedRead() {
        final boolean[] closed = {false};
        // Lines end in \n and \r\n. Both are dropped and the lines joined with nothing between
        // them, giving "abc".
        InputStream lines = new ByteArrayInputStream("a\nb\r\nc".getBytes()) {
            @Override
            public void close() {
                // Records the close call so the test can check that parseFile closes the stream it
                // was given.
                closed[0] = true;
            }
        };
        assertEquals("abc", FileUtil.parseFile(lines));
        assertTrue(closed[0]);

        // Yields three 'x' characters and then throws, so a read that fails after some data gives
        // an empty string rather than "xxx".
        InputStream broken = new InputStream() {
            private int read;

            @Override
            public int read() throws IOException {
                if (read++ < 3) {
                    return 'x';
                }
                throw new IOException("gone");
            }
        };
        assertEquals("", FileUtil.parseFile(broken));
    }
}
