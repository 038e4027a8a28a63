/*
 * Pager tab title whose text colors follow the active skin. When a color field holds a resource id
 * the skin helper accepts, selection changes and applySkin resolve that id through
 * SkinCompatResources; otherwise selection falls back to the parent's coloring. isSelected
 * remembers the last selection call so that a later skin change repaints the right color.
 */
package com.melrinor.gold.freemusic.common.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinSimplePagerTitleView extends SimplePagerTitleView implements SkinCompatSupportable {
    /**
     * Last selection state reported by the indicator. applySkin reads it to pick which color to
     * reapply; it starts false, so a tab that was never selected repaints with the normal color.
     */
    private boolean isSelected = false;

    public SkinSimplePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        isSelected = false;
        // mNormalColor is treated as a color resource id here; if the skin helper rejects it, the
        // parent's own deselection coloring runs instead.
        if (SkinCompatHelper.checkResourceId(mNormalColor) == SkinCompatHelper.INVALID_ID) {
            super.onDeselected(index, totalCount);
        } else {
            setTextColor(SkinCompatResources.getColor(getContext(), mNormalColor));
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        isSelected = true;
        if (SkinCompatHelper.checkResourceId(mSelectedColor) == SkinCompatHelper.INVALID_ID) {
            super.onSelected(index, totalCount);
        } else {
            setTextColor(SkinCompatResources.getColor(getContext(), mSelectedColor));
        }
    }

    @Override
    public void applySkin() {
        // Repaints only when both fields are valid ids, since either may be needed depending on
        // isSelected; otherwise the text keeps the color set by the last selection call.
        if (SkinCompatHelper.checkResourceId(mNormalColor) != SkinCompatHelper.INVALID_ID &&
                SkinCompatHelper.checkResourceId(mSelectedColor) != SkinCompatHelper.INVALID_ID) {
            if (isSelected) {
                setTextColor(SkinCompatResources.getColor(getContext(), mSelectedColor));
            } else {
                setTextColor(SkinCompatResources.getColor(getContext(), mNormalColor));
            }
        }
    }
}
