package com.melrinor.gold.freemusic.player.enums;

/**
 * Play modes as stored under "player.mode": 0 loop, 1 shuffle, 2 single.
 */
public enum PlayModeEnum {
    LOOP(0),
    SHUFFLE(1),
    SINGLE(2);

    private final int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    /**
     * Any unknown code is loop.
     */
    public static PlayModeEnum codeOf(int value) {
        for (PlayModeEnum mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return LOOP;
    }
}
