/* Stand-in for MagicIndicator (not served by any registry here): own code, only the members this project calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the titles; implementations are Views laid over the whole navigator.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset);

    /**
     * The bounds of each title, in the navigator's coordinates.
     */
    void onPositionDataProvide(List<Rect> titleBounds);
}
