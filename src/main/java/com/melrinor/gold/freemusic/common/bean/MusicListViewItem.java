/*
 * Song row for AdsListViewItemAdapter, copied field by field from a MusicModel plus the playlist
 * type passed in, and independent of the model afterwards. equals and hashCode read only playUrl,
 * so two items for the same URL with different titles or playlist types still count as one.
 * Calling setPlayUrl on an item already stored in a hash set or map leaves it filed under its old
 * hash.
 */
package com.melrinor.gold.freemusic.common.bean;

import com.melrinor.gold.baselibrary.bean.TwoViewTypeListViewBean;
import com.melrinor.gold.freemusic.R;

/**
 * One song as shown in a list. playlistType is the type of the list it is shown in. Two items are
 * equal when their play URLs are, so a set keeps one item per song.
 */
public class MusicListViewItem extends TwoViewTypeListViewBean {

    private String iconUrl;
    private String title;
    private String playUrl;
    private String artistName;
    private int duration;
    private String artistId;
    private String albumId;
    private String albumName;
    private String lrcPath;
    /**
     * Set only by the caller, never taken from the model.
     */
    private int playlistType;

    public MusicListViewItem() { }

    public MusicListViewItem(MusicModel model, int playlistType) {
        this.iconUrl = model.iconUrl;
        this.title = model.title;
        this.playUrl = model.playUrl;
        this.artistName = model.artistName;
        this.duration = model.duration;
        this.artistId = model.artistId;
        this.albumId = model.albumId;
        this.albumName = model.albumName;
        this.lrcPath = model.lrcPath;
        this.playlistType = playlistType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_music_list_item;
    }

    /**
     * Online songs play from an http(s) URL; their artwork and lyrics are downloaded.
     */
    public boolean isOnline() {
        return playUrl != null && playUrl.startsWith("http");
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getLrcPath() {
        return lrcPath;
    }

    public void setLrcPath(String lrcPath) {
        this.lrcPath = lrcPath;
    }

    public int getPlaylistType() {
        return playlistType;
    }

    public void setPlaylistType(int playlistType) {
        this.playlistType = playlistType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof, not a class check, so a subclass item can equal a plain one when their URLs
        // match.
        if (!(o instanceof MusicListViewItem)) {
            return false;
        }
        String other = ((MusicListViewItem) o).playUrl;
        // Two items whose playUrl is null are equal to each other.
        return playUrl == null ? other == null : playUrl.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same URL gives the same hash, and null hashes to 0, as equal
        // null-URL items require.
        return playUrl == null ? 0 : playUrl.hashCode();
    }
}
