package com.melrinor.gold.freemusic.player.lrcview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Time formatting and LRC parsing for the lyrics views.
 */
public class LrcUtils {
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    private LrcUtils() {}

    /**
     * One lyric line and its start time in milliseconds.
     */
    static class LrcLine implements Comparable<LrcLine> {
        final long time;
        final String text;

        LrcLine(long time, String text) {
            this.time = time;
            this.text = text;
        }

        @Override
        public int compareTo(LrcLine o) {
            return time < o.time ? -1 : (time == o.time ? 0 : 1);
        }
    }

    /**
     * Milliseconds as mm:ss, e.g. 125000 gives "02:05".
     */
    public static String formatTime(long milli) {
        long seconds = milli / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Parses lines of the form "[mm:ss.xx]text" (several time tags per line allowed), sorted by time.
     * Lines without a time tag (e.g. "[ti:...]") are skipped.
     */
    static List<LrcLine> parseLrc(String lrc) {
        List<LrcLine> lines = new ArrayList<>();
        if (lrc == null) {
            return lines;
        }
        for (String row : lrc.split("\\r?\\n")) {
            Matcher matcher = TIME_TAG.matcher(row);
            List<Long> times = new ArrayList<>();
            int end = 0;
            while (matcher.find() && matcher.start() == end) {
                long time = Long.parseLong(matcher.group(1)) * 60000 + Long.parseLong(matcher.group(2)) * 1000;
                String fraction = matcher.group(3);
                if (fraction != null) {
                    time += Long.parseLong((fraction + "00").substring(0, 3));
                }
                times.add(time);
                end = matcher.end();
            }
            String text = row.substring(end).trim();
            for (Long time : times) {
                lines.add(new LrcLine(time, text));
            }
        }
        Collections.sort(lines);
        return lines;
    }
}
