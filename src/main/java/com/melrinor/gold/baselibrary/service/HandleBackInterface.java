/*
 * Contract for objects that react to a back press and return a boolean result.
 */
package com.melrinor.gold.baselibrary.service;

public interface HandleBackInterface {
    public boolean onBackPressed();
}
