/*
 * Track row stored through MusicModel_Table, with playback and metadata fields, an auto-increment
 * id and a playlistId. Rows loaded from the database are built with the empty constructor. The
 * second constructor copies the fields of a list item, and the caller supplies the playlist id.
 */
package com.melrinor.gold.freemusic.common.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class MusicModel extends BaseModel {

    public MusicModel() { }

    /**
     * Copies each field from the list item and takes playlistId from the argument. id stays 0,
     * which exists treats as not yet stored.
     */
    public MusicModel(MusicListViewItem listViewItem, int playlistId) {
        this.iconUrl = listViewItem.getIconUrl();
        this.playlistId = playlistId;
        this.title = listViewItem.getTitle();
        this.artistName = listViewItem.getArtistName();
        this.duration = listViewItem.getDuration();
        this.playUrl = listViewItem.getPlayUrl();
        this.artistId = listViewItem.getArtistId();
        this.albumId = listViewItem.getAlbumId();
        this.albumName = listViewItem.getAlbumName();
        this.lrcPath = listViewItem.getLrcPath();
    }

    public int id;

    public String iconUrl;

    public String title;

    public String playUrl;

    public String artistName;

    public int duration;

    public int playlistId;

    public String artistId;

    public String albumId;

    public String albumName;

    public String lrcPath;
}
