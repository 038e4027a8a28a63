package com.melrinor.gold.freemusic.common.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * Indicator whose colors may be resource ids, resolved against the current skin now and again on
 * every skin change. Plain color values are used as they are.
 */
public class SkinBezierPagerIndicator extends BezierPagerIndicator implements SkinCompatSupportable {
    private Integer[] colorIds;

    public SkinBezierPagerIndicator(Context context) {
        super(context);
    }

    @Override
    public void setColors(Integer... colors) {
        colorIds = colors;
        applySkin();
    }

    @Override
    public void applySkin() {
        Integer[] colors = new Integer[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = SkinCompatHelper.checkResourceId(colorIds[i]) == SkinCompatHelper.INVALID_ID
                    ? colorIds[i] : SkinCompatResources.getColor(getContext(), colorIds[i]);
        }
        super.setColors(colors);
    }
}
