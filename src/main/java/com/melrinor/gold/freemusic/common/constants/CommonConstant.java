/*
 * Integer codes for list (dir) types and the ids of built-in lists. Built-in lists (favorites,
 * history, current playing, search) use negative codes. Local, user and online lists use positive
 * ones.
 */
package com.melrinor.gold.freemusic.common.constants;

public class CommonConstant {

    //歌单类型
    public static final int DIR_TYPE_FAVORITE = -1; //收藏夹类型
    public static final int DIR_TYPE_HISTORY = -2; //历史记录类型
    public static final int DIR_TYPE_CURRENT_PLAYING = -3; //当前播放列表类型
    public static final int DIR_TYPE_LOCAL = 1; //返回本地音乐歌单类型
    public static final int DIR_TYPE_PLAYLIST = 2; //用户歌单类型
    public static final int DIR_TYPE_ONLINE = 3; //返回在线热歌歌单类型
    public static final int DIR_TYPE_SEARCH = -4; //返回在线搜索音乐歌单类型

    //歌单Id
    public static final int PLAYLIST_ID_FAVORITE = -1; //收藏夹Id
    /**
     * Each built-in list's id equals its type code, e.g. history is -2 for both.
     */
    public static final int PLAYLIST_ID_HISTORY = -2; //历史记录Id
    public static final int PLAYLIST_ID_CURRENT_PLAYING = -3; //当前播放列表Id

}
