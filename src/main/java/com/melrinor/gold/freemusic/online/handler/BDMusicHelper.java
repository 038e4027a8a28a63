/*
 * Calls Baidu music endpoints over the shared OkHttp client, always with a fixed desktop browser
 * User-Agent, and turns their JSON into list items. For channels, queryChannelList enqueues the
 * category request to a callback, and processChannelListResponse parses such a response. Songs are
 * fetched in two steps: first song ids, through querySongIds for a search term or
 * querySongIdsByChannel for a channel, then querySongs turns an id set into MusicListViewItems
 * through the links endpoint. That second step either sends blocking batched requests or enqueues
 * a single one, and processMusicListResponse parses the links answer. The methods that call
 * execute block the calling thread until the network answers.
 */
package com.melrinor.gold.freemusic.online.handler;

import com.melrinor.gold.baselibrary.callback.OkHttpCallback;
import com.melrinor.gold.baselibrary.utils.OkHttpClientSingle;
import com.melrinor.gold.baselibrary.utils.StringUtils;
import com.melrinor.gold.freemusic.common.bean.DirListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BDMusicHelper {

    /**
     * Returns at once. The response arrives later at the given callback on OkHttp's dispatcher
     * thread, and this class does not handle it there.
     */
    public static void queryChannelList(OkHttpCallback<DirListViewItem> dirListCallback) {
        String url = "http://tingapi.ting.baidu.com/v1/restserver/ting/?from=qianqian&version="
                + "2.1.0&method=baidu.ting.radio.getCategoryList&format=json";
        OkHttpClientSingle.getInstance()
                .newCall(new Request.Builder().url(url).addHeader("User-Agent",
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                        .build()).enqueue(dirListCallback);
    }

    /**
     * The body is read only for a successful answer that has a body, and an empty body yields an
     * empty list. Only the category whose cid is 1 is used. Each channel in it becomes an item
     * whose title comes from name, key from ch_name and icon from thumb. A missing "result" key, a
     * non-JSON body, or a channel lacking any of those fields throws to the caller.
     */
    public static List<DirListViewItem> processChannelListResponse(Response responseBody) throws Exception {
        String response = "";
        List<DirListViewItem> result = new ArrayList<>();
        if (responseBody.isSuccessful() && responseBody.body() != null) {
            response = responseBody.body().string();
        }
        // An unsuccessful answer is closed unread.
        responseBody.close();
        if (response == null || response.equals("")) {
            return result;
        }

        JSONObject jsonObject = new JSONObject(response);
        JSONArray resultJsonArray = jsonObject.getJSONArray("result");
        if (resultJsonArray != null && resultJsonArray.length() > 0) {
            for (int i = 0; i < resultJsonArray.length(); i++) {
                JSONObject categoriesJsonObject = resultJsonArray.getJSONObject(i);
                // getInt throws if a category has no cid, and every category other than cid 1 is
                // skipped.
                if (categoriesJsonObject == null || categoriesJsonObject.getInt("cid") != 1) {
                    continue;
                }
                JSONArray channelListJsonArray = categoriesJsonObject.getJSONArray("channellist");
                if (channelListJsonArray != null && channelListJsonArray.length() > 0) {
                    for (int j = 0; j < channelListJsonArray.length(); j++) {
                        JSONObject channelJsonObject = channelListJsonArray.getJSONObject(j);
                        DirListViewItem item = new DirListViewItem();
                        item.setTitle(channelJsonObject.getString("name"));
                        item.setKey(channelJsonObject.getString("ch_name"));
                        item.setIconUrl(channelJsonObject.getString("thumb"));
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Blocking. A null or empty set returns an empty list without sending any request. i counts
     * the ids in the current batch and j counts all ids seen so far. A request fires at ten ids,
     * or when j reaches the set size so the last partial batch is sent. For example, 23 ids give
     * batches of 10, 10 and 3. Each batch is parsed with processMusicListResponse, tagged with
     * dirType, and appended in batch order.
     */
    public static ArrayList<MusicListViewItem> querySongs(Set<String> songIds, int dirType) throws Exception {
        ArrayList<MusicListViewItem> result = new ArrayList<>();
        if (songIds == null || songIds.size() <= 0) {
            return result;
        }

        int i = 0;
        int j = 0;
        StringBuffer strb = new StringBuffer();
        for (String songId : songIds) {
            i++;
            j++;
            strb.append(songId).append(",");
            // request in batches of 10 ids, plus the remainder at the end
            if (i == 10 || j == songIds.size()) {
                // The substring drops the trailing comma left by the append loop.
                String url = "http://music.baidu.com/data/music/links/?songIds=" + strb.substring(0, strb.length() - 1);
                // Only the batch state is reset here. j keeps counting across batches so that the
                // final short batch can still be detected.
                strb.setLength(0);
                i = 0;

                Response responseBody = OkHttpClientSingle.getInstance()
                        .newCall(new Request.Builder().url(url).addHeader("User-Agent",
                                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                                .build()).execute();
                result.addAll(processMusicListResponse(responseBody, dirType));
            }
        }
        return result;
    }

    /**
     * All ids go into one request, whatever their count. For a null or empty set the callback's
     * onResponse is invoked synchronously with a null call and a null response, so the callback
     * must accept both nulls.
     */
    public static void querySongs(Set<String> songIds, OkHttpCallback<MusicListViewItem> okHttpCallback)
            throws Exception {
        if (songIds == null || songIds.size() <= 0) {
            okHttpCallback.onResponse(null, null);
            return;
        }

        StringBuffer strb = new StringBuffer();
        for (String songId : songIds) {
            strb.append(songId).append(",");
        }
        String url = "http://music.baidu.com/data/music/links/?songIds=" + strb.substring(0, strb.length() - 1);
        OkHttpClientSingle.getInstance()
                .newCall(new Request.Builder().url(url).addHeader("User-Agent",
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                        .build())
                .enqueue(okHttpCallback);
    }

    /**
     * Blocking. A blank term returns an empty set without a request. The term is URL-encoded as
     * UTF-8, start is sent as page_no and limit as page_size, so start is a page number and not an
     * item offset. Results go into a HashSet, so duplicates collapse and the server's order is
     * lost.
     */
    public static Set<String> querySongIds(String params, int start, int limit) throws Exception {
        Set<String> songIds = new HashSet<>();
        if (!StringUtils.isSpace(params)) {
            String url = "http://tingapi.ting.baidu.com/v1/restserver/ting?from=qianqian&version"
                    + "=2.1.0&method=baidu.ting.search.common&format=json&query=" + URLEncoder
                    .encode(params, "utf-8") + "&page_no=" + start + "&page_size=" + limit;
            Response responseBody = OkHttpClientSingle.getInstance()
                    .newCall(new Request.Builder().url(url).addHeader("User-Agent",
                            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                            .build()).execute();

            String response = "";
            if (responseBody.isSuccessful() && responseBody.body() != null) {
                response = responseBody.body().string();
            }
            // An unsuccessful answer is closed unread.
            responseBody.close();
            if (response == null || response.equals("")) {
                return songIds;
            }

            JSONObject jsonObject = new JSONObject(response);
            JSONArray songsJsonArray = jsonObject.getJSONArray("song_list");
            if (songsJsonArray != null) {
                for (int i = 0; i < songsJsonArray.length(); i++) {
                    JSONObject songJsonObject = songsJsonArray.getJSONObject(i);
                    String songId = songJsonObject.getString("song_id");
                    // For a JSON null, getString gives back the text "null", so that text is
                    // discarded along with blank ids.
                    if (!StringUtils.isSpace(songId) && !songId.equals("null")) {
                        songIds.add(songId);
                    }
                }
            }
        }
        return songIds;
    }

    /**
     * Parses data.songList. Each entry becomes an item tagged with dirType. albumId is read as a
     * number and stored as text, for example 42 becomes "42". Any missing field, or a missing data
     * object, throws to the caller.
     */
    public static ArrayList<MusicListViewItem> processMusicListResponse(Response responseBody, int dirType)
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

        JSONObject jsonObject = new JSONObject(response);
        JSONArray songsJsonArray = jsonObject.getJSONObject("data").getJSONArray("songList");
        if (songsJsonArray != null) {
            for (int i = 0; i < songsJsonArray.length(); i++) {
                JSONObject songJson = songsJsonArray.getJSONObject(i);
                MusicListViewItem item = new MusicListViewItem();
                item.setPlaylistType(dirType);
                item.setAlbumId(songJson.getInt("albumId") + "");
                item.setAlbumName(songJson.getString("albumName"));
                item.setArtistId(songJson.getString("artistId"));
                item.setArtistName(songJson.getString("artistName"));
                item.setIconUrl(songJson.getString("songPicSmall"));
                item.setLrcPath(songJson.getString("lrcLink"));
                item.setPlayUrl(songJson.getString("songLink"));
                item.setTitle(songJson.getString("songName"));
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Repeats the same channel, page and limit request until the set holds at least limit ids or a
     * request adds no new id. Example with limit 20: the first call brings 15 ids; if the second
     * brings 8 new ones the loop stops holding 23, and if it brings none new, addAll returns false
     * and the loop stops holding 15. A limit of 0 returns an empty set without any request.
     */
    public static Set<String> querySongIdsByChannel(String channelName, int page, int limit) throws Exception {
        Set<String> songIds = new HashSet<>();
        while (songIds.size() < limit) {
            // stop once a request brings no new ids
            if (!songIds.addAll(querySongIdsByChannelPer(channelName, page, limit))) {
                break;
            }
        }
        return songIds;
    }

    /**
     * Sends one blocking request with limit as rn and page as pn, then collects the non-blank ids
     * from result.songlist. It applies the same "null" text filter as querySongIds.
     */
    public static Set<String> querySongIdsByChannelPer(String channelName, int page, int limit) throws Exception {
        Set<String> songIds = new HashSet<>();
        String url =
                "http://tingapi.ting.baidu.com/v1/restserver/ting/?from=qianqian&version=2.1.0&method=baidu.ting"
                        + ".radio.getChannelSong&format=json&rn=" + limit + "&channelname=" + channelName + "&pn="
                        + page;
        Response responseBody = OkHttpClientSingle.getInstance()
                .newCall(new Request.Builder().url(url).addHeader("User-Agent",
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                        .build())
                .execute();

        String response = "";
        if (responseBody.isSuccessful() && responseBody.body() != null) {
            response = responseBody.body().string();
        }
        // An unsuccessful answer is closed unread.
        responseBody.close();
        if (response == null || response.equals("")) {
            return songIds;
        }

        JSONObject jsonObject = new JSONObject(response);
        JSONArray songsJsonArray = jsonObject.getJSONObject("result").getJSONArray("songlist");
        if (songsJsonArray != null) {
            for (int i = 0; i < songsJsonArray.length(); i++) {
                JSONObject songJsonObject = songsJsonArray.getJSONObject(i);
                String songId = songJsonObject.getString("songid");

                if (!StringUtils.isSpace(songId) && !songId.equals("null")) {
                    songIds.add(songId);
                }
            }
        }
        return songIds;
    }
}
