/*
 * Reads an InputStream into one string and closes the stream.
 */
package com.melrinor.gold.baselibrary.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {

    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * Reads the whole stream into one string, joining lines without separators,
     * and closes it. Returns "" when reading fails.
     *
     * @param is stream to read
     */
    public static String parseFile(InputStream is) {
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuffer strb = null;
        String jsonStr = "";
        try {
            strb = new StringBuffer();
            // Decodes with the platform default charset. A null stream makes this constructor
            // throw, which the catch handles, so the result is "".
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators, so "a\nb" becomes "ab".
                strb.append(line);
            }
            jsonStr = strb.toString();
        } catch (Throwable t) {
            Log.e(TAG, "parse filter json data error", t);
        } finally {
            // The raw stream is closed first, so the later reader closes act on a closed stream
            // and any IOException they throw is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return jsonStr;
    }
}
