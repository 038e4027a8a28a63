/*
 * Callback interface with a single no-argument method, onCompleted.
 */
package com.melrinor.gold.baselibrary.service;

public interface RewardedVideoCompletedListener {
    public void onCompleted();
}
