/*
 * Stand-in for the app's HTTP backend (the "/jitvui" server behind app.network.api and the app's
 * own request classes PushRegisterRequest and RequestTask2: films and their play sources on TV
 * apps, live channels, users with their tabs and play records, and the per-channel configuration:
 * box list, adverts, boot images, speech plugins, versions and their package files), which can't be had. It serves the
 * same paths on 127.0.0.1 only. Every answer is computed from the request, the data file (system
 * property "m9i.backend.data", else stubs/backend/backend-data.json under the working directory)
 * and the server's own in-memory state (registered devices, users made by third-party login, play
 * records, favourites and reservations, tab orders, heads, want-see marks, visits, reports).
 * Errors: an unknown id answers 200 with {"error":{"errorCode":"404"}}, a missing parameter HTTP
 * 400, an unknown path HTTP 404, a failure inside a handler HTTP 500.
 * Start: java -cp <classes>:<gson jar> backend.BackendServer [port] (default 18080).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class BackendServer {

    private static final int PAGE = 10;
    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> templates = new LinkedHashMap<>();
    private final Set<String> images = new HashSet<>();
    /** Pictures the app uploaded (head photos), by the address they are served at. */
    private final Map<String, byte[]> uploads = new HashMap<>();

    // state
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final List<JsonObject> collects = new ArrayList<>();
    private final Map<String, JsonObject> tabOrders = new HashMap<>();
    private final Map<String, Set<String>> wantSee = new HashMap<>();
    private final Map<String, Integer> visits = new HashMap<>();
    private final Set<String> issuedNames = new HashSet<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, Long> stayTimes = new HashMap<>();
    private final Random random = new Random();
    private long recordSeq;
    private long collectSeq;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A request as the handlers see it: query and form fields merged, plus the path variable. */
    static final class Req {
        String path;
        String var;
        Map<String, String> params = new HashMap<>();
        String ifModifiedSince;
        int bodyLength;
        byte[] body;
        String type;

        String opt(String k) {
            String v = params.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String k) {
            String v = opt(k);
            if (v == null) throw new Fail(400);
            return v;
        }

        int needInt(String k) {
            return toInt(need(k));
        }

        int optInt(String k, int def) {
            String v = opt(k);
            return v == null ? def : toInt(v);
        }

        private static int toInt(String v) {
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(400);
            }
        }
    }

    /** 400: a needed parameter is missing or malformed; 404: what was asked for does not exist. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    /** A non-JSON or non-200 answer. */
    static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        Map<String, String> headers = new LinkedHashMap<>();
    }

    private BackendServer(JsonObject data, int port) throws IOException {
        this.data = data;
        for (JsonElement u : arr("users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            users.add(user);
            if (user.has("tabs")) tabOrders.put("u:" + str(user, "userId"), user.getAsJsonObject("tabs"));
            for (Map.Entry<String, JsonElement> c : user.has("collects") ? user.getAsJsonObject("collects").entrySet() : new JsonObject().entrySet()) {
                for (JsonElement id : c.getValue().getAsJsonArray()) {
                    collects.add(o("collectId", ++collectSeq, "id", id.getAsString(), "form", c.getKey(), "userId", str(user, "userId")));
                }
            }
        }
        collectImages(data);
        addRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            Path file = Paths.get(System.getProperty("m9i.backend.data", "stubs/backend/backend-data.json"));
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
            return new BackendServer(data, port);
        } catch (IOException e) {
            throw new IllegalStateException("backend could not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println(backend.url());
    }

    // ---------------------------------------------------------------- routes

    private void addRoutes() {
        String a = "/jitvui/action/";
        // ConfigApi
        routes.put(a + "StartPageAction/getImgByChannel.action", this::bootGraph);
        routes.put(a + "regulation/appconfig.action", this::appConfig);
        routes.put("/jitvui/dic/menu/get.action", this::menu);
        routes.put(a + "BrandImgAction/selectList.action", r -> o("list", mapObj(arr("brands"),
                b -> o("id", str(b, "id"), "name", str(b, "name"), "img", abs(str(b, "img"))))));
        routes.put(a + "BrandImgAction/selectAllJson.action", r -> o("results", mapObj(arr("brands"), this::brandView)));
        routes.put(a + "ad/get.action", this::advert);
        routes.put(a + "DeviceRegister/addOrUpDeviceRegisterByDeviceId.action", r -> o("added", addOrUpDevice(r.need("deviceId"), r, "deviceType")));
        routes.put(a + "device/infos.action", r -> o("added", addOrUpDevice(r.need("deviceId"), r, "phoneType", "packageName", "versionCode")));
        routes.put(a + "app/selectWindow_FloatingOrPopup.action", this::windowConfig);
        // DeviceApi
        routes.put(a + "delete/regulation.action", this::deleteRegulation);
        routes.put("/jitvui/device/legal/id.action", this::legalId);
        // DownloadApi
        routes.put("/jitvui/app/tv/lastest/version.action", this::tvLatestVersion);
        // HomeApi
        routes.put(a + "mobile/play/list.action", this::playList);
        routes.put(a + "tv/selectNewRecommendByPoltId.action", this::newRecommend);
        routes.put("/jitvui/home/tabs/get.action", this::homeTabs);
        routes.put(a + "homeAction/getTagByAll.action", this::tagByAll);
        routes.put("/jitvui/third/platform/login.action", this::thirdLogin);
        routes.put(a + "Recommend/selectPlaybackRecordList.action", this::playbackRecords);
        routes.put(a + "updateTag.action", this::updateTag);
        routes.put(a + "mobile/play/addplay.action", this::addPlay);
        routes.put("/jitvui/sdkfile/get.action", this::pluginInfo);
        routes.put(a + "regulation/brands.action", r -> o("list", mapObj(arr("brands"), this::brandView)));
        // the box kinds a first search binds (SearchDevicesActivity, TiroSearchActivity)
        routes.put(a + "mobile/box/list.action", r -> o("list", mapObj(arr("boxes"),
                b -> o("id", b.get("boxId"), "name", str(b, "boxName"), "canPush", b.get("canPush"), "port", b.get("port")))));
        routes.put(a + "tv/ondemandDetails/getDetails.action", r -> filmDetails(film(r.need("resourceId"))));
        routes.put(a + "selectLMDefaultSearch.action", this::searchHint);
        routes.put(a + "VoicePromptWordAction/selectAllHotWord.action", r -> o("hotWord", hotWords()));
        routes.put(a + "recommend/hot/getTag.action", r -> o("list", hotTags()));
        routes.put(a + "DoubanResource/selectDouBanVideoByVideoId.action", this::doubanVideo);
        for (JsonElement e : arr("shortVideos")) {
            JsonObject v = e.getAsJsonObject();
            routes.put(str(v, "link"), r -> clipPage(v));
        }
        // the app packages the versions name, fetched from their download links
        for (Map.Entry<String, JsonElement> c : data.getAsJsonObject("channels").entrySet()) {
            JsonArray versions = c.getValue().getAsJsonObject().getAsJsonArray("versions");
            for (JsonElement e : versions == null ? new JsonArray() : versions) {
                JsonObject v = e.getAsJsonObject();
                routes.put(str(v, "downloadUrl"), r -> apk(v));
            }
        }
        routes.put("/jitvui/mobile/playrecord/lastplay.action", this::lastPlay);
        routes.put(a + "homeAction/selectTagList.action", r -> o("list", mapObj(arr("homeTabs"), this::tabView)));
        // SearchApi
        routes.put(a + "networkvs/getlist.action", r -> o("list", mapObj(arr("searchSites"), this::siteView)));
        // UserApi
        routes.put(a + "updateHead.action", this::updateHead);
        routes.put(a + "uploadHead.action", this::uploadHead);
        routes.put(a + "my/init.action", this::userInit);
        routes.put("/jitvui/webresources/js/baiduScript.js", this::baiduScript);
        routes.put(a + "user/randomname.action", this::randomName);
        routes.put("/jitvui/version/channel/latestversion.action", this::latestVersion);
        routes.put(a + "channel/downloadWaistcoatDrainageUrl.action", this::drainage);
        routes.put(a + "get/tvsourceslist.action", this::tvSources);
        routes.put(a + "live/hot.action", this::liveHot);
        routes.put(a + "live/focus.action", r -> o("list", mapObj(arr("liveRooms"), l -> l.get("followed").getAsBoolean() ? roomView(l) : null)));
        routes.put(a + "aggregated/BaiDuCloud.action", r -> downloadApp("BaiDuCloud", r));
        routes.put(a + "aggregated/XunLei.action", r -> downloadApp("XunLei", r));
        routes.put(a + "playRecord/getPlayRecordByDIdOrUId.action", this::playRecords);
        routes.put(a + "playRecord/delete.action", this::deleteRecord);
        routes.put(a + "collect/list.action", this::collectList);
        routes.put(a + "collect/delete.action", this::deleteCollect);
        routes.put(a + "updateStatus.action", this::updateStatus);
        routes.put(a + "version/check.action", this::versionCheck);
        routes.put(a + "user/behavior.action", r -> report("behavior", r, "pageId"));
        routes.put(a + "DepthAppAdmin/getContentByBackageVersionCode.action", this::pushContent);
        routes.put(a + "pushSave/selectSumInfo2.action", this::pushSummary);
        // VideoApi
        routes.put(a + "shortVideo/channelList.action", r -> o("list", shortVideoChannels()));
        routes.put(a + "shortVideo/tabs.action", r -> o("result", shortVideoChannels()));
        routes.put(a + "shortVideo/getInfoById.action", r -> o("dto", videoView(shortVideo(r.need("id")), r)));
        routes.put(a + "shortVideo/playVideo.action", this::playSource);
        routes.put(a + "shortVideo/wantsee.action", this::markWantSee);
        routes.put(a + "hotPage/getInfoById.action", this::articleInfo);
        // the app's own request classes (PushRegisterRequest, RequestTask2)
        routes.put(a + "push/register.action", this::pushRegister);
        routes.put(a + "stat/pageShow.action", r -> report("pageShow", r, "page"));
        routes.put(a + "stat/pageStay.action", this::pageStay);
        routes.put(a + "stat/appStart.action", r -> report("appStart", r, "packageName"));
        routes.put(a + "stat/event.action", r -> {
            r.needInt("event");
            return report("event", r, "event");
        });
        routes.put(a + "log/appInfo.action", r -> uploadLog("appInfo", r));
        routes.put(a + "log/crash.action", r -> uploadLog("crash", r));
        routes.put(a + "app/list.action", r -> new Gson().toJsonTree(mapObj(arr("tvApps"), t -> o("appid", t.get("appId"), "name", str(t, "appName"),
                "icon", abs(str(t, "cover")), "iconbig", abs(str(t, "imgbig")), "packagename", str(t, "packageName")))));
        routes.put(a + "speedtest/upload.action", r -> o("received", r.bodyLength));
        templates.put(a + "shortVideo/", this::videoList);
        templates.put(a + "HotPage/", this::hotArticles);
        templates.put("/jitvui/img/", this::image);
    }

    // ---------------------------------------------------------------- ConfigApi

    private Object bootGraph(Req r) {
        String channelType = r.need("firstN");
        int number = r.needInt("secondNum");
        String size = r.opt("type");
        List<JsonElement> list = mapObj(chan(channelType, "bootImages"), b -> has(b, "channelNumbers", String.valueOf(number))
                && (size == null || size.equals(str(b, "size"))) ? o("id", str(b, "id"), "img", abs(str(b, "img")), "url", abs(str(b, "url")),
                "size", str(b, "size"), "showSeconds", b.get("showSeconds")) : null);
        if (list.isEmpty()) throw new Fail(404);
        return o("list", list);
    }

    private Object appConfig(Req r) {
        String channelType = r.need("channelType");
        int version = r.optInt("versionCode", Integer.MAX_VALUE);
        List<JsonObject> boxes = new ArrayList<>();
        for (JsonElement id : chan(channelType, "boxIds")) {
            JsonObject box = box(id.getAsInt());
            if (box != null && version >= num(box, "minVersionCode", 0)) boxes.add(box);
        }
        boxes.sort(Comparator.comparingInt(b -> num(b, "priority", 0)));
        JsonObject app = chanElement(channelType, "application").getAsJsonObject();
        boolean inReview = has(chan(channelType, "reviewVersionCodes"), String.valueOf(version));
        JsonObject voice = chanElement(channelType, "voice").getAsJsonObject();
        String deviceId = r.opt("deviceId");
        if (deviceId != null) device(deviceId).addProperty("channelType", channelType);
        return o("list", map(boxes, b -> o("boxId", b.get("boxId"), "boxName", str(b, "boxName"), "port", b.get("port"),
                        "canPush", b.get("canPush"), "priority", b.get("priority"))),
                "application", o("applicationConfig", o("IOS", str(app, "ios"), "Android", str(app, "android")),
                        "state", inReview ? "0" : str(app, "state")),
                "voiceConfig", o("IOS", str(voice, "ios"), "Android", str(voice, "android")));
    }

    private Object menu(Req r) {
        String size = r.need("sizeType");
        String deviceType = r.need("deviceType").toLowerCase();
        List<JsonElement> list = mapObj(arr("menus"), m -> has(m.getAsJsonArray("deviceTypes"), deviceType) && m.getAsJsonObject("icons").has(size)
                ? o("id", str(m, "id"), "name", str(m, "name"), "icon", abs(str(m.getAsJsonObject("icons"), size)),
                "action", str(m, "action")) : null);
        if (list.isEmpty()) throw new Fail(404);
        return o("list", list);
    }

    private Object advert(Req r) {
        String channelType = r.need("firstN");
        int position = r.needInt("secondNum");
        int version = r.optInt("versionCode", Integer.MAX_VALUE);
        String advertiser = r.opt("advertiser");
        List<JsonObject> ads = filter(chan(channelType, "adverts"), ad -> num(ad, "position", 0) == position
                && version >= num(ad, "minVersionCode", 0) && (advertiser == null || advertiser.equals(str(ad, "advertiser"))));
        if (ads.isEmpty()) throw new Fail(404);
        String client = r.opt("client");
        JsonObject ad = ads.get(client == null ? 0 : Math.floorMod(client.hashCode(), ads.size()));
        return o("myInsertImg", abs(str(ad, "img")), "myInsertTitle", str(ad, "title"), "myInsertUrl", abs(str(ad, "url")),
                "myInsertType", ad.get("type"));
    }

    private boolean addOrUpDevice(String deviceId, Req r, String... keys) {
        boolean added = !devices.containsKey(deviceId);
        JsonObject device = device(deviceId);
        for (String k : keys) {
            if (r.opt(k) != null) device.addProperty(k, r.opt(k));
        }
        device.addProperty("updated", Instant.now().toString());
        return added;
    }

    private Object windowConfig(Req r) {
        JsonObject c = find(arr("windowConfig"), "packageName", r.need("packageName"));
        String platform = "true".equalsIgnoreCase(r.opt("isIos")) || "1".equals(r.opt("isIos")) ? "ios" : "android";
        boolean allowed = r.optInt("versionCode", Integer.MAX_VALUE) >= num(c, "minVersionCode", 0);
        return o("isPopupWindow", allowed && c.getAsJsonObject("popupWindow").get(platform).getAsBoolean(),
                "isFloatingWindow", allowed && c.getAsJsonObject("floatingWindow").get(platform).getAsBoolean());
    }

    // ---------------------------------------------------------------- DeviceApi

    private Object deleteRegulation(Req r) {
        String deviceId = r.need("deviceId");
        JsonObject device = devices.get(deviceId);
        JsonObject order = tabOrders.get("d:" + deviceId);
        boolean tabs = order != null && order.has("title");
        if (tabs) tabOrders.put("d:" + deviceId, o("modified", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()));
        if (device == null && !tabs) throw new Fail(404);
        boolean channel = device != null && device.remove("channelType") != null;
        return o("removedTabOrder", tabs, "removedChannel", channel);
    }

    private Object legalId(Req r) {
        String sent = r.opt("deviceId");
        boolean legal = sent != null && (devices.containsKey(sent) || sent.matches("[0-9a-fA-F]{32}"));
        String id = legal ? sent : UUID.randomUUID().toString().replace("-", "");
        device(id);
        return o("deviceId", id, "isNew", !legal);
    }

    // ---------------------------------------------------------------- DownloadApi

    private Object tvLatestVersion(Req r) {
        String info = r.need("info");
        String packageName = info;
        int version = -1;
        if (info.trim().startsWith("{")) {
            JsonObject json = parseObject(info);
            packageName = json.has("packageName") ? str(json, "packageName") : str(json, "pkg");
            version = num(json, "versionCode", -1);
        }
        if (packageName == null) throw new Fail(400);
        JsonObject app = find(arr("tvApps"), "packageName", packageName);
        return o("map", o("appId", app.get("appId"), "appName", str(app, "appName"), "packageName", packageName,
                "versionCode", app.get("versionCode"), "versionName", str(app, "versionName"), "downloadUrl", abs(str(app, "downloadUrl")),
                "update", version >= 0 ? num(app, "versionCode", 0) > version : null));
    }

    // ---------------------------------------------------------------- HomeApi

    private Object playList(Req r) {
        JsonObject box = box(r.needInt("boxId"));
        if (box == null) throw new Fail(404);
        JsonObject info = parseObject(r.need("playInfo"));
        String id = info.has("id") ? str(info, "id") : str(info, "videoId");
        if (id == null) throw new Fail(400);
        boolean live = "live".equals(str(info, "type")) || findOrNull(arr("liveChannels"), "id", id) != null;
        JsonObject item = live ? find(arr("liveChannels"), "id", id) : film(id);
        int episodes = live ? 1 : num(item, "episodes", 1);
        int index = Math.max(1, Math.min(episodes, info.has("index") ? num(info, "index", 1) : num(info, "videoNum", 1)));
        String title = str(item, live ? "name" : "title");
        List<JsonObject> sources = filter(item.getAsJsonArray("sources"), s -> has(box.getAsJsonArray("appIds"), str(s, "appId")));
        String chosen = r.opt("channelType");
        sources.sort(Comparator.comparingInt(s -> str(s, "appId").equals(chosen) ? 0 : 1));
        List<JsonElement> list = map(sources, s -> {
            JsonObject app = find(arr("tvApps"), "appId", str(s, "appId"));
            return o("series", episodes > 1 ? "more" : "one", "appId", str(app, "appId"), "packageName", str(app, "packageName"),
                    "appName", str(app, "appName"), "versionCode", app.get("versionCode"), "versionName", str(app, "versionName"),
                    "videoId", id, "playType", num(s, "playType", 3), "videoNum", String.valueOf(index), "downloadUrl", abs(str(app, "downloadUrl")),
                    "videoType", live ? "live" : str(item, "kind"), "playName", episodes > 1 ? title + " 第" + index + "集" : title,
                    "showIndex", String.valueOf(index), "url", str(s, "url"), "imgUrl", abs(str(item, live ? "logo" : "img")),
                    "lastIndex", String.valueOf(episodes), "beforeName", index > 1 ? title + " 第" + (index - 1) + "集" : null,
                    "afterName", index < episodes ? title + " 第" + (index + 1) + "集" : null, "id", id,
                    "playData", str(s, "playData") + (episodes > 1 ? "&ep=" + index : ""), "tvVersion", str(app, "versionName"));
        });
        String deviceId = r.opt("deviceId");
        if (deviceId != null && !list.isEmpty()) {
            JsonObject user = findUserOrNull(r.opt("channelNumber"));
            addRecord(item, live ? "live" : str(item, "kind"), deviceId, user, box.get("boxId").getAsString());
        }
        return o("ctrlType", "com_play".equals(r.opt("ctrlType")) || list.size() == 1 ? "com_play" : "select_play", "list", list);
    }

    private Object newRecommend(Req r) {
        JsonObject tab = find(arr("homeTabs"), "id", r.need("poltId"));
        int pageIndex = r.needInt("pageIndex");
        int pageSum = r.needInt("pageSum");
        if (pageIndex < 1 || pageSum < 1) throw new Fail(400);
        Instant modified = Instant.parse(str(tab, "modified"));
        if (notModified(r, modified)) return notModifiedReply(modified);
        List<JsonObject> films = filter(arr("films"), f -> has(f.getAsJsonArray("poltIds"), str(tab, "id")));
        films.sort(Comparator.comparing((JsonObject f) -> str(f, "added")).reversed());
        List<JsonObject> page = page(films, pageIndex, pageSum);
        return withModified(o("list", map(page, this::movieInfo), "pageIndex", pageIndex, "pageSum", pageSum, "total", films.size(),
                "hasMore", pageIndex * pageSum < films.size()), modified);
    }

    private Object homeTabs(Req r) {
        String key = tabOwner(r);
        int version = r.optInt("versionCode", Integer.MAX_VALUE);
        List<JsonObject> tabs = filter(arr("homeTabs"), t -> version >= num(t, "minVersionCode", 0));
        JsonObject order = tabOrders.get(key);
        Instant modified = Instant.EPOCH;
        for (JsonObject t : tabs) modified = later(modified, Instant.parse(str(t, "modified")));
        if (order != null) modified = later(modified, Instant.parse(str(order, "modified")));
        if (notModified(r, modified)) return notModifiedReply(modified);
        List<JsonElement> shown = new ArrayList<>();
        List<JsonElement> hidden = new ArrayList<>();
        Set<String> placed = new HashSet<>();
        if (order != null && order.has("title")) {
            for (JsonElement id : order.getAsJsonArray("title")) addTab(tabs, id.getAsString(), shown, placed);
            for (JsonElement id : order.getAsJsonArray("deleteTitle")) addTab(tabs, id.getAsString(), hidden, placed);
        }
        for (JsonObject t : tabs) {
            if (placed.add(str(t, "id"))) (t.get("shown").getAsBoolean() ? shown : hidden).add(tabView(t));
        }
        return withModified(o("title", shown, "deleteTitle", hidden), modified);
    }

    private Object tagByAll(Req r) {
        Object answer = homeTabs(withoutCache(r));
        JsonObject model = JsonParser.parseString(new String(((Reply) answer).body, StandardCharsets.UTF_8)).getAsJsonObject();
        List<JsonElement> all = new ArrayList<>();
        for (String part : new String[]{"title", "deleteTitle"}) {
            for (JsonElement t : model.getAsJsonArray(part)) {
                JsonObject tab = t.getAsJsonObject();
                tab.addProperty("shown", part.equals("title"));
                all.add(tab);
            }
        }
        String id = r.opt("id");
        if (id == null) return o("list", all);
        for (JsonElement t : all) {
            if (id.equals(str(t.getAsJsonObject(), "id"))) return o("tab", t);
        }
        throw new Fail(404);
    }

    private Object thirdLogin(Req r) {
        String data = r.need("data");
        int platform = r.needInt("platformType");
        String openId = data;
        String nick = null;
        String head = null;
        if (data.trim().startsWith("{")) {
            JsonObject json = parseObject(data);
            openId = first(json, "openId", "openid", "uid", "unionid");
            nick = first(json, "nickName", "nickname", "name");
            head = first(json, "head", "headimgurl", "figureurl", "avatar");
        }
        if (openId == null) throw new Fail(400);
        JsonObject user = null;
        for (JsonObject u : users) {
            for (JsonElement acc : u.getAsJsonArray("accounts")) {
                JsonObject a = acc.getAsJsonObject();
                if (num(a, "platformType", -1) == platform && openId.equals(str(a, "openId"))) user = u;
            }
        }
        boolean created = user == null;
        if (created) {
            JsonArray accounts = new JsonArray();
            accounts.add(o("platformType", platform, "openId", openId));
            user = o("userId", "u" + (1001 + users.size()), "token", "tok-" + UUID.randomUUID(), "nickName", nick != null ? nick : newName(),
                    "head", head, "accounts", accounts);
            users.add(user);
        }
        String deviceId = r.opt("deviceId");
        if (deviceId != null) device(deviceId).addProperty("userId", str(user, "userId"));
        return o("ok", "1", "token", str(user, "token"), "userId", str(user, "userId"), "isNew", created);
    }

    private Object updateTag(Req r) {
        String key = tabOwner(r);
        JsonObject order = o("title", tabIds(r.need("title")), "deleteTitle", tabIds(r.opt("deleteTitle") == null ? "[]" : r.opt("deleteTitle")),
                "modified", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        JsonArray shown = order.getAsJsonArray("title");
        JsonArray hidden = new JsonArray();
        for (JsonElement id : order.getAsJsonArray("deleteTitle")) {
            if (!shown.contains(id)) hidden.add(id);
        }
        order.add("deleteTitle", hidden);
        tabOrders.put(key, order);
        return o("shown", shown.size(), "hidden", hidden.size());
    }

    private Object addPlay(Req r) {
        String deviceId = r.opt("deviceId");
        JsonObject user = findUserOrNull(r.opt("userToken"));
        if (r.opt("userToken") != null && user == null) throw new Fail(404);
        if (deviceId == null && user == null) throw new Fail(400);
        String id = r.need("id");
        String type = r.opt("vType");
        boolean live = "live".equals(type);
        JsonObject item = live ? find(arr("liveChannels"), "id", id) : film(id);
        return o("recordId", addRecord(item, live ? "live" : str(item, "kind"), deviceId, user, null));
    }

    private Object pluginInfo(Req r) {
        String sdk = r.need("sdk_name");
        String cpu = r.opt("cpu");
        String pkg = r.opt("packageName");
        List<JsonObject> found = filter(arr("plugins"), p -> sdk.equals(str(p, "sdkName")) && (cpu == null || has(p.getAsJsonArray("cpu"), cpu))
                && (!p.has("packageNames") || (pkg != null && has(p.getAsJsonArray("packageNames"), pkg))));
        if (found.isEmpty()) throw new Fail(404);
        found.sort(Comparator.comparingInt((JsonObject p) -> num(p, "version", 0)).reversed());
        JsonObject p = found.get(0);
        return o("downloadUrl", abs(str(p, "file")), "version", p.get("version"), "sdkName", sdk);
    }

    private Object searchHint(Req r) {
        JsonObject hints = data.getAsJsonObject("searchHints");
        String type = r.need("type");
        if (!hints.has(type)) throw new Fail(404);
        return o("result", map(hints.getAsJsonArray(type), h -> o("name", h.getAsString())));
    }

    private List<String> hotWords() {
        List<JsonObject> words = filter(arr("hotWords"), w -> true);
        words.sort(Comparator.comparingInt((JsonObject w) -> num(w, "weight", 0)).reversed());
        List<String> out = new ArrayList<>();
        for (JsonObject w : words) out.add(str(w, "word"));
        return out;
    }

    private List<JsonElement> hotTags() {
        Map<String, JsonArray> tags = new LinkedHashMap<>();
        for (JsonElement f : arr("films")) {
            for (JsonElement t : f.getAsJsonObject().getAsJsonArray("tags")) {
                tags.computeIfAbsent(t.getAsString(), k -> new JsonArray()).add(str(f.getAsJsonObject(), "id"));
            }
        }
        List<String> names = new ArrayList<>(tags.keySet());
        names.sort(Comparator.comparingInt((String n) -> tags.get(n).size()).reversed());
        return map(names, n -> o("name", n, "count", tags.get(n).size(), "filmIds", tags.get(n)));
    }

    private Object doubanVideo(Req r) {
        JsonObject film = film(r.need("videoId"));
        return o("list", map(film.getAsJsonArray("tidbits"), id -> {
            JsonObject v = shortVideo(id.getAsString());
            return o("id", str(v, "id"), "title", str(v, "title"), "cover", abs(str(v, "cover")), "length", str(v, "length"),
                    "link", abs(str(v, "link")));
        }));
    }

    /** A clip's video page: only the player element whose source the app's clip list reads. */
    private Object clipPage(JsonObject v) {
        String src = abs(str(v.getAsJsonArray("playLinks").get(0).getAsJsonObject(), "url"));
        Reply reply = new Reply();
        reply.type = "text/html; charset=utf-8";
        reply.body = ("<div id=\"movie_player\"><video class=\"video-js\"><source src=\"" + src + "\"></video></div>")
                .getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private Object lastPlay(Req r) {
        String deviceId = r.need("deviceId");
        String boxId = r.opt("boxId");
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject rec = records.get(i);
            if (deviceId.equals(str(rec, "deviceId")) && (boxId == null || rec.get("boxId") == null || boxId.equals(str(rec, "boxId")))) {
                return o("result", recordView(rec));
            }
        }
        throw new Fail(404);
    }

    // ---------------------------------------------------------------- UserApi

    private Object updateHead(Req r) {
        String head = r.need("head");
        JsonObject user = user(r.need("userToken"));
        user.addProperty("head", head);
        return o("ok", "1", "user", userView(user));
    }

    /** Keeps an uploaded head photo (a multipart file part, or the whole body) and answers the address it is served at. */
    private Object uploadHead(Req r) {
        byte[] picture = r.body;
        String boundary = r.type != null && r.type.contains("boundary=") ? "--" + r.type.substring(r.type.indexOf("boundary=") + 9) : null;
        if (boundary != null) {
            String text = new String(r.body, StandardCharsets.ISO_8859_1);
            int start = text.indexOf("\r\n\r\n", text.indexOf("filename="));
            int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start);
            picture = end < 0 ? null : Arrays.copyOfRange(r.body, start + 4, end);
        }
        if (picture == null || picture.length == 0) throw new Fail(400);
        String path = "/jitvui/img/head/up-" + Integer.toHexString(Arrays.hashCode(picture)) + ".jpg";
        uploads.put(path, picture);
        Reply reply = new Reply();
        reply.type = "text/plain; charset=utf-8";
        reply.body = path.getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private Object userInit(Req r) {
        JsonObject user = user(r.need("userToken"));
        int wants = 0;
        for (Set<String> owners : wantSee.values()) wants += owners.contains("u:" + str(user, "userId")) ? 1 : 0;
        return o("user", userView(user), "playRecordCount", ownerRecords(str(user, "token"), null, null).size(), "wantSeeCount", wants,
                "pushCount", pushFor(str(user, "userId")).size());
    }

    private Object baiduScript(Req r) {
        JsonArray sites = new JsonArray();
        for (JsonElement s : arr("searchSites")) sites.add(siteView(s.getAsJsonObject()));
        String js = "// generated by the stand-in backend from its search sites\n"
                + "var m9iSearchSites = " + sites + ";\n"
                + "function m9iFindSite(url) {\n"
                + "    for (var i = 0; i < m9iSearchSites.length; i++) {\n"
                + "        if (url.indexOf(m9iSearchSites[i].homepageLink) == 0) return m9iSearchSites[i];\n"
                + "    }\n"
                + "    return null;\n"
                + "}\n";
        Reply reply = new Reply();
        reply.type = "application/javascript; charset=utf-8";
        reply.body = js.getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private Object randomName(Req r) {
        String name = newName();
        device(r.need("deviceId")).addProperty("randomName", name);
        return o("nickName", name);
    }

    private Object latestVersion(Req r) {
        int current = r.needInt("mVersion");
        String channelType = r.need("channelType");
        String pkg = r.need("packageName");
        int sdk = r.optInt("sdkVersionCode", Integer.MAX_VALUE);
        JsonObject v = newestVersion(channelType, pkg, sdk);
        return o("info", versionView(v), "hasNew", num(v, "versionCode", 0) > current);
    }

    /** The settings page's update check: the newest version of the package in the channel, and whether it is newer than versionCode. */
    private Object versionCheck(Req r) {
        int current = r.needInt("versionCode");
        JsonObject v = newestVersion(r.opt("channel") == null ? "default" : r.opt("channel"), r.need("packageName"), Integer.MAX_VALUE);
        return o("info", versionView(v), "hasNew", num(v, "versionCode", 0) > current);
    }

    private Object drainage(Req r) {
        String channelType = r.need("channelType");
        String pkg = r.need("packageName");
        int sdk = r.optInt("sdkVersionCode", Integer.MAX_VALUE);
        List<JsonObject> found = filter(chan(channelType, "drainage"), d -> pkg.equals(str(d, "fromPackage")) && sdk >= num(d, "minSdk", 0));
        if (found.isEmpty()) throw new Fail(404);
        JsonObject d = found.get(0);
        JsonObject info = versionView(newestVersion(channelType, str(d, "packageName"), sdk));
        info.addProperty("appName", str(d, "appName"));
        info.addProperty("downloadUrl", abs(str(d, "downloadUrl")));
        return o("info", info);
    }

    /** A live category's rooms, most watched first ("hot": every room), a page of pageSum from page 0. */
    private Object liveHot(Req r) {
        String type = r.need("type");
        List<JsonObject> rooms = filter(arr("liveRooms"), l -> "hot".equals(type) || has(l, "types", type));
        rooms.sort(Comparator.comparingInt((JsonObject l) -> num(l, "online", 0)).reversed());
        return o("list", map(page(rooms, r.needInt("page") + 1, r.needInt("pageSum")), this::roomView));
    }

    private JsonObject roomView(JsonObject l) {
        String id = str(l, "id");
        return o("nick", str(l, "nick"), "image", abs(str(l, "image")), "online", l.get("online"),
                "live_url", abs("/jitvui/page/live/room.html?roomId=" + id), "homepage", abs("/jitvui/page/live/host.html?roomId=" + id));
    }

    private Object tvSources(Req r) {
        String boxId = r.opt("boxId");
        JsonObject box = boxId == null ? null : box(Req.toInt(boxId));
        if (boxId != null && box == null) throw new Fail(404);
        String one = r.opt("oneChannel");
        String two = r.opt("twoChannel");
        List<JsonElement> list = mapObj(arr("liveChannels"), c -> {
            if ((one != null && !one.equals(str(c, "oneChannel"))) || (two != null && !two.equals(str(c, "twoChannel")))) return null;
            List<JsonElement> sources = mapObj(c.getAsJsonArray("sources"), s -> {
                if (box != null && !has(box.getAsJsonArray("appIds"), str(s.getAsJsonObject(), "appId"))) return null;
                JsonObject app = find(arr("tvApps"), "appId", str(s.getAsJsonObject(), "appId"));
                return o("appId", str(app, "appId"), "appName", str(app, "appName"), "packageName", str(app, "packageName"),
                        "playData", str(s.getAsJsonObject(), "playData"), "url", str(s.getAsJsonObject(), "url"));
            });
            return sources.isEmpty() ? null : o("id", str(c, "id"), "name", str(c, "name"), "logo", abs(str(c, "logo")),
                    "oneChannel", str(c, "oneChannel"), "twoChannel", str(c, "twoChannel"), "sources", sources);
        });
        return o("list", list);
    }

    private Object downloadApp(String kind, Req r) {
        String system = r.need("system");
        int version = r.optInt("versionCode", Integer.MAX_VALUE);
        List<JsonObject> found = filter(data.getAsJsonObject("downloadApps").getAsJsonArray(kind),
                a -> system.equalsIgnoreCase(str(a, "system")) && version >= num(a, "minVersionCode", 0));
        if (found.isEmpty()) throw new Fail(404);
        JsonObject a = found.get(0);
        return o("appName", str(a, "appName"), "packageName", str(a, "packageName"), "downloadUrl", abs(str(a, "url")));
    }

    private Object playbackRecords(Req r) {
        int pageSum = r.optInt("pageSum", PAGE);
        if (pageSum < 1) throw new Fail(400);
        return o("list", map(page(ownerRecords(r.opt("myUserToKen"), r.opt("deviceId"), null), 1, pageSum), this::recordView));
    }

    private Object playRecords(Req r) {
        int pageIndex = r.optInt("pageIndex", 1);
        int pageSum = r.optInt("pageSum", PAGE);
        if (pageIndex < 1 || pageSum < 1) throw new Fail(400);
        List<JsonObject> all = ownerRecords(r.opt("userToken"), r.opt("deviceId"), null);
        return o("list", map(page(all, pageIndex, pageSum), this::recordView), "pageIndex", pageIndex, "pageSum", pageSum, "total", all.size());
    }

    /** The history page's delete: a record of the asking user (or device), by its recordId. */
    private Object deleteRecord(Req r) {
        String recordId = r.need("recordId");
        List<JsonObject> mine = ownerRecords(r.opt("userToken"), r.opt("deviceId"), null);
        return o("deleted", records.removeIf(rec -> mine.contains(rec) && recordId.equals(str(rec, "recordId"))) ? 1 : 0);
    }

    /** Favourites ("collect") or reservations ("appointment") of a user (or device), newest first; pageIndex counts from 0. */
    private Object collectList(Req r) {
        int pageIndex = r.optInt("pageIndex", 0);
        int pageSum = r.optInt("pageSum", PAGE);
        if (pageIndex < 0 || pageSum < 1) throw new Fail(400);
        String form = r.opt("form") == null ? "collect" : r.opt("form");
        List<JsonObject> all = ownerCollects(r.opt("userToken"), r.opt("deviceId"), form);
        return o("list", map(page(all, pageIndex + 1, pageSum), c -> {
            JsonObject f = film(str(c, "id"));
            int episodes = num(f, "episodes", 1);
            return o("collectId", c.get("collectId"), "id", str(f, "id"), "name", str(f, "title"), "imgUrl", abs(str(f, "img")),
                    "vType", str(f, "kind"), "collection", episodes > 1 ? "全" + episodes + "集" : "", "form", form);
        }), "form", form, "pageIndex", pageIndex, "pageSum", pageSum, "total", all.size());
    }

    /** The favourites page's delete: an entry of the asking user (or device), by its collectId. */
    private Object deleteCollect(Req r) {
        String collectId = r.need("collectId");
        List<JsonObject> mine = ownerCollects(r.opt("userToken"), r.opt("deviceId"), null);
        return o("deleted", collects.removeIf(c -> mine.contains(c) && collectId.equals(str(c, "collectId"))) ? 1 : 0);
    }

    private List<JsonObject> ownerCollects(String token, String deviceId, String form) {
        String userId = token == null ? null : str(user(token), "userId");
        if (userId == null && deviceId == null) throw new Fail(400);
        List<JsonObject> out = new ArrayList<>();
        for (int i = collects.size() - 1; i >= 0; i--) {
            JsonObject c = collects.get(i);
            boolean mine = userId != null ? userId.equals(str(c, "userId")) : deviceId.equals(str(c, "deviceId"));
            if (mine && (form == null || form.equals(str(c, "form")))) out.add(c);
        }
        return out;
    }

    private Object updateStatus(Req r) {
        JsonObject device = device(r.need("deviceId"));
        String status = r.need("status");
        String before = str(device, "status");
        if (!status.equals(before)) {
            device.addProperty("status", status);
            device.addProperty("statusSince", Instant.now().toString());
        }
        if (r.opt("phoneType") != null) device.addProperty("phoneType", r.opt("phoneType"));
        return o("changed", !status.equals(before), "since", str(device, "statusSince"));
    }

    private Object pushContent(Req r) {
        String pkg = r.need("packageName");
        int version = r.optInt("versionCode", 0);
        List<JsonObject> found = filter(arr("pushContents"), p -> pkg.equals(str(p, "packageName"))
                && version >= num(p, "minVersionCode", 0) && version <= num(p, "maxVersionCode", Integer.MAX_VALUE));
        if (found.isEmpty()) throw new Fail(404);
        return o("result", str(found.get(0), "content"));
    }

    private Object pushSummary(Req r) {
        String token = r.opt("userToken");
        String userId = token != null ? str(user(token), "userId") : r.need("userId");
        List<JsonObject> messages = pushFor(userId);
        int latest = 0;
        for (JsonObject m : messages) latest = Math.max(latest, num(m, "id", 0));
        return o("sum", messages.size(), "version", String.valueOf(latest));
    }

    // ---------------------------------------------------------------- VideoApi

    private Object videoList(Req r) {
        String listing = r.var;
        int pageIndex = Math.max(1, r.needInt("pageIndex"));
        int channel = r.optInt("poltId", 0);
        if (channel != 0) find(arr("shortVideoChannels"), "id", String.valueOf(channel));
        if (r.opt("userToken") != null) user(r.opt("userToken"));
        boolean known = false;
        for (JsonElement v : arr("shortVideos")) known |= has(v.getAsJsonObject().getAsJsonArray("listings"), listing);
        if (!known) throw new Fail(404);
        List<JsonObject> videos = filter(arr("shortVideos"), v -> has(v.getAsJsonArray("listings"), listing)
                && (channel == 0 || num(v, "channelId", 0) == channel));
        boolean refresh = "true".equalsIgnoreCase(r.opt("isRefresh")) || "1".equals(r.opt("isRefresh"));
        return o("mapList", map(page(videos, refresh ? 1 : pageIndex, PAGE), v -> videoView(v, r)));
    }

    private List<JsonElement> shortVideoChannels() {
        return mapObj(arr("shortVideoChannels"), c -> o("id", c.get("id"), "name", str(c, "name"),
                "count", filter(arr("shortVideos"), v -> num(v, "channelId", 0) == num(c, "id", -1)).size()));
    }

    private Object playSource(Req r) {
        String link = r.need("shortVideoLinks");
        String source = r.opt("source");
        JsonObject video = null;
        for (JsonElement e : arr("shortVideos")) {
            JsonObject v = e.getAsJsonObject();
            if ((link.equals(str(v, "link")) || link.equals(abs(str(v, "link"))) || link.equals(str(v, "id")))
                    && (source == null || source.equals(str(v, "source")))) video = v;
        }
        if (video == null) throw new Fail(404);
        String id = str(video, "id");
        visits.merge("sv:" + id, 1, Integer::sum);
        List<JsonElement> links = mapObj(video.getAsJsonArray("playLinks"), l -> o("definition", str(l, "definition"), "url", abs(str(l, "url"))));
        return o("retDesc", "ok", "playLinks", new Gson().toJson(links), "link", links);
    }

    private Object markWantSee(Req r) {
        JsonObject user = findUserOrNull(r.opt("userToken"));
        if (r.opt("userToken") != null && user == null) throw new Fail(404);
        String deviceId = r.opt("deviceId");
        if (user == null && deviceId == null) throw new Fail(400);
        String id = str(shortVideo(r.need("shortVideoId")), "id");
        String want = r.need("wantsee");
        String owner = user != null ? "u:" + str(user, "userId") : "d:" + deviceId;
        Set<String> owners = wantSee.computeIfAbsent(id, k -> new LinkedHashSet<>());
        boolean on = "1".equals(want) || "true".equalsIgnoreCase(want);
        if (on) owners.add(owner);
        else owners.remove(owner);
        return o("wantsee", on, "wantCount", owners.size());
    }

    private Object hotArticles(Req r) {
        String classId = r.var;
        find(arr("hotArticleClasses"), "id", classId);
        int pageIndex = Math.max(1, r.needInt("pageIndex"));
        boolean refresh = "true".equalsIgnoreCase(r.opt("isRefresh")) || "1".equals(r.opt("isRefresh"));
        List<JsonObject> list = filter(arr("hotArticles"), a -> classId.equals(str(a, "classId")));
        list.sort(Comparator.comparing((JsonObject a) -> str(a, "postedTime")).reversed());
        return o("result", map(page(list, refresh ? 1 : pageIndex, PAGE), a -> articleView(a, false)));
    }

    private Object articleInfo(Req r) {
        JsonObject a = find(arr("hotArticles"), "id", r.need("id"));
        visits.merge("a:" + str(a, "id"), 1, Integer::sum);
        return o("result", articleView(a, true));
    }

    /** A version's package file: its package, name and code, as the app's update download fetches it. */
    private Object apk(JsonObject v) {
        Reply reply = new Reply();
        reply.type = "application/vnd.android.package-archive";
        reply.body = (str(v, "packageName") + " " + str(v, "versionName") + " " + v.get("versionCode")).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private Object image(Req r) throws IOException {
        if (uploads.containsKey(r.path)) {
            Reply reply = new Reply();
            reply.type = "image/jpeg";
            reply.body = uploads.get(r.path);
            return reply;
        }
        if (!images.contains(r.path)) throw new Fail(-404);
        int rgb = r.path.hashCode() & 0xFFFFFF;
        BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 36; y++) img.setRGB(x, y, (x + y) % 16 < 8 ? rgb : rgb ^ 0x303030);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Reply reply = new Reply();
        reply.type = "image/png";
        reply.body = out.toByteArray();
        return reply;
    }

    // ---------------------------------------------------------------- the app's own request classes

    private Object pushRegister(Req r) {
        JsonObject device = device(r.need("deviceId"));
        device.addProperty("pushClientId", r.need("clientId"));
        if (r.opt("appCode") != null) device.addProperty("appCode", r.opt("appCode"));
        return new JsonObject();
    }

    private Object pageStay(Req r) {
        long ms;
        try {
            ms = Long.parseLong(r.need("stayTime").trim());
        } catch (NumberFormatException e) {
            throw new Fail(400);
        }
        String page = r.need("pageName") + (r.opt("title") == null ? "" : "/" + r.opt("title"));
        stayTimes.merge(page, ms, Long::sum);
        return report("pageStay", r, "pageName");
    }

    /** A fire-and-forget report: kept (the last few hundred) with its fields; the answer is an empty BaseResponse. */
    private Object report(String kind, Req r, String needed) {
        r.need(needed);
        JsonObject event = o("kind", kind, "time", Instant.now().toString(), "params", new Gson().toJsonTree(r.params));
        reports.add(event);
        if (reports.size() > 500) reports.remove(0);
        return new JsonObject();
    }

    /** An encrypted log upload: the server has no key to read it, so it checks the Base64 and keeps it with its size. */
    private Object uploadLog(String kind, Req r) {
        byte[] raw;
        try {
            raw = Base64.getMimeDecoder().decode(r.need("info").trim());
        } catch (IllegalArgumentException e) {
            throw new Fail(400);
        }
        if (raw.length == 0) throw new Fail(400);
        reports.add(o("kind", kind, "time", Instant.now().toString(), "bytes", raw.length, "info", r.need("info").trim()));
        if (reports.size() > 500) reports.remove(0);
        return new JsonObject();
    }

    /** The reports of this kind kept so far ("appInfo", "crash", "pageStay", ...), oldest first. */
    public synchronized List<JsonObject> reports(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : reports) if (kind.equals(str(e, "kind"))) out.add(e.deepCopy());
        return out;
    }

    // ---------------------------------------------------------------- views and state helpers

    private JsonObject movieInfo(JsonObject f) {
        List<String> apps = new ArrayList<>();
        for (JsonElement s : f.getAsJsonArray("sources")) apps.add(str(find(arr("tvApps"), "appId", str(s.getAsJsonObject(), "appId")), "appName"));
        int episodes = num(f, "episodes", 1);
        return o("videoId", str(f, "id"), "type", str(f, "kind"), "name", str(f, "title"), "videoSource", String.join(",", apps),
                "info", str(f, "info"), "imgUrl", abs(str(f, "img")), "collection", episodes > 1 ? "全" + episodes + "集" : "",
                "year", str(f, "year"), "area", str(f, "area"), "actors", str(f, "actors"));
    }

    private JsonObject filmDetails(JsonObject f) {
        JsonObject out = movieInfo(f);
        out.add("tags", f.get("tags"));
        out.addProperty("episodes", num(f, "episodes", 1));
        out.add("result", new Gson().toJsonTree(mapObj(f.getAsJsonArray("sources"), s -> {
            JsonObject app = find(arr("tvApps"), "appId", str(s, "appId"));
            return o("appId", app.get("appId"), "appName", str(app, "appName"), "cover", abs(str(app, "cover")), "imgbig", abs(str(app, "imgbig")),
                    "packName", str(app, "packageName"), "isVip", str(app, "isVip"), "hasInstall", false);
        })));
        out.addProperty("tidbitCount", f.getAsJsonArray("tidbits").size());
        return out;
    }

    private JsonObject tabView(JsonObject t) {
        return o("id", str(t, "id"), "name", str(t, "name"), "url", abs(str(t, "url")), "img", abs(str(t, "img")),
                "resourceId", str(t, "resourceId"), "tabType", t.get("tabType"));
    }

    private void addTab(List<JsonObject> tabs, String id, List<JsonElement> into, Set<String> placed) {
        for (JsonObject t : tabs) {
            if (id.equals(str(t, "id")) && placed.add(id)) into.add(tabView(t));
        }
    }

    /** The owner key of a tab order: the user when a token is sent, else the device. */
    private String tabOwner(Req r) {
        String token = r.opt("userToken");
        if (token != null) return "u:" + str(user(token), "userId");
        return "d:" + r.need("deviceId");
    }

    private JsonArray tabIds(String json) {
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            throw new Fail(400);
        }
        if (!parsed.isJsonArray()) throw new Fail(400);
        JsonArray ids = new JsonArray();
        for (JsonElement e : parsed.getAsJsonArray()) {
            String id = e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString();
            find(arr("homeTabs"), "id", id);
            if (!ids.contains(new JsonPrimitive(id))) ids.add(id);
        }
        return ids;
    }

    private Req withoutCache(Req r) {
        Req copy = new Req();
        copy.path = r.path;
        copy.params = r.params;
        return copy;
    }

    private JsonObject brandView(JsonObject b) {
        List<String> names = new ArrayList<>();
        for (JsonElement id : b.getAsJsonArray("relevanceId")) {
            JsonObject box = box(id.getAsInt());
            if (box != null) names.add(str(box, "boxName"));
        }
        return o("id", str(b, "id"), "name", str(b, "name"), "img", abs(str(b, "img")), "boxId", str(b, "boxId"),
                "relevanceId", b.get("relevanceId"), "boxNames", names);
    }

    private JsonObject siteView(JsonObject s) {
        return o("name", str(s, "name"), "searchInterface", abs(str(s, "searchInterface")), "homepageLink", abs(str(s, "homepageLink")));
    }

    private JsonObject userView(JsonObject u) {
        return o("userId", str(u, "userId"), "nickName", str(u, "nickName"), "head", abs(str(u, "head")));
    }

    private JsonObject videoView(JsonObject v, Req r) {
        JsonObject user = findUserOrNull(r.opt("userToken"));
        String owner = user != null ? "u:" + str(user, "userId") : r.opt("deviceId") == null ? null : "d:" + r.opt("deviceId");
        Set<String> owners = wantSee.getOrDefault(str(v, "id"), new HashSet<>());
        JsonObject film = findOrNull(arr("films"), "id", str(v, "relationId"));
        return o("id", str(v, "id"), "shortVideoLinks", abs(str(v, "link")), "authorHead", abs(str(v, "authorHead")), "author", str(v, "author"),
                "title", str(v, "title"), "videoPlayCount", String.valueOf(num(v, "playCount", 0) + visits.getOrDefault("sv:" + str(v, "id"), 0)),
                "videoCover", abs(str(v, "cover")), "source", str(v, "source"), "videoLength", str(v, "length"),
                "relevanceState", film != null ? "1" : "0", "relationId", str(v, "relationId"), "sourceId", str(v, "id"),
                "videoName", film != null ? str(film, "title") : null, "videoImg", film != null ? abs(str(film, "img")) : null,
                "videoType", film != null ? str(film, "kind") : null, "wantsee", owner != null && owners.contains(owner),
                "comments", 0, "type", "shortVideo");
    }

    private JsonObject articleView(JsonObject a, boolean full) {
        JsonArray imgs = new JsonArray();
        for (JsonElement i : a.getAsJsonArray("imgUrlList")) imgs.add(abs(i.getAsString()));
        JsonObject out = o("id", str(a, "id"), "headline", str(a, "headline"), "postedTime", str(a, "postedTime"), "digest", str(a, "digest"),
                "author", str(a, "author"), "authorImgUrl", abs(str(a, "authorImgUrl")), "imgUrlList", imgs, "imgNumber", imgs.size(),
                "source", str(a, "source"), "dummyVisits", num(a, "dummyVisits", 0) + visits.getOrDefault("a:" + str(a, "id"), 0),
                "isAD", a.get("isAD"));
        if (full) out.addProperty("content", str(a, "content"));
        return out;
    }

    private JsonObject versionView(JsonObject v) {
        return o("versionCode", v.get("versionCode"), "versionName", str(v, "versionName"), "downloadUrl", abs(str(v, "downloadUrl")),
                "description", str(v, "description"), "force", v.get("force"));
    }

    private JsonObject newestVersion(String channelType, String pkg, int sdk) {
        List<JsonObject> found = filter(chan(channelType, "versions"), v -> pkg.equals(str(v, "packageName")) && sdk >= num(v, "minSdk", 0));
        if (found.isEmpty()) throw new Fail(404);
        found.sort(Comparator.comparingInt((JsonObject v) -> num(v, "versionCode", 0)).reversed());
        return found.get(0);
    }

    private JsonObject recordView(JsonObject rec) {
        return o("recordId", rec.get("recordId"), "id", str(rec, "id"), "vType", str(rec, "vType"), "name", str(rec, "name"),
                "imgUrl", abs(str(rec, "img")), "boxId", str(rec, "boxId"), "time", str(rec, "time"));
    }

    private long addRecord(JsonObject item, String type, String deviceId, JsonObject user, String boxId) {
        String userId = user == null ? null : str(user, "userId");
        records.removeIf(rec -> str(item, "id").equals(str(rec, "id"))
                && (userId != null ? userId.equals(str(rec, "userId")) : deviceId.equals(str(rec, "deviceId")) && rec.get("userId") == null));
        long id = ++recordSeq;
        records.add(o("recordId", id, "id", str(item, "id"), "vType", type, "name", item.has("title") ? str(item, "title") : str(item, "name"),
                "img", item.has("img") ? str(item, "img") : str(item, "logo"), "deviceId", deviceId, "userId", userId, "boxId", boxId,
                "time", Instant.now().toString()));
        return id;
    }

    /** Records of a user (by token) or, without one, of a device; newest first. */
    private List<JsonObject> ownerRecords(String token, String deviceId, String type) {
        String userId = token == null ? null : str(user(token), "userId");
        if (userId == null && deviceId == null) throw new Fail(400);
        List<JsonObject> out = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject rec = records.get(i);
            boolean mine = userId != null ? userId.equals(str(rec, "userId")) : deviceId.equals(str(rec, "deviceId"));
            if (mine && (type == null || type.equals(str(rec, "vType")))) out.add(rec);
        }
        return out;
    }

    private List<JsonObject> pushFor(String userId) {
        return filter(arr("pushMessages"), m -> "all".equals(str(m, "to")) || str(m, "to").equals(userId));
    }

    private String newName() {
        JsonArray first = data.getAsJsonObject("nameWords").getAsJsonArray("first");
        JsonArray second = data.getAsJsonObject("nameWords").getAsJsonArray("second");
        Set<String> taken = new HashSet<>(issuedNames);
        for (JsonObject u : users) taken.add(str(u, "nickName"));
        for (int tries = 0; ; tries++) {
            String name = first.get(random.nextInt(first.size())).getAsString() + second.get(random.nextInt(second.size())).getAsString()
                    + (tries < 20 ? "" : String.valueOf(100 + random.nextInt(900)));
            if (!taken.contains(name)) {
                issuedNames.add(name);
                return name;
            }
        }
    }

    /** What the backend keeps of a device (its push client id, ...), null if it was never told of it. */
    public synchronized JsonObject deviceRecord(String deviceId) {
        JsonObject device = devices.get(deviceId);
        return device == null ? null : device.deepCopy();
    }

    private JsonObject device(String deviceId) {
        return devices.computeIfAbsent(deviceId, k -> o("deviceId", k, "registered", Instant.now().toString()));
    }

    private JsonObject user(String token) {
        JsonObject u = findUserOrNull(token);
        if (u == null) throw new Fail(404);
        return u;
    }

    private JsonObject findUserOrNull(String token) {
        for (JsonObject u : users) {
            if (token != null && token.equals(str(u, "token"))) return u;
        }
        return null;
    }

    private JsonObject film(String id) {
        return find(arr("films"), "id", id);
    }

    private JsonObject shortVideo(String id) {
        return find(arr("shortVideos"), "id", id);
    }

    private JsonObject box(int id) {
        return findOrNull(arr("boxes"), "boxId", String.valueOf(id));
    }

    /** A key of a channel type's config; a channel type without its own value takes the default's. */
    private JsonArray chan(String channelType, String key) {
        return chanElement(channelType, key).getAsJsonArray();
    }

    private JsonElement chanElement(String channelType, String key) {
        JsonObject channels = data.getAsJsonObject("channels");
        JsonObject c = channels.has(channelType) ? channels.getAsJsonObject(channelType) : channels.getAsJsonObject("default");
        return c.has(key) ? c.get(key) : channels.getAsJsonObject("default").get(key);
    }

    private boolean notModified(Req r, Instant modified) {
        if (r.ifModifiedSince == null) return false;
        try {
            Instant since = ZonedDateTime.parse(r.ifModifiedSince.trim(), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant();
            return !modified.truncatedTo(ChronoUnit.SECONDS).isAfter(since);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private Reply notModifiedReply(Instant modified) {
        Reply reply = new Reply();
        reply.status = 304;
        reply.headers.put("Last-Modified", httpDate(modified));
        return reply;
    }

    private Reply withModified(JsonObject body, Instant modified) {
        Reply reply = new Reply();
        reply.body = body.toString().getBytes(StandardCharsets.UTF_8);
        reply.headers.put("Last-Modified", httpDate(modified));
        return reply;
    }

    private static String httpDate(Instant t) {
        return HTTP_DATE.format(t.atZone(ZoneOffset.UTC));
    }

    private static Instant later(Instant a, Instant b) {
        return a.isAfter(b) ? a : b;
    }

    private static <T> List<T> page(List<T> list, int index, int size) {
        int from = (int) Math.min(list.size(), (long) (index - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    // ---------------------------------------------------------------- JSON helpers

    private String abs(String path) {
        return path == null || path.isEmpty() || !path.startsWith("/") ? path : url() + path;
    }

    private JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            if (str(o, k) != null && !str(o, k).isEmpty()) return str(o, k);
        }
        return null;
    }

    private static int num(JsonObject o, String key, int def) {
        String v = str(o, key);
        return v == null ? def : Integer.parseInt(v);
    }

    /** Whether the array (absent: no restriction) holds the value, compared as text. */
    private static boolean has(JsonElement array, String value) {
        if (array == null || array.isJsonNull()) return true;
        for (JsonElement e : array.getAsJsonArray()) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static boolean has(JsonObject o, String key, String value) {
        return has(o.get(key), value);
    }

    private static JsonObject findOrNull(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        JsonObject found = findOrNull(list, key, value);
        if (found == null) throw new Fail(404);
        return found;
    }

    private static List<JsonObject> filter(JsonArray list, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) {
            if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    interface View<T> {
        JsonElement apply(T item);
    }

    private static List<JsonElement> mapObj(JsonArray list, View<JsonObject> view) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : list) {
            JsonElement v = e.isJsonObject() ? view.apply(e.getAsJsonObject()) : null;
            if (v != null) out.add(v);
        }
        return out;
    }

    private static <T> List<JsonElement> map(Iterable<T> list, View<T> view) {
        List<JsonElement> out = new ArrayList<>();
        for (T item : list) {
            JsonElement v = view.apply(item);
            if (v != null) out.add(v);
        }
        return out;
    }

    private static JsonObject parseObject(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        throw new Fail(400);
    }

    /** A JSON object from key/value pairs; null values are left out. */
    private static JsonObject o(Object... kv) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) continue;
            String k = (String) kv[i];
            if (v instanceof JsonElement) out.add(k, (JsonElement) v);
            else if (v instanceof String) out.addProperty(k, (String) v);
            else if (v instanceof Number) out.addProperty(k, (Number) v);
            else if (v instanceof Boolean) out.addProperty(k, (Boolean) v);
            else out.add(k, new Gson().toJsonTree(v));
        }
        return out;
    }

    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) collectImages(x.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectImages(x);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("/jitvui/img/")) {
            images.add(e.getAsString());
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath();
            r.ifModifiedSince = ex.getRequestHeaders().getFirst("If-Modified-Since");
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            try (InputStream in = ex.getRequestBody()) {
                byte[] body = in.readAllBytes();
                r.bodyLength = body.length;
                r.body = body;
                r.type = type;
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), r.params);
                }
            }
            Handler h = routes.get(r.path);
            for (Map.Entry<String, Handler> t : templates.entrySet()) {
                if (h == null && r.path.startsWith(t.getKey())) {
                    String rest = r.path.substring(t.getKey().length());
                    if (t.getKey().endsWith("/img/") || (rest.endsWith(".action") && !rest.contains("/") && rest.length() > 7)) {
                        r.var = rest.endsWith(".action") ? rest.substring(0, rest.length() - 7) : rest;
                        h = t.getValue();
                    }
                }
            }
            if (h == null) {
                reply = error(404, 404);
            } else {
                Object out;
                synchronized (this) {
                    out = h.handle(r);
                }
                if (out instanceof Reply) {
                    reply = (Reply) out;
                } else {
                    reply = new Reply();
                    reply.body = out.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Fail f) {
            reply = f.code == 404 ? error(200, 404) : f.code == -404 ? error(404, 404) : error(f.code, f.code);
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, 500);
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        if (reply.status == 304) {
            ex.sendResponseHeaders(304, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private static Reply error(int status, int code) {
        Reply reply = new Reply();
        reply.status = status;
        reply.body = ("{\"error\":{\"errorCode\":\"" + code + "\"}}").getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }
}
