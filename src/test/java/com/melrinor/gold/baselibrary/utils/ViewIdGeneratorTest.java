package com.melrinor.gold.baselibrary.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 17: generated view ids are new each time and stay below the ids aapt gives (0x7f...).
 */
@RunWith(RobolectricTestRunner.class)
public class ViewIdGeneratorTest {

    @Test
    public void idsAreNewAndBelowResourceIds() {
        int first = ViewIdGenerator.generateViewId();
        int second = ViewIdGenerator.generateViewId();
        assertNotEquals(first, second);
        assertTrue(first > 0 && first <= 0x00FFFFFF && second > 0 && second <= 0x00FFFFFF);
    }
}
