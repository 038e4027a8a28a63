/* Stand-in for MagicIndicator (not served by any registry here): own code, only the members this project calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A line as wide as the title, along the bottom.
 */
public class LinePagerIndicator extends TrackingIndicator {

    public LinePagerIndicator(Context context) {
        super(context);
    }

    @Override
    protected void draw(Canvas canvas, Rect from, Rect to, float offset) {
        float left = from.left + (to.left - from.left) * offset;
        float right = from.right + (to.right - from.right) * offset;
        canvas.drawRect(left, getHeight() - 3 * getResources().getDisplayMetrics().density, right, getHeight(), paint);
    }
}
