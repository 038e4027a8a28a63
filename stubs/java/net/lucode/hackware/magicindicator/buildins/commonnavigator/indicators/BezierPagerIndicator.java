/* Stand-in for MagicIndicator (not served by any registry here): own code, only the members this project calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * Two dots under the title centre joined by curved sides: the leading dot sets off first and grows,
 * the trailing one follows and shrinks, so the mark stretches between titles while scrolling.
 */
public class BezierPagerIndicator extends TrackingIndicator {
    private final Path path = new Path();

    public BezierPagerIndicator(Context context) {
        super(context);
    }

    @Override
    protected void draw(Canvas canvas, Rect from, Rect to, float offset) {
        float density = getResources().getDisplayMetrics().density;
        float maxRadius = 3.5f * density;
        float minRadius = 2f * density;
        float y = getHeight() - maxRadius - density;
        float distance = to.exactCenterX() - from.exactCenterX();
        float leadX = from.exactCenterX() + distance * (1 - (1 - offset) * (1 - offset));
        float trailX = from.exactCenterX() + distance * offset * offset;
        float leadRadius = minRadius + (maxRadius - minRadius) * offset;
        float trailRadius = maxRadius - (maxRadius - minRadius) * offset;
        float midX = (leadX + trailX) / 2;
        path.reset();
        path.moveTo(trailX, y - trailRadius);
        path.quadTo(midX, y, leadX, y - leadRadius);
        path.lineTo(leadX, y + leadRadius);
        path.quadTo(midX, y, trailX, y + trailRadius);
        path.close();
        canvas.drawPath(path, paint);
        canvas.drawCircle(leadX, y, leadRadius, paint);
        canvas.drawCircle(trailX, y, trailRadius, paint);
    }
}
