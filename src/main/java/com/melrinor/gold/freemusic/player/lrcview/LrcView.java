/*
 * Draws parsed LRC lines one lineHeight apart, with the current line at the vertical centre and
 * highlighted; with no lines it draws the label instead. loadLrc replaces the line list and sets
 * current through updateTime, which picks the last line that has already started. onDraw and
 * onTouchEvent use the same current and lineHeight, so a tap maps back to the line drawn under the
 * finger. Redraws go through postInvalidate, which lets loadLrc and updateTime run off the main
 * thread.
 */
package com.melrinor.gold.freemusic.player.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lyrics view: the line of the current time is highlighted and centred; without lyrics the label
 * is shown. With a listener set, a tap on a line offers its time to the listener.
 */
public class LrcView extends View {

    public interface OnPlayClickListener {
        /** Returns true when playback moved to the given time (ms). */
        boolean onPlayClick(long time);
    }

    private static final int COLOR_NORMAL = 0xB3FFFFFF;
    private static final int COLOR_CURRENT = Color.YELLOW;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private List<LrcUtils.LrcLine> lines = new ArrayList<>();
    private int current;
    private String label = "";
    private OnPlayClickListener onPlayClickListener;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        // Lines are spaced at twice the 16sp text size.
        lineHeight = paint.getTextSize() * 2;
    }

    /**
     * May be called off the main thread (lyrics downloads).
     */
    public void loadLrc(String lrc, long time) {
        lines = LrcUtils.parseLrc(lrc);
        current = 0;
        updateTime(time);
        postInvalidate();
    }

    public boolean hasLrc() {
        return !lines.isEmpty();
    }

    public void updateTime(long time) {
        // The list is read once so that a concurrent loadLrc swapping the field cannot mix two
        // lists within one scan.
        List<LrcUtils.LrcLine> lines = this.lines;
        int index = 0;
        // Stops at the first line that starts after time, leaving index on the last started line;
        // with times 0, 5000 and 9000 and time 7000, index ends at 1. Until the second line
        // starts, index stays 0.
        for (int i = 1; i < lines.size() && lines.get(i).time <= time; i++) {
            index = i;
        }
        if (index != current) {
            current = index;
            postInvalidate();
        }
    }

    public void setLabel(String label) {
        this.label = label;
        postInvalidate();
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<LrcUtils.LrcLine> lines = this.lines;
        float x = getWidth() / 2f;
        // Shifting by half of descent plus ascent puts the middle of the text, rather than its
        // baseline, at the view centre.
        float centreY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        if (lines.isEmpty()) {
            paint.setColor(COLOR_NORMAL);
            canvas.drawText(label == null ? "" : label, x, centreY, paint);
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            float y = centreY + (i - current) * lineHeight;
            // Skips any line lying more than one line height outside the view.
            if (y > -lineHeight && y < getHeight() + lineHeight) {
                paint.setColor(i == current ? COLOR_CURRENT : COLOR_NORMAL);
                canvas.drawText(lines.get(i).text, x, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onPlayClickListener == null || !hasLrc()) {
            return super.onTouchEvent(event);
        }
        // Every event is consumed (see the return) so that ACTION_UP arrives; only the up event
        // picks a line.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Rounds the tap's offset from the centre to whole lines; with lineHeight 96, height
            // 960 and a tap at y 700, (700 - 480) / 96 = 2.29 rounds to 2, the line two below
            // current.
            int index = current + Math.round((event.getY() - getHeight() / 2f) / lineHeight);
            if (index >= 0 && index < lines.size()) {
                long time = lines.get(index).time;
                // Moves the highlight only when the listener reports that the seek took place.
                if (onPlayClickListener.onPlayClick(time)) {
                    updateTime(time);
                }
            }
        }
        return true;
    }
}
