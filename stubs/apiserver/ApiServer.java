/*
 * Stand-in for the app's API server at Apis.BASE_URL, which cannot be had here.
 *
 * Serves, from the data file /apiserver/channels.json on the class path, the endpoints the app calls
 * under Apis.V2_API_APP (/v2/api/app/thailand/...), each answer wrapped as
 * {"code":200,"msg":"success","data":...} (any other code is a failure), plus each episode's HLS
 * playlist (/hls/<channel>/<source>/<sort>.m3u8) with its small segments and a plain poster per channel
 * (/img/<id>.png), all at absolute URLs on the server's own address. Every answer is computed from the
 * data and the query. Start: ApiServer.start(0) in-process (tests), or main [port] from the README.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class ApiServer {

    private static final String V2 = "/v2/api/app/thailand";
    /** Home sections and the first popular rows (TvFragment loads more from item 12 on). */
    private static final int SECTION_SIZE = 6;
    private static final int POPULAR_SIZE = 12;
    private static final int HOT_SEARCH_SIZE = 10;
    /** Each episode: 3 segments of 22 MPEG-TS packets (188 bytes, sync byte 0x47), 2 s each. */
    private static final int SEGMENTS = 3;
    private static final int PACKETS = 22;

    /**
     * The app reads the server address once (RemoteRepository is a singleton that lives as long as
     * this class), so start(0) binds again the port of the last server of this process when it is
     * free: a server started after another one is stopped keeps the address the app already has.
     */
    private static int sLastPort;

    private final Gson mGson = new Gson();
    private final JsonObject mData;
    private final List<JsonObject> mChannels = new ArrayList<>();
    /** episode playUrl (relative, as in the data file) -> episode */
    private final Map<String, JsonObject> mEpisodes = new HashMap<>();
    private final ExecutorService mExecutor;
    private final HttpServer mServer;

    private ApiServer(int port) throws IOException {
        mData = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("/apiserver/channels.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : mData.getAsJsonArray("channels")) {
            JsonObject channel = e.getAsJsonObject();
            mChannels.add(channel);
            for (JsonElement source : channel.getAsJsonArray("sources")) {
                for (JsonElement episode : source.getAsJsonObject().getAsJsonArray("streams")) {
                    mEpisodes.put(episode.getAsJsonObject().get("playUrl").getAsString(), episode.getAsJsonObject());
                }
            }
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
        sLastPort = mServer.getAddress().getPort();
    }

    /** port 0 = a free port of 127.0.0.1 (see sLastPort). */
    public static ApiServer start(int port) throws IOException {
        if (port == 0 && sLastPort != 0) {
            try {
                return new ApiServer(sLastPort);
            } catch (BindException e) {
                // still taken: any free port
            }
        }
        return new ApiServer(port);
    }

    /** http://127.0.0.1:port/ */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server at " + server.url() + "  (run the app with -Dudianshijia.api.url=" + server.url() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, List<String>> q = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/hls/")) {
                media(exchange, path.substring(1));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                poster(exchange, path.substring(5, path.length() - 4));
            } else if (path.startsWith(V2 + "/")) {
                api(exchange, path.substring(V2.length() + 1), q);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, e.toString(), null);
        }
    }

    private void api(HttpExchange exchange, String name, Map<String, List<String>> q) throws IOException {
        int type = intParam(q, "type", -1);
        switch (name) {
            case "getTabCategory":
                ok(exchange, mData.get("tabs"));
                break;
            case "getHomeChannel": {
                List<JsonObject> popular = order(ofType(type), null);
                JsonObject home = new JsonObject();
                home.add("banner", list(popular.stream().filter(c -> c.get("isBanner").getAsInt() == 1).collect(Collectors.toList())));
                home.addProperty("search", popular.isEmpty() ? "" : popular.get(0).get("title").getAsString());
                // one titled section per region, regions in the order of their most popular channel
                Map<String, List<JsonObject>> regions = new LinkedHashMap<>();
                for (JsonObject c : popular) {
                    List<JsonObject> section = regions.computeIfAbsent(c.get("region").getAsString(), k -> new ArrayList<>());
                    if (section.size() < SECTION_SIZE) section.add(c);
                }
                JsonArray sections = new JsonArray();
                regions.forEach((title, channels) -> {
                    JsonObject section = new JsonObject();
                    section.addProperty("title", title);
                    section.add("channels", list(channels));
                    sections.add(section);
                });
                home.add("titleChannels", sections);
                home.add("popularity", list(popular.subList(0, Math.min(POPULAR_SIZE, popular.size()))));
                ok(exchange, home);
                break;
            }
            case "findChannelsByType": {
                // page is the item offset and offset the number of items (TvFragment: 12 items at 12,
                // then at 24); ordered by popularity, the only order the app asks here (sortType);
                // types: channels whose plots hold all of them
                List<String> types = q.getOrDefault("types", new ArrayList<>());
                List<JsonObject> found = order(ofType(type), null).stream()
                        .filter(c -> plots(c).containsAll(types)).collect(Collectors.toList());
                int size = intParam(q, "offset", POPULAR_SIZE);
                int from = intParam(q, "page", 0);
                ok(exchange, page(found, from, size, from / Math.max(size, 1) + 1));
                break;
            }
            case "findChannelsBySortType": {
                // page N (from 1) of offset items
                List<JsonObject> found = order(ofType(type), param(q, "sort"));
                pageN(exchange, q, found);
                break;
            }
            case "findChannelsByCategory": {
                // page N (from 1) of offset items; sort/region/plot/year: one of getChannelCategory's
                // values, null, empty or "全部" = no filter
                String region = param(q, "region"), plot = param(q, "plot"), year = param(q, "year");
                List<JsonObject> found = order(ofType(type), param(q, "sort")).stream()
                        .filter(c -> region == null || region.equals(c.get("region").getAsString()))
                        .filter(c -> plot == null || plots(c).contains(plot))
                        .filter(c -> year == null || c.get("period").getAsString().startsWith(year))
                        .collect(Collectors.toList());
                pageN(exchange, q, found);
                break;
            }
            case "getChannelCategory": {
                // [{key, title, values}] for sort, region, plot and year; the values of region, plot
                // and year are those the channels of this type have (years newest first, the others
                // in the order of their most popular channel)
                List<JsonObject> channels = order(ofType(type), null);
                JsonArray categories = new JsonArray();
                for (JsonElement e : mData.getAsJsonArray("categories")) {
                    JsonObject category = e.getAsJsonObject().deepCopy();
                    String key = category.get("key").getAsString();
                    if (!category.has("values")) {
                        Set<String> values = key.equals("year") ? new TreeSet<>(Comparator.reverseOrder()) : new LinkedHashSet<>();
                        for (JsonObject c : channels) {
                            if (key.equals("plot")) values.addAll(plots(c));
                            else if (key.equals("year")) values.add(c.get("period").getAsString().substring(0, 4));
                            else values.add(c.get(key).getAsString());
                        }
                        category.add("values", mGson.toJsonTree(values));
                    }
                    categories.add(category);
                }
                ok(exchange, categories);
                break;
            }
            case "getChannelById": {
                int id = intParam(q, "channelId", 0);
                JsonObject channel = mChannels.stream().filter(c -> c.get("id").getAsInt() == id).findFirst().orElse(null);
                if (channel == null) {
                    reply(exchange, 404, "no channel " + id, null);
                } else {
                    ok(exchange, full(channel));
                }
                break;
            }
            case "findChannelsBySearch": {
                // [{channelType, title (the tab's), channels}] per type with hits, in tab order
                String title = param(q, "title");
                JsonArray groups = new JsonArray();
                for (JsonElement e : mData.getAsJsonArray("tabs")) {
                    int tabType = e.getAsJsonObject().get("param").getAsInt();
                    if (tabType < 0 || title == null) continue;
                    List<JsonObject> hits = order(ofType(tabType), null).stream()
                            .filter(c -> c.get("title").getAsString().toLowerCase().contains(title.toLowerCase()))
                            .collect(Collectors.toList());
                    if (hits.isEmpty()) continue;
                    JsonObject group = new JsonObject();
                    group.addProperty("channelType", tabType);
                    group.add("title", e.getAsJsonObject().get("title"));
                    group.add("channels", list(hits));
                    groups.add(group);
                }
                ok(exchange, groups);
                break;
            }
            case "getSearchHotChannels": {
                List<JsonObject> popular = order(ofType(-1), null);
                ok(exchange, list(popular.subList(0, Math.min(HOT_SEARCH_SIZE, popular.size()))));
                break;
            }
            default:
                reply(exchange, 404, "no endpoint " + name, null);
        }
    }

    private List<JsonObject> ofType(int type) {
        return mChannels.stream().filter(c -> type < 0 || c.get("channelType").getAsInt() == type).collect(Collectors.toList());
    }

    /** "最新": newest period first, "评分": best score first, anything else: most popular first. */
    private List<JsonObject> order(List<JsonObject> channels, String sort) {
        Comparator<JsonObject> by;
        if ("最新".equals(sort)) {
            by = Comparator.comparing(c -> c.get("period").getAsString());
        } else if ("评分".equals(sort)) {
            by = Comparator.comparing(c -> c.get("score").getAsDouble());
        } else {
            by = Comparator.comparing(c -> c.get("popularity").getAsInt());
        }
        channels.sort(by.reversed());
        return channels;
    }

    private List<String> plots(JsonObject channel) {
        List<String> plots = new ArrayList<>();
        JsonParser.parseString(channel.get("types").getAsString()).getAsJsonArray().forEach(p -> plots.add(p.getAsString()));
        return plots;
    }

    private void pageN(HttpExchange exchange, Map<String, List<String>> q, List<JsonObject> found) throws IOException {
        int size = intParam(q, "offset", 20);
        int current = Math.max(intParam(q, "page", 1), 1);
        ok(exchange, page(found, (current - 1) * size, size, current));
    }

    /** PageBean: {current, size, total, records} */
    private JsonObject page(List<JsonObject> found, int from, int size, int current) {
        JsonObject page = new JsonObject();
        page.addProperty("current", current);
        page.addProperty("size", size);
        page.addProperty("total", found.size());
        int start = Math.min(Math.max(from, 0), found.size());
        page.add("records", list(found.subList(start, Math.min(start + Math.max(size, 0), found.size()))));
        return page;
    }

    /** Channels as lists carry them: no sources, channelId = id, the poster on this server. */
    private JsonArray list(List<JsonObject> channels) {
        JsonArray array = new JsonArray();
        for (JsonObject c : channels) {
            JsonObject item = c.deepCopy();
            item.remove("sources");
            item.add("channelId", c.get("id"));
            item.addProperty("imageUrl", url() + "img/" + c.get("id").getAsInt() + ".png");
            array.add(item);
        }
        return array;
    }

    /** The whole channel: sources with their episodes, whose playUrls point at this server. */
    private JsonObject full(JsonObject channel) {
        JsonObject item = list(Collections.singletonList(channel)).get(0).getAsJsonObject();
        JsonArray sources = channel.getAsJsonArray("sources").deepCopy();
        for (JsonElement source : sources) {
            for (JsonElement e : source.getAsJsonObject().getAsJsonArray("streams")) {
                JsonObject episode = e.getAsJsonObject();
                episode.addProperty("playUrl", url() + episode.get("playUrl").getAsString());
                episode.add("channelType", channel.get("channelType"));
            }
        }
        item.add("sources", sources);
        return item;
    }

    /** hls/<c>/<s>/<n>.m3u8 (an episode of the data) and its segments hls/<c>/<s>/<n>/<i>.ts */
    private void media(HttpExchange exchange, String path) throws IOException {
        if (mEpisodes.containsKey(path)) {
            String base = url() + path.substring(0, path.length() - ".m3u8".length()) + "/";
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < SEGMENTS; i++) {
                playlist.append("#EXTINF:2.000,\n").append(base).append(i).append(".ts\n");
            }
            playlist.append("#EXT-X-ENDLIST\n");
            send(exchange, 200, "application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        int slash = path.lastIndexOf('/');
        String segment = path.substring(slash + 1);
        if (slash > 0 && mEpisodes.containsKey(path.substring(0, slash) + ".m3u8")
                && segment.matches("[0-" + (SEGMENTS - 1) + "]\\.ts")) {
            byte[] ts = new byte[PACKETS * 188];
            int seed = path.hashCode();
            for (int i = 0; i < ts.length; i++) {
                ts[i] = i % 188 == 0 ? 0x47 : (byte) (seed * 31 + i);
            }
            send(exchange, 200, "video/mp2t", ts);
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A one-colour 255x340 poster for a channel of the data. */
    private void poster(HttpExchange exchange, String id) throws IOException {
        if (mChannels.stream().noneMatch(c -> c.get("id").getAsString().equals(id))) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(255, 340, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() % 12) / 12f, 0.5f, 0.8f);
        for (int x = 0; x < 255; x++) for (int y = 0; y < 340; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private void ok(HttpExchange exchange, JsonElement data) throws IOException {
        reply(exchange, 200, "success", data);
    }

    /** The Result shape: {"code", "msg", "data"}; code 200 = success. */
    private void reply(HttpExchange exchange, int code, String msg, JsonElement data) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", data);
        send(exchange, 200, "application/json;charset=utf-8", mGson.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return q;
    }

    /** null for a missing, empty or "全部" value */
    private static String param(Map<String, List<String>> q, String key) {
        String value = q.containsKey(key) ? q.get(key).get(0) : null;
        return value == null || value.isEmpty() || value.equals("全部") ? null : value;
    }

    private static int intParam(Map<String, List<String>> q, String key, int fallback) {
        String value = param(q, key);
        return value == null ? fallback : Integer.parseInt(value);
    }
}
