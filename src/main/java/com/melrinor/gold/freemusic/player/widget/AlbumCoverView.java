/*
 * Draws a black disc holding the cover, turned by discAngle, and a grey needle hung from the top
 * centre, turned by needleAngle. A looping animator drives discAngle and redraws on every frame.
 * start and pause move the needle and resume or pause that animator, so the disc keeps its angle
 * across pauses. All sizes follow the view's smaller side, so the drawing scales with the layout.
 */
package com.melrinor.gold.freemusic.player.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The album cover in a disc that turns while playing, with a needle that rests on the disc while
 * playing and is lifted while paused.
 */
public class AlbumCoverView extends View {
    private static final float NEEDLE_PLAY_ANGLE = 0f;
    private static final float NEEDLE_PAUSE_ANGLE = -30f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF coverRect = new RectF();
    private final ValueAnimator rotation = ValueAnimator.ofFloat(0f, 360f);
    private Bitmap coverBitmap;
    private float discAngle;
    private float needleAngle = NEEDLE_PAUSE_ANGLE;

    public AlbumCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One full turn every 20 s (18° per second), repeated forever at a constant speed.
        rotation.setDuration(20000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                discAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * Puts the needle on the disc (playing) or lifts it, without animation.
     */
    public void initNeedle(boolean isPlaying) {
        needleAngle = isPlaying ? NEEDLE_PLAY_ANGLE : NEEDLE_PAUSE_ANGLE;
        invalidate();
    }

    public void start() {
        needleAngle = NEEDLE_PLAY_ANGLE;
        // Resume continues from the angle where pause left off. A never-started or cancelled
        // animator starts again from 0°, and calling start on a disc that is already turning
        // changes only the needle.
        if (rotation.isPaused()) {
            rotation.resume();
        } else if (!rotation.isStarted()) {
            rotation.start();
        }
        invalidate();
    }

    public void pause() {
        needleAngle = NEEDLE_PAUSE_ANGLE;
        rotation.pause();
        invalidate();
    }

    /**
     * A null bitmap shows a plain cover. May be called off the main thread (artwork downloads).
     */
    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frame updates once the view leaves the window.
        rotation.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        // For example, a 1000 × 1200 view gives radius 400 and cy = 1200 - 400 - 60 = 740, which
        // leaves the disc 5% of the height above the bottom.
        float radius = Math.min(getWidth(), getHeight()) * 0.4f;
        float cy = getHeight() - radius - getHeight() * 0.05f;

        // The rotation and the clip stay inside this save/restore so they do not affect the
        // needle.
        canvas.save();
        canvas.rotate(discAngle, cx, cy);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(cx, cy, radius, paint);
        float coverRadius = radius * 0.65f;
        if (coverBitmap != null) {
            clip.reset();
            clip.addCircle(cx, cy, coverRadius, Path.Direction.CW);
            canvas.clipPath(clip);
            coverRect.set(cx - coverRadius, cy - coverRadius, cx + coverRadius, cy + coverRadius);
            // A null source rectangle draws the whole bitmap, scaled into the cover's square and
            // cut to its circle by the clip.
            canvas.drawBitmap(coverBitmap, null, coverRect, paint);
        } else {
            paint.setColor(Color.GRAY);
            canvas.drawCircle(cx, cy, coverRadius, paint);
        }
        canvas.restore();

        // The needle hangs from the top centre; at NEEDLE_PLAY_ANGLE its tip lies on the disc.
        canvas.save();
        canvas.rotate(needleAngle, cx, 0);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(radius * 0.06f);
        // The line ends a quarter radius below the disc's top edge; in the example above it runs
        // from y 0 to 740 - 300 = 440, while the disc's top is at 340.
        canvas.drawLine(cx, 0, cx, cy - radius * 0.75f, paint);
        canvas.restore();
    }
}
