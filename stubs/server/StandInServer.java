/*
 * Stand-in for the servers the app talks to and that can't be had here: the SoundCloud API
 * (api-v2.soundcloud.com charts, api.soundcloud.com search and streams, i1.sndcdn.com artwork),
 * the config host raw.githubusercontent.com and the Baidu music API (tingapi.ting.baidu.com,
 * music.baidu.com). Own code, serving a small catalogue of its own.
 * Run from the project root: java stubs/server/StandInServer.java <key store .p12>
 * The config file served is src/main/assets/<fileName>, or the file named by env STUB_CONFIG.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    static final String SC = "https://api.soundcloud.com";
    static final String BD = "http://music.baidu.com/data/music";
    static final String CONFIG_PREFIX = "/sample-user/SelfConfigProj/master/";

    /** genre key (as in the app's channel map), title, username, full name, seconds */
    static final String[][] CATALOGUE = {
            {"Pop", "Summer Lights", "ninaskye", "Nina Skye", "201"},
            {"Pop", "Paper Hearts", "ninaskye", "Nina Skye", "187"},
            {"Pop", "Golden Hour Drive", "thecoastals", "The Coastals", "224"},
            {"Rock", "Thunder Road Home", "ironvalley", "Iron Valley", "256"},
            {"Rock", "Broken Amplifier", "ironvalley", "Iron Valley", "198"},
            {"Rock", "Midnight Highway", "thecoastals", "The Coastals", "241"},
            {"HipHopRap", "Concrete Dreams", "mcriverstone", "MC Riverstone", "176"},
            {"HipHopRap", "Block Party Summer", "mcriverstone", "MC Riverstone", "203"},
            {"Electronic", "Neon Pulse", "voltaic", "Voltaic", "312"},
            {"Electronic", "Circuit Breaker", "voltaic", "Voltaic", "287"},
            {"Electronic", "Midnight Signal", "lunawaves", "Luna Waves", "265"},
            {"Ambient", "Slow Clouds", "lunawaves", "Luna Waves", "402"},
            {"Ambient", "Ocean Floor", "quietfield", "Quiet Field", "377"},
            {"Classical", "Sonata in Blue", "aurelquartet", "Aurel Quartet", "455"},
            {"Classical", "Winter Adagio", "aurelquartet", "Aurel Quartet", "389"},
            {"Country", "Dusty Boots", "hankmeadows", "Hank Meadows", "192"},
            {"Country", "Summer on the Porch", "hankmeadows", "Hank Meadows", "215"},
    };

    /** Number of generated "Piano Study No. n" tracks, so that one genre fills more than a page of 20. */
    static final int PIANO_STUDIES = 24;

    static final List<String[]> TRACKS = new ArrayList<>();
    static final Map<String, Integer> USER_IDS = new HashMap<>();
    static byte[] png;
    static byte[] wav;

    public static void main(String[] args) throws Exception {
        TRACKS.addAll(java.util.Arrays.asList(CATALOGUE));
        for (int i = 1; i <= PIANO_STUDIES; i++) {
            TRACKS.add(new String[]{"Piano", "Piano Study No. " + i, "quietfield", "Quiet Field", "" + (90 + i)});
        }
        for (String[] t : TRACKS) {
            USER_IDS.putIfAbsent(t[2], 5001 + USER_IDS.size());
        }
        png = makePng();
        wav = makeWav();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("stand-in server ready on 127.0.0.1:443 and :80");
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            System.out.println(ex.getRequestHeaders().getFirst("Host") + " " + ex.getRequestURI());
            if (path.equals("/charts")) {
                send(ex, 200, "application/json", charts(q));
            } else if (path.equals("/tracks.json")) {
                send(ex, 200, "application/json", search(q));
            } else if (path.startsWith("/tracks/") && path.endsWith("/stream")
                    || path.startsWith("/data/music/file/")) {
                // Every stream or file URL gets the same half-second tone whatever its id, whereas
                // the real services send each track's own audio.
                send(ex, 200, "audio/wav", wav);
            } else if (path.contains("/artworks-") || path.startsWith("/data/music/pic/")) {
                // Every artwork or channel picture URL gets the same two-band 16x16 PNG, whereas
                // the real services send a distinct image for each.
                send(ex, 200, "image/png", png);
            } else if (path.startsWith("/data/music/lrc/") && track(id(path)) != null) {
                // The lyrics are not real: lrc builds six fixed lines spread over the track's
                // length. For a 201-second track they land at 0, 33, 67, 100, 134 and 167 seconds.
                send(ex, 200, "text/plain; charset=utf-8", lrc(track(id(path))));
            } else if (path.startsWith("/data/music/links")) {
                send(ex, 200, "application/json", links(q.getOrDefault("songIds", "")));
            } else if (path.startsWith("/v1/restserver/ting")) {
                send(ex, 200, "application/json", ting(q));
            } else if (path.startsWith(CONFIG_PREFIX) && !path.substring(CONFIG_PREFIX.length()).contains("/")) {
                String other = System.getenv("STUB_CONFIG");
                Path file = other != null && !other.isEmpty() ? Paths.get(other)
                        : Paths.get("src/main/assets", path.substring(CONFIG_PREFIX.length()));
                if (Files.isRegularFile(file)) {
                    send(ex, 200, "text/plain; charset=utf-8", Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain", "404: Not Found");
                }
            } else {
                send(ex, 404, "text/plain", "404: Not Found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e));
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    // ---- SoundCloud ----

    /** Charts of one genre (genre=soundcloud:genres:KEY), paged by offset and limit. */
    static String charts(Map<String, String> q) {
        String genre = q.getOrDefault("genre", "").replace("soundcloud:genres:", "");
        List<String> items = new ArrayList<>();
        for (int id : page(matching("genre", genre), q.get("offset"), q.get("limit"))) {
            items.add("{\"score\":" + (1000 - id) + ",\"track\":" + scTrack(id) + "}");
        }
        return "{\"kind\":\"top\",\"genre\":" + str(q.getOrDefault("genre", "")) + ",\"collection\":"
                + items + "}";
    }

    /** Search by q over titles, usernames and full names; every word of q must appear. */
    static String search(Map<String, String> q) {
        List<String> items = new ArrayList<>();
        for (int id : page(matching("q", q.getOrDefault("q", "")), q.get("offset"), q.get("limit"))) {
            items.add(scTrack(id));
        }
        return items.toString();
    }

    static String scTrack(int id) {
        String[] t = track(id);
        return "{\"id\":" + id + ",\"kind\":\"track\",\"title\":" + str(t[1]) + ",\"genre\":" + str(t[0])
                + ",\"duration\":" + Integer.parseInt(t[4]) * 1000 + ",\"streamable\":true"
                + ",\"artwork_url\":" + str("https://i1.sndcdn.com/artworks-" + id + "-stub-large.jpg")
                + ",\"uri\":" + str(SC + "/tracks/" + id) + ",\"stream_url\":" + str(SC + "/tracks/" + id + "/stream")
                + ",\"user\":{\"id\":" + USER_IDS.get(t[2]) + ",\"username\":" + str(t[2])
                + ",\"full_name\":" + str(t[3]) + "}}";
    }

    // ---- Baidu ----

    /** The restserver methods: channel list, songs of a channel, search. */
    static String ting(Map<String, String> q) {
        String method = q.getOrDefault("method", "");
        List<String> items = new ArrayList<>();
        if (method.equals("baidu.ting.radio.getCategoryList")) {
            // cid 1: genre channels (public_<genre>); cid 2: artist channels (artist_<username>)
            LinkedHashMap<String, String> genres = new LinkedHashMap<>();
            LinkedHashMap<String, String> artists = new LinkedHashMap<>();
            for (String[] t : TRACKS) {
                genres.put("public_" + t[0].toLowerCase(), t[0]);
                artists.put("artist_" + t[2], t[3]);
            }
            return "{\"error_code\":22000,\"result\":[" + category(1, "Music channels", genres) + ","
                    + category(2, "Artist channels", artists) + "]}";
        }
        if (method.equals("baidu.ting.radio.getChannelSong")) {
            // pn is the 0-based page, rn the page size
            String channel = q.getOrDefault("channelname", "");
            int rn = num(q.get("rn"), 10);
            for (int id : page(matching("channel", channel), "" + num(q.get("pn"), 0) * rn, "" + rn)) {
                items.add("{\"songid\":\"" + id + "\",\"title\":" + str(track(id)[1]) + ",\"artist\":"
                        + str(track(id)[3]) + "}");
            }
            return "{\"error_code\":22000,\"result\":{\"channel\":" + str(channel) + ",\"songlist\":" + items + "}}";
        }
        if (method.equals("baidu.ting.search.common")) {
            // page_no is 1-based, page_size the page size
            List<Integer> found = matching("q", q.getOrDefault("query", ""));
            int size = num(q.get("page_size"), 10);
            for (int id : page(found, "" + (Math.max(num(q.get("page_no"), 1), 1) - 1) * size, "" + size)) {
                items.add("{\"song_id\":\"" + id + "\",\"title\":" + str(track(id)[1]) + ",\"author\":"
                        + str(track(id)[3]) + "}");
            }
            return "{\"error_code\":22000,\"song_list\":" + items + ",\"pages\":{\"total\":" + found.size() + "}}";
        }
        return "{\"error_code\":22005,\"error_message\":\"unknown method\"}";
    }

    static String category(int cid, String title, Map<String, String> channels) {
        List<String> items = new ArrayList<>();
        for (Map.Entry<String, String> c : channels.entrySet()) {
            items.add("{\"name\":" + str(c.getValue()) + ",\"ch_name\":" + str(c.getKey()) + ",\"thumb\":"
                    + str(BD + "/pic/" + c.getKey() + ".png") + "}");
        }
        return "{\"cid\":" + cid + ",\"title\":" + str(title) + ",\"channellist\":" + items + "}";
    }

    /** Song links for comma-separated ids; unknown ids are left out. */
    static String links(String songIds) {
        List<String> items = new ArrayList<>();
        for (String s : songIds.split(",")) {
            int id = num(s.trim(), 0);
            if (track(id) == null) {
                continue;
            }
            String[] t = track(id);
            int album = t[0].hashCode() & 0xffff;
            items.add("{\"songId\":" + id + ",\"songName\":" + str(t[1]) + ",\"artistId\":\"" + USER_IDS.get(t[2])
                    + "\",\"artistName\":" + str(t[3]) + ",\"albumId\":" + album + ",\"albumName\":"
                    + str(t[0] + " Sessions") + ",\"time\":" + t[4] + ",\"songPicSmall\":"
                    + str(BD + "/pic/" + id + ".png") + ",\"lrcLink\":" + str(BD + "/lrc/" + id + ".lrc")
                    + ",\"songLink\":" + str(BD + "/file/" + id + ".wav") + "}");
        }
        return "{\"errorCode\":22000,\"data\":{\"songList\":" + items + "}}";
    }

    /** LRC lyrics: timed lines spread over the track's length. */
    static String lrc(String[] t) {
        StringBuilder b = new StringBuilder("[ti:" + t[1] + "]\n[ar:" + t[3] + "]\n");
        String[] lines = {t[1], "by " + t[3], "a song of " + t[0], "la la la", "one more time", "the end"};
        int secs = Integer.parseInt(t[4]);
        for (int i = 0; i < lines.length; i++) {
            int at = i * secs / lines.length;
            b.append(String.format("[%02d:%02d.00]%s\n", at / 60, at % 60, lines[i]));
        }
        return b.toString();
    }

    // ---- catalogue helpers ----

    /** Track ids are 1-based positions in TRACKS. */
    static String[] track(int id) {
        return id >= 1 && id <= TRACKS.size() ? TRACKS.get(id - 1) : null;
    }

    static int id(String path) {
        return num(path.replaceAll("^.*/(\\d+)[^/]*$", "$1"), 0);
    }

    static List<Integer> matching(String by, String value) {
        List<Integer> ids = new ArrayList<>();
        String v = value.trim().toLowerCase();
        for (int id = 1; id <= TRACKS.size(); id++) {
            String[] t = track(id);
            boolean ok;
            if (by.equals("genre")) {
                ok = t[0].equalsIgnoreCase(v);
            } else if (by.equals("channel")) {
                ok = v.equals("public_" + t[0].toLowerCase()) || v.equals("artist_" + t[2]);
            } else {
                String text = (t[1] + " " + t[2] + " " + t[3]).toLowerCase();
                ok = !v.isEmpty();
                for (String word : v.split("\\s+")) {
                    ok &= text.contains(word);
                }
            }
            if (ok) {
                ids.add(id);
            }
        }
        return ids;
    }

    static List<Integer> page(List<Integer> ids, String offset, String limit) {
        int from = Math.min(Math.max(num(offset, 0), 0), ids.size());
        return ids.subList(from, Math.min(ids.size(), from + Math.max(num(limit, 50), 0)));
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange ex, int code, String type, Object body) throws Exception {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- media ----

    /** A 16x16 placeholder: two colour bands. */
    static byte[] makePng() throws Exception {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                img.setRGB(x, y, y < 8 ? 0xFF7043 : 0x5C6BC0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Half a second of a 440 Hz tone, 8 kHz 8-bit mono PCM in a WAV container. */
    static byte[] makeWav() {
        int n = 4000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return b.array();
    }
}
