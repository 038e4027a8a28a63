package com.melrinor.gold.baselibrary.bean;

/**
 * How an ad row is drawn: BANNER with a small icon, BIG with a 16:9 image.
 */
public enum ListItemType {
    BANNER, BIG
}
