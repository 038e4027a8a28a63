/*
 * Supplies SoundCloud genre channels and their tracks. queryChannelList builds the channel entries
 * from a JSON map of genre name to artwork URL, read from preferences or taken from the built-in
 * default. querySongs and searchSongs enqueue chart and track-search requests to a callback.
 * processMusicListResponse and processSearchListResponse parse those two response shapes into
 * MusicListViewItems. The chart parser saves the first track's artwork as that channel's icon in
 * preferences, and later queryChannelList calls pick that icon up in place of the map's URL.
 */
package com.melrinor.gold.freemusic.online.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.melrinor.gold.baselibrary.callback.OkHttpCallback;
import com.melrinor.gold.baselibrary.utils.OkHttpClientSingle;
import com.melrinor.gold.baselibrary.utils.PreferencesUtil;
import com.melrinor.gold.baselibrary.utils.StringUtils;
import com.melrinor.gold.freemusic.common.bean.DirListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoundCloudHandler {

    /**
     * Preferences key holding a channel map in the same JSON shape as CHANNELS_DEFAULT. A
     * non-blank stored value replaces the default entirely.
     */
    private static final String KEY_GITHUB_CONFIG_CHANNELS = "channelForSoundCloud";

    /**
     * This prefix plus a channel key forms the preferences key of that channel's cached icon.
     * processMusicListResponse writes it and queryChannelList reads it.
     */
    private static final String PREFIX_CHANNEL_ICON_KEY = "CHANNEL_ICON_";

    private static final String CLIENT_ID = "YOUR_SOUNDCLOUD_CLIENT_ID";

    /**
     * Each key serves as channel key, title and genre query value, and each value is the icon used
     * when no icon is cached for that channel.
     */
    private static final String CHANNELS_DEFAULT =
            "{\"AlternativeRock\":\"https://i1.sndcdn.com/artworks-000407556927-308w8o-large.jpg\",\n"
                    + "\"Ambient\":\"https://i1.sndcdn.com/artworks-000026386477-uev08o-large.jpg\",\n"
                    + "\"Classical\":\"https://i1.sndcdn.com/artworks-000107020657-dc9aj5-large.jpg\",\n"
                    + "\"Country\":\"https://i1.sndcdn.com/artworks-000411249618-570sut-large.jpg\",\n"
                    + "\"DanceEDM\":\"https://i1.sndcdn.com/artworks-bl1ZeQDieXAz-0-large.jpg\",\n"
                    + "\"Disco\":\"https://i1.sndcdn.com/artworks-000248637622-g6r4k4-large.jpg\",\n"
                    + "\"Dubstep\":\"https://i1.sndcdn.com/artworks-000172682845-o5voci-large.jpg\",\n"
                    + "\"Electronic\":\"https://i1.sndcdn.com/artworks-000098366330-jqud56-large.jpg\",\n"
                    + "\"HipHopRap\":\"https://i1.sndcdn.com/artworks-VbWwwJLNSm1T-0-large.jpg\",\n"
                    + "\"House\":\"https://i1.sndcdn.com/artworks-000213235007-2fcwgj-large.jpg\",\n"
                    + "\"Indie\":\"https://i1.sndcdn.com/artworks-000171432996-7spwh0-large.jpg\",\n"
                    + "\"Latin\":\"https://i1.sndcdn.com/artworks-000405011436-9vqivk-large.jpg\",\n"
                    + "\"Metal\":\"https://i1.sndcdn.com/artworks-000089409858-h698n9-large.jpg\",\n"
                    + "\"Piano\":\"https://i1.sndcdn.com/artworks-000034098102-22kzge-large.jpg\",\n"
                    + "\"Pop\":\"https://i1.sndcdn.com/artworks-000413023803-vdpwno-large.jpg\",\n"
                    + "\"RBsoul\":\"https://i1.sndcdn.com/artworks-8jHROLrKLzGM-0-large.jpg\",\n"
                    + "\"Reggae\":\"https://i1.sndcdn.com/artworks-000033695413-9mta5p-large.jpg\",\n"
                    + "\"Rock\":\"https://i1.sndcdn.com/artworks-000159937335-iuic09-large.jpg\",\n"
                    + "\"Soundtrack\":\"https://i1.sndcdn.com/artworks-000168923229-8u8ceo-large.jpg\",\n"
                    + "\"Techno\":\"https://i1.sndcdn.com/artworks-000361241817-30fwzb-large.jpg\",\n"
                    + "\"Trance\":\"https://i1.sndcdn.com/artworks-000292223478-i04td4-large.jpg\",\n"
                    + "\"Trap\":\"https://i1.sndcdn.com/artworks-000394468059-9by7dx-large.jpg\",\n"
                    + "\"World\":\"https://i1.sndcdn.com/artworks-000414184794-ee44q7-large.jpg\"}";

    public static List<DirListViewItem> queryChannelList() {
        List<DirListViewItem> result = new ArrayList<>();

        String configChannels = PreferencesUtil.getString(KEY_GITHUB_CONFIG_CHANNELS, "");
        String channels = CHANNELS_DEFAULT;
        if (!StringUtils.isSpace(configChannels)) {
            channels = configChannels;
        }
        // Feature.OrderedField together with LinkedHashMap keeps the JSON key order, so channels
        // are listed in the order they are written. Malformed stored JSON throws from here, and
        // OnlineFragment catches that throwable.
        LinkedHashMap<String, String> channelMap = JSON
                .parseObject(channels, LinkedHashMap.class, Feature.OrderedField);

        for (Map.Entry<String, String> entry : channelMap.entrySet()) {
            DirListViewItem dirListViewItem = new DirListViewItem();
            dirListViewItem.setKey(entry.getKey());
            dirListViewItem.setTitle(entry.getKey());

            //first check prefs cache then check config then default.
            dirListViewItem.setIconUrl(PreferencesUtil.getString(PREFIX_CHANNEL_ICON_KEY + entry.getKey(), entry
                    .getValue()));
            result.add(dirListViewItem);
        }
        return result;
    }

    /**
     * A blank channel makes the callback's onResponse run synchronously with two nulls. Otherwise
     * start becomes the offset, and the channel is appended after the URL-encoded
     * "soundcloud:genres:" prefix. For example, Rock gives genre=soundcloud%3Agenres%3ARock.
     */
    public static void querySongs(String channel, int start, int limit, OkHttpCallback<MusicListViewItem>
            okHttpCallback)
            throws Exception {
        if (StringUtils.isSpace(channel)) {
            okHttpCallback.onResponse(null, null);
            return;
        }

        String url = "https://api-v2.soundcloud.com/charts?kind=top&client_id=" + CLIENT_ID + "&limit=" + limit +
                "&offset=" + start + "&genre=soundcloud%3Agenres%3A" + channel;

        Request request = new Request.Builder().url(url)
                .addHeader("User-Agent",
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                .build();
        OkHttpClientSingle.getInstance().newCall(request).enqueue(okHttpCallback);
    }

    /**
     * Each element of "collection" is unwrapped to its "track". Without a user object the artist
     * becomes id "-1" and name "Unknown". The play URL is the track uri plus "/stream?client_id="
     * and the client id, so ".../tracks/5" becomes ".../tracks/5/stream?client_id=...". A missing
     * duration, artwork_url, uri or title throws.
     */
    public static ArrayList<MusicListViewItem> processMusicListResponse(Response responseBody, int dirType,
            String channelName) throws Exception {
        ArrayList<MusicListViewItem> result = new ArrayList<>();

        String response = "";
        if (responseBody.isSuccessful() && responseBody.body() != null) {
            response = responseBody.body().string();
        }
        // An unsuccessful answer is closed unread.
        responseBody.close();

        if (response == null || response.equals("")) {
            return result;
        }

        JSONArray songsJsonArray = new JSONObject(response).getJSONArray("collection");
        if (songsJsonArray != null) {
            for (int i = 0; i < songsJsonArray.length(); i++) {
                JSONObject songJson = songsJsonArray.getJSONObject(i).getJSONObject("track");
                MusicListViewItem item = new MusicListViewItem();
                item.setPlaylistType(dirType);
                JSONObject userJson = songJson.optJSONObject("user");
                if (userJson != null) {
                    item.setArtistId(userJson.getInt("id") + "");
                    item.setArtistName(userJson.getString("full_name"));
                } else {
                    item.setArtistId("-1");
                    item.setArtistName("Unknown");
                }
                item.setDuration(songJson.getInt("duration"));
                item.setIconUrl(songJson.getString("artwork_url"));
                item.setPlayUrl(songJson.getString("uri") + "/stream?client_id=" + CLIENT_ID);
                item.setTitle(songJson.getString("title"));
                result.add(item);

                // the first track's artwork becomes the channel icon
                if (i == 0 && !StringUtils.isSpace(item.getIconUrl())) {
                    PreferencesUtil.saveString(PREFIX_CHANNEL_ICON_KEY + channelName, item.getIconUrl());
                }
            }
        }
        return result;
    }

    /**
     * The search endpoint answers with a bare array, not a "collection" wrapper. Tracks are mapped
     * as in processMusicListResponse, except the artist name comes from username instead of
     * full_name and no channel icon is saved.
     */
    public static ArrayList<MusicListViewItem> processSearchListResponse(Response responseBody, int dirType)
            throws Exception {
        ArrayList<MusicListViewItem> result = new ArrayList<>();

        String response = "";
        if (responseBody.isSuccessful() && responseBody.body() != null) {
            response = responseBody.body().string();
        }
        // An unsuccessful answer is closed unread.
        responseBody.close();

        if (response == null || response.equals("")) {
            return result;
        }

        JSONArray responseJson = new JSONArray(response);
        if (responseJson != null) {
            for (int i = 0; i < responseJson.length(); i++) {
                JSONObject songJson = responseJson.getJSONObject(i);
                MusicListViewItem item = new MusicListViewItem();
                item.setPlaylistType(dirType);
                JSONObject userJson = songJson.optJSONObject("user");
                if (userJson != null) {
                    item.setArtistId(userJson.getInt("id") + "");
                    item.setArtistName(userJson.getString("username"));
                } else {
                    item.setArtistId("-1");
                    item.setArtistName("Unknown");
                }
                item.setDuration(songJson.getInt("duration"));
                item.setIconUrl(songJson.getString("artwork_url"));
                item.setPlayUrl(songJson.getString("uri") + "/stream?client_id=" + CLIENT_ID);
                item.setTitle(songJson.getString("title"));
                result.add(item);
            }
        }
        return result;
    }

    /**
     * A blank term makes the callback's onResponse run synchronously with two nulls. Otherwise
     * only streamable tracks are requested, ordered by hotness, with start as the offset and the
     * term appended as given.
     */
    public static void searchSongs(String searchParam, int start, int limit, OkHttpCallback<MusicListViewItem>
            okHttpCallback)
            throws Exception {
        if (StringUtils.isSpace(searchParam)) {
            okHttpCallback.onResponse(null, null);
            return;
        }

        String url =
                "https://api.soundcloud.com/tracks.json?filter=streamable&order=hotness&client_id=" + CLIENT_ID
                        + "&limit=" + limit + "&offset=" + start + "&q=" + searchParam;

        Request request = new Request.Builder().url(url)
                .addHeader("User-Agent",
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                .build();
        OkHttpClientSingle.getInstance().newCall(request).enqueue(okHttpCallback);
    }
}
