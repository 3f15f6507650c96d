/*
 * Part of the TV box stand-in (see TvBoxServer), which stands in for the TV box and the app's own
 * TV side on it (package com.braderio.m9ikandian.tv), both out of reach here. This is the box's
 * own state: installed and running apps, memory and trash figures that cleaning lowers, a file
 * tree on the internal storage and a USB disk, the volume, what plays (a play list, a UPnP push,
 * a file), the timed-cleanup setting, and the keys and texts received. handle() computes the
 * answer to one request of the phone from this state and changes the state as the request says.
 */
package tvbox;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.imageio.ImageIO;

public class TvBoxState {

    public static final long MB = 1024L * 1024;
    public static final String PACKAGE_NAME = "com.braderio.m9ikandian.tv";
    public static final String LAUNCHER = "tvbox.launcher";
    public static final String INTERNAL = "/storage/emulated/0";
    public static final String USB = "/mnt/usb/sda1";
    /** Media types as TvMediaReq numbers them; 4 is an APK, 0 anything else (5 in a file list). */
    public static final int IMAGE = 1, VIDEO = 2, MUSIC = 3, APK = 4;

    /** Where handle() sends what it answers. */
    public interface Out {
        void reply(int ctrlType, JsonObject json);

        void later(long delayMs, Runnable task);

        /** http://host:port of the box's HTTP server, for the URLs it hands out. */
        String httpBase();
    }

    public static class App {
        public String packageName, appName, versionName, appId = "";
        public int versionCode;
        public long size, ram;
        public boolean system;

        App(String packageName, String appName, int versionCode, String versionName, long size, long ram, boolean system) {
            this.packageName = packageName;
            this.appName = appName;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.size = size;
            this.ram = ram;
            this.system = system;
        }
    }

    public static class FileNode {
        public final String path;
        public final long size;
        public final int duration; // seconds, for video and music
        public final long modified;

        FileNode(String path, long size, int duration, long modified) {
            this.path = path;
            this.size = size;
            this.duration = duration;
            this.modified = modified;
        }

        public int type() {
            return typeOf(path);
        }

        public String name() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }

    // the box
    public int versionCode = 120;
    public String mac = "00:00:00:00:00:00";
    public String tvName = "TV box stand-in";
    public int boxId = 101;
    public int phoneBoxId;
    public int ctrlMode = 0;
    public String channelType = "", channelNumber = "";
    public int flowSwitchStatus = 0;
    public int logins;
    public int httpPort;
    // volume
    public int maxVolume = 15, curVolume = 6;
    public boolean mute;
    // memory, bytes
    public long totalMemory = 2048 * MB, systemMemory = 700 * MB;
    // network: the speed (KB/s) the box's uplink gives its depth speed test
    public long uplinkSpeed = 1536;
    // network: the Wi-Fi the box is on, and whether it is up
    public String wifiName = "tvbox-wifi";
    public boolean online = true;
    public final Map<String, App> installed = new LinkedHashMap<>();
    public final Set<String> running = new LinkedHashSet<>();
    public String foreground = LAUNCHER;
    public long lastCleanTime, lastCleanSize, totalCleanSize;
    public int lastCleanMemoryPercent;
    public int cleanTime;
    public long cleanStandard;
    // parental control: when the watching time set ends (0: none set)
    public long parentEnd;
    // trash, bytes (APK files under Download count too)
    public long systemTrash = 64 * MB, adTrash = 12 * MB, softTrash = 0;
    // storage
    public long internalTotal = 8192 * MB, internalSystem = 3072 * MB, usbTotal = 16384 * MB;
    public boolean usbMounted = true;
    public final Map<String, FileNode> files = new TreeMap<>();
    // playing
    public JsonObject nowPlaying;
    public String mediaPath;
    public boolean mediaPlaying;
    private int mediaBase;
    private long mediaSince;
    public String upnpPath, upnpState = "stop";
    public int upnpType;
    private int upnpBase;
    private long upnpSince;
    public String shortVideo;
    public boolean shortPlaying;
    /** The short videos the phone sent (88), where shortVideo stands, and their classification. */
    private JsonArray shortList = new JsonArray();
    private int shortIndex;
    private String shortSource;
    private int shortBase;
    private long shortSince;
    // input
    public final List<Integer> keys = Collections.synchronizedList(new ArrayList<Integer>());
    public final List<String> texts = Collections.synchronizedList(new ArrayList<String>());
    public final StringBuilder inputText = new StringBuilder();
    public boolean keyboardShown;
    // the voice events the phone sent (Speech2TVReq, 51), in order: type, key and keyWord
    public final List<JsonObject> speech = Collections.synchronizedList(new ArrayList<JsonObject>());
    // the live programmes reserved from the phone (LiveReservedPacket, 44): "playName@liveStation"
    public final List<String> reservations = Collections.synchronizedList(new ArrayList<String>());
    // downloads being simulated, and the screenshots taken
    private final Set<String> cancelled = new HashSet<>();
    private final Map<Integer, byte[]> shots = new HashMap<>();
    // the files the phone sent (FileUploadSocket), by their path on the box, with their bytes
    public final Map<String, byte[]> uploads = Collections.synchronizedMap(new HashMap<String, byte[]>());

    public TvBoxState() {
        long now = System.currentTimeMillis();
        addApp(new App(LAUNCHER, "Launcher", 10, "1.0", 30 * MB, 120 * MB, true));
        addApp(new App("tvbox.settings", "Settings", 10, "1.0", 12 * MB, 40 * MB, true));
        addApp(new App("tvbox.mediaplayer", "Media Player", 21, "2.1", 25 * MB, 90 * MB, true));
        addApp(new App(PACKAGE_NAME, "TV Assistant", versionCode, "1.2.0", 18 * MB, 60 * MB, false));
        addApp(new App("com.example.dolphintv", "海豚影视TV", 320, "3.2.0", 45 * MB, 210 * MB, false));
        running.addAll(List.of(LAUNCHER, PACKAGE_NAME, "com.example.dolphintv", "tvbox.mediaplayer"));
        addFile(INTERNAL + "/DCIM/Camera/IMG_0001.jpg", 2516582, 0, now);
        addFile(INTERNAL + "/DCIM/Camera/IMG_0002.jpg", 3250585, 0, now);
        addFile(INTERNAL + "/Movies/holiday.mp4", 350 * MB, 1260, now);
        addFile(INTERNAL + "/Music/song1.mp3", 6 * MB, 215, now);
        addFile(INTERNAL + "/Music/song2.mp3", 5 * MB, 188, now);
        addFile(INTERNAL + "/Download/tvbox-tools.apk", 12 * MB, 0, now);
        addFile(USB + "/Videos/film.mkv", 1434 * MB, 5400, now);
        addFile(USB + "/Music/track01.flac", 30 * MB, 260, now);
        addFile(USB + "/Photos/trip.jpg", 4 * MB, 0, now);
    }

    public synchronized void addApp(App app) {
        installed.put(app.packageName, app);
    }

    public synchronized void addFile(String path, long size, int duration, long modified) {
        files.put(path, new FileNode(path, size, duration, modified));
    }

    /**
     * Where a file the phone sends (its FileInfoEntity JSON) goes: its dirPath (a folder the
     * box's 92 answer named), else its rootPath, else the internal storage's Download folder.
     */
    public synchronized String uploadPath(JsonObject info) {
        String dir = !str(info, "dirPath").isEmpty() ? str(info, "dirPath")
                : !str(info, "rootPath").isEmpty() ? str(info, "rootPath") : INTERNAL + "/Download";
        return dir + "/" + str(info, "fileName");
    }

    /** Stores a file the phone sent: on the box's disk, and its bytes. */
    public synchronized void storeUpload(String path, byte[] data) {
        addFile(path, data.length, 0, System.currentTimeMillis());
        uploads.put(path, data);
    }

    /**
     * Answers one request. Returns false when the box has no model for ctrlType (no answer).
     */
    public synchronized boolean handle(int ctrl, JsonObject q, Out out) {
        switch (ctrl) {
            case 100: // hand-shake
                logins++;
                out.reply(100, login());
                return true;
            case 101: // the phone quits; the server closes the link
                return true;
            case 84: // the phone tells which box kind it took this box for
                phoneBoxId = num(q, "boxId");
                return true;
            case 30:
                out.reply(30, ram());
                return true;
            case 22: // clean memory; status false stops a clean, and a clean here is over at once
                if (bool(q, "status")) {
                    out.reply(22, o("cleanedPercent", cleanRam()));
                }
                return true;
            case 65:
                out.reply(65, managerLog());
                return true;
            case 69: // speed up (showToast 0): stop the cleanable apps one by one, telling the progress
                if (num(q, "showToast") == 0) {
                    speedUp(out);
                }
                return true;
            case 68: // depth speed test (showToast 0): after the test's run, tell the uplink's speed
                if (num(q, "showToast") == 0) {
                    long speed = uplinkSpeed;
                    out.later(1000, () -> out.reply(68, o("uploadSpeed", speed)));
                }
                return true;
            case 58: // the box's network: its Wi-Fi, address and the uplink's speed (KB/s), 0 while it is down
                out.reply(58, o("speed", online ? uplinkSpeed : 0, "status", online, "wifeName", wifiName, "ip", TvBoxServer.HOST));
                return true;
            case 78: // the traffic monitor's switch: each request turns it over (the hand-shake tells it); no answer
                flowSwitchStatus = flowSwitchStatus == 1 ? 0 : 1;
                return true;
            case 64: // type 0 asks, 1 sets
                if (num(q, "type") == 1) {
                    cleanTime = num(q, "cleanTime");
                    cleanStandard = lng(q, "cleanStandard");
                }
                out.reply(64, o("type", num(q, "type"), "cleanTime", cleanTime, "cleanStandard", cleanStandard));
                return true;
            case 56:
                out.reply(56, trash());
                return true;
            case 57:
                out.reply(57, o("cleanedTrash", cleanTrash()));
                return true;
            case 92:
                out.reply(92, o("data", disks()));
                return true;
            case 70:
                out.reply(70, fileSummary());
                return true;
            case 72:
                out.reply(72, fileList(num(q, "cataLogType")));
                return true;
            case 73: // a file played this way starts the file player, which tells what it plays (79)
                boolean operated = fileOperate(q);
                out.reply(73, o("operateResult", operated ? 1 : 0));
                if (operated && num(q, "operateType") == 1) out.reply(79, playerState(true, 0));
                return true;
            case 79:
                out.reply(79, media(q));
                return true;
            case 18:
                out.reply(26, openApp(str(q, "packageName")));
                return true;
            case 23: // open an app, fetching and installing it first when it is missing
                if (installed.containsKey(str(q, "packageName"))) {
                    out.reply(26, openApp(str(q, "packageName")));
                } else {
                    install(q, 0, out, () -> out.reply(26, openApp(str(q, "packageName"))));
                }
                return true;
            case 32: // install or update
                install(q, 0, out, null);
                return true;
            case 36:
                cancelled.add(str(q, "packageName"));
                return true;
            case 19:
                out.reply(27, uninstall(str(q, "packageName")));
                return true;
            case 41:
                for (JsonElement e : arr(q, "datas")) {
                    out.reply(27, uninstall(str(e.getAsJsonObject(), "packageName")));
                }
                return true;
            case 1:
            case 38:
                playList(q, out);
                return true;
            case 40: // the phone agreed to install the player that 39 named: install it, then play
                install(q, 1, out, () -> play(q, out));
                return true;
            case 43:
                key(num(q, "keyCode"), out);
                out.reply(42, o("ctrlType", num(q, "ctrlType")));
                return true;
            case 44: // reserve a live programme: kept for its reminder; no answer
                reservations.add(str(q, "playName") + "@" + str(q, "liveStation"));
                return true;
            case 45:
                int volume = num(q, "curVolume");
                if (q.has("curVolume") && volume >= 0) {
                    curVolume = Math.min(volume, maxVolume);
                    mute = false;
                } else {
                    volumeKey(num(q, "key"));
                }
                out.reply(401, voice());
                return true;
            case 301:
                out.reply(401, voice());
                return true;
            case 47:
                upnpPath = str(q, "path");
                upnpType = num(q, "upnpType");
                upnpState = "play";
                upnpBase = 0;
                upnpSince = System.currentTimeMillis();
                return true;
            case 48:
                upnpPlay(str(q, "play"));
                return true;
            case 49:
                upnpBase = parseTime(str(q, "seek"));
                upnpSince = System.currentTimeMillis();
                out.reply(50, o("position", formatTime(upnpPosition())));
                return true;
            case 55:
                input(num(q, "action"), str(q, "data"));
                return true;
            case 63:
                out.reply(63, screenshot(out.httpBase()));
                return true;
            case 24: // delete the downloaded install files of an app
                long freed = 0;
                for (FileNode f : apkFiles()) {
                    if (f.name().startsWith(str(q, "packageName") + "-")) {
                        files.remove(f.path);
                        freed += f.size;
                    }
                }
                out.reply(24, o("packageName", str(q, "packageName"), "cleanedSize", freed));
                return true;
            case 86:
                JsonObject opened = openApp(str(q, "packageName"));
                out.reply(86, o("packageName", str(q, "packageName"), "resultCode", num(opened, "resultCode")));
                return true;
            case 88: // short videos by id: play the one at position
                shortList = arr(q, "list");
                shortSource = str(q, "classification");
                playShort(num(q, "position"), out);
                return true;
            case 90: // 0 play, 1 pause, 2 seek to progressTime, 3 next, 4 last, 5 exit; 91 tells the state
                // (0: ended, 3: nothing to play, none before or after)
                if (num(q, "action") == 5) {
                    shortVideo = null;
                    shortPlaying = false;
                    out.reply(91, o("status", 0));
                    return true;
                }
                if (shortVideo != null && (num(q, "action") == 3 || num(q, "action") == 4)) {
                    int to = shortIndex + (num(q, "action") == 3 ? 1 : -1);
                    if (to >= 0 && to < shortList.size()) {
                        playShort(to, out);
                    } else {
                        out.reply(91, o("status", 3));
                    }
                    return true;
                }
                if (shortVideo != null) {
                    shortBase = num(q, "action") == 2 ? num(q, "progressTime") : shortPosition();
                    shortSince = System.currentTimeMillis();
                    if (num(q, "action") != 2) shortPlaying = num(q, "action") == 0;
                }
                out.reply(91, o("status", shortVideo == null ? 3 : shortPlaying ? 1 : 2));
                return true;
            case 83: // parental control: 0 asks, 1 starts a countdown of time ms, 2 cancels it
                if (num(q, "operateType") == 1 && lng(q, "time") > 0) {
                    parentEnd = System.currentTimeMillis() + lng(q, "time");
                } else if (num(q, "operateType") == 2) {
                    parentEnd = 0;
                }
                long left = Math.max(0, parentEnd - System.currentTimeMillis());
                out.reply(83, o("time", left, "operateType", num(q, "operateType"), "timeRuning", left > 0 ? 1 : 0));
                return true;
            case 51: // a voice event: 0 a command key, 2 nothing recognized, 3 a search keyword, 4 the helper shown/closed (no answer)
                speech.add(q);
                return true;
            case 82: // deep clean: the video ads' cache and the install packages go (no answer)
                depthClean();
                return true;
            default:
                return false;
        }
    }

    // hand-shake

    JsonObject login() {
        return o("versionCode", versionCode, "isPlayActivity", mediaPlaying || "play".equals(upnpState) || nowPlaying != null,
                "httpPort", httpPort, "ctrlType", ctrlMode, "tvDeviceId", tvDeviceId(), "packageName", PACKAGE_NAME,
                "isFirstInstall", logins == 1, "maxVolume", maxVolume, "curVolume", mute ? 0 : curVolume,
                "channelType", channelType, "channelNumber", channelNumber, "canRecord", false, "canScreenShot", true,
                "canScreenRecording", false, "canScreenProjection", false, "useToMuch", usedPercent() >= 80,
                "rootPath", INTERNAL, "screenshotsPath", INTERNAL + "/Pictures/Screenshots",
                "usbStatus", usbMounted ? 1 : 0, "flowSwitchStatus", flowSwitchStatus);
    }

    public String tvDeviceId() {
        return "TVBOX" + mac.replace(":", "");
    }

    // memory and cleaning

    public synchronized long usedMemory() {
        long used = systemMemory;
        for (String pkg : running) {
            App app = installed.get(pkg);
            if (app != null) used += app.ram;
        }
        return Math.min(used, totalMemory);
    }

    public synchronized int usedPercent() {
        return (int) (usedMemory() * 100 / totalMemory);
    }

    /** Running apps a clean may stop: not the launcher, not this TV side, not the one in front. */
    private List<App> cleanable() {
        List<App> list = new ArrayList<>();
        for (String pkg : running) {
            if (!pkg.equals(LAUNCHER) && !pkg.equals(PACKAGE_NAME) && !pkg.equals(foreground) && installed.containsKey(pkg)) {
                list.add(installed.get(pkg));
            }
        }
        return list;
    }

    JsonObject ram() {
        StringBuilder names = new StringBuilder();
        for (App app : cleanable()) {
            names.append(names.length() > 0 ? "," : "").append(app.appName);
        }
        return o("totalMemory", totalMemory, "availMemory", totalMemory - usedMemory(), "usedMemory", usedMemory(),
                "usedPercent", usedPercent(), "appNames", names.toString());
    }

    /** Stops the cleanable apps; returns the percentage points of memory freed. */
    public synchronized int cleanRam() {
        int before = usedPercent();
        long freed = 0;
        for (App app : cleanable()) {
            running.remove(app.packageName);
            freed += app.ram;
        }
        lastCleanTime = System.currentTimeMillis();
        lastCleanSize = freed;
        totalCleanSize += freed;
        lastCleanMemoryPercent = usedPercent();
        return before - lastCleanMemoryPercent;
    }

    /** Stops each cleanable app in turn and replies 69 with the percentage of them stopped so far. */
    private void speedUp(Out out) {
        List<App> apps = cleanable();
        if (apps.isEmpty()) {
            out.reply(69, o("percent", 100));
            return;
        }
        long freed = 0;
        for (int i = 0; i < apps.size(); i++) {
            running.remove(apps.get(i).packageName);
            freed += apps.get(i).ram;
            out.reply(69, o("percent", (i + 1) * 100 / apps.size()));
        }
        lastCleanTime = System.currentTimeMillis();
        lastCleanSize = freed;
        totalCleanSize += freed;
        lastCleanMemoryPercent = usedPercent();
    }

    private List<FileNode> apkFiles() {
        List<FileNode> list = new ArrayList<>();
        for (FileNode f : files.values()) {
            if (f.type() == APK && f.path.startsWith(INTERNAL + "/")) list.add(f);
        }
        return list;
    }

    private long memoryTrash() {
        long sum = 0;
        for (App app : cleanable()) sum += app.ram;
        return sum;
    }

    public synchronized long trashSize() {
        long apk = 0;
        for (FileNode f : apkFiles()) apk += f.size;
        return systemTrash + adTrash + softTrash + memoryTrash() + apk;
    }

    JsonObject trash() {
        long apk = 0;
        for (FileNode f : apkFiles()) apk += f.size;
        return o("systemTrash", systemTrash, "appTrash", apk, "TotalSize", trashSize(), "adTrash", adTrash,
                "softTrash", softTrash, "memoryTrash", memoryTrash(), "cleanApkSize", apk, "cleanApkNumber", apkFiles().size());
    }

    /** Deletes the APK files and the junk and stops the cleanable apps; returns the bytes freed. */
    public synchronized long cleanTrash() {
        long freed = trashSize();
        long ramFreed = memoryTrash();
        for (FileNode f : apkFiles()) files.remove(f.path);
        systemTrash = adTrash = softTrash = 0;
        cleanRam();
        lastCleanSize = freed;
        totalCleanSize += freed - ramFreed;
        return freed;
    }

    /** Deletes the APK files and the ad cache; returns the bytes freed. */
    public synchronized long depthClean() {
        long freed = adTrash;
        for (FileNode f : apkFiles()) {
            files.remove(f.path);
            freed += f.size;
        }
        adTrash = 0;
        lastCleanTime = System.currentTimeMillis();
        lastCleanSize = freed;
        totalCleanSize += freed;
        return freed;
    }

    JsonObject managerLog() {
        long now = System.currentTimeMillis();
        return o("lastCleanTime", lastCleanTime, "diffCleanTime", lastCleanTime == 0 ? 0 : now - lastCleanTime,
                "lastCleanSize", lastCleanSize, "totalCleanSize", totalCleanSize, "garbageSize", trashSize(),
                "memoryScore", 100 - usedPercent(), "availMemory", totalMemory - usedMemory(),
                "usedMemoryPercent", usedPercent(), "lastCleanMemoryPercent", lastCleanMemoryPercent);
    }

    // storage and files

    private long sizeUnder(String root) {
        long sum = 0;
        for (FileNode f : files.values()) {
            if (f.path.startsWith(root + "/")) sum += f.size;
        }
        return sum;
    }

    public synchronized long internalAvailable() {
        long apps = 0;
        for (App app : installed.values()) apps += app.size;
        return Math.max(0, internalTotal - internalSystem - apps - sizeUnder(INTERNAL));
    }

    public synchronized long usbAvailable() {
        return Math.max(0, usbTotal - sizeUnder(USB));
    }

    JsonArray disks() {
        JsonArray list = new JsonArray();
        boolean usbLarger = usbMounted && usbAvailable() > internalAvailable();
        list.add(o("rootPath", INTERNAL, "name", "Internal storage", "isLargest", !usbLarger, "isFake", false,
                "isPermission", true, "availableSpace", internalAvailable(), "diskTips", "", "dirPath", INTERNAL + "/Download"));
        if (usbMounted) {
            list.add(o("rootPath", USB, "name", "USB disk", "isLargest", usbLarger, "isFake", false,
                    "isPermission", true, "availableSpace", usbAvailable(), "diskTips", "", "dirPath", USB + "/Download"));
        }
        return list;
    }

    JsonObject fileSummary() {
        long[] num = new long[5], size = new long[5];
        for (FileNode f : files.values()) {
            if (!usbMounted && f.path.startsWith(USB + "/")) continue;
            num[f.type()]++;
            size[f.type()] += f.size;
        }
        double total = internalTotal + (usbMounted ? usbTotal : 0);
        return o("pictureNum", num[IMAGE], "videoNum", num[VIDEO], "musicNum", num[MUSIC], "apkNum", num[APK],
                "availableMemory", formatSize(internalAvailable()), "totalMemory", formatSize(internalTotal),
                "pictureRatio", ratio(size[IMAGE], total), "videoRatio", ratio(size[VIDEO], total),
                "musicRatio", ratio(size[MUSIC], total), "apkRatio", ratio(size[APK], total),
                "usbNumber", usbMounted ? 1 : 0, "usb1Memory", usbMounted ? formatSize(usbAvailable()) : "", "usb2Memory", "");
    }

    /**
     * cataLogType 1: the common folders of the internal storage; 2: the USB disk. Every folder
     * (fileType 6) and file under the root, each with its path.
     */
    JsonObject fileList(int cataLogType) {
        String root = cataLogType == 2 ? USB : INTERNAL;
        JsonArray list = new JsonArray();
        if (cataLogType != 2 || usbMounted) {
            Set<String> dirs = new TreeSet<>();
            for (String p : files.keySet()) {
                if (!p.startsWith(root + "/")) continue;
                for (int i = p.indexOf('/', root.length() + 1); i > 0; i = p.indexOf('/', i + 1)) dirs.add(p.substring(0, i));
            }
            for (String d : dirs) {
                list.add(o("fileName", d.substring(d.lastIndexOf('/') + 1), "filePath", d, "fileSize", 0, "fileType", 6));
            }
            for (FileNode f : files.values()) {
                if (!f.path.startsWith(root + "/")) continue;
                list.add(o("fileName", f.name(), "filePath", f.path, "fileSize", f.size, "fileType", f.type() == 0 ? 5 : f.type(),
                        "duration", f.duration, "modifyTime", f.modified));
            }
        }
        return o("cataLogType", cataLogType, "fileDirPath", root, "fileData", list);
    }

    /** operateType 1 opens (plays) filePath, 2 deletes filePath or every path of deletePathArray. */
    boolean fileOperate(JsonObject q) {
        int op = num(q, "operateType");
        if (op == 1) {
            return playFile(str(q, "filePath"), 0);
        }
        if (op == 2) {
            List<String> paths = new ArrayList<>();
            if (!str(q, "filePath").isEmpty()) paths.add(str(q, "filePath"));
            for (JsonElement e : arr(q, "deletePathArray")) paths.add(e.getAsString());
            boolean removed = false;
            for (String path : paths) {
                removed |= files.keySet().removeIf(p -> p.equals(path) || p.startsWith(path + "/"));
            }
            return removed;
        }
        return false;
    }

    // the file player (TvMediaReq, 79)

    private boolean playFile(String path, int position) {
        if (!files.containsKey(path)) return false;
        mediaPath = path;
        mediaBase = position;
        mediaSince = System.currentTimeMillis();
        mediaPlaying = true;
        return true;
    }

    public synchronized int mediaPosition() {
        if (mediaPath == null) return 0;
        int pos = mediaBase + (mediaPlaying ? (int) ((System.currentTimeMillis() - mediaSince) / 1000) : 0);
        int duration = files.containsKey(mediaPath) ? files.get(mediaPath).duration : 0;
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    JsonObject media(JsonObject q) {
        int op = num(q, "operateType");
        String path = str(q, "filePath");
        boolean ok = true;
        switch (op) {
            case 1:
                ok = playFile(path.isEmpty() ? String.valueOf(mediaPath) : path, num(q, "progress"));
                break;
            case 2:
                mediaBase = mediaPosition();
                mediaSince = System.currentTimeMillis();
                mediaPlaying = !mediaPlaying;
                ok = mediaPath != null;
                break;
            case 3:
                ok = mediaPath != null && playFile(mediaPath, num(q, "operateValue"));
                break;
            case 4:
            case 5:
                String next = sibling(mediaPath, op == 5 ? 1 : -1);
                ok = next != null && playFile(next, 0);
                break;
            case 6:
            case 7:
                int step = num(q, "operateValue") > 0 ? num(q, "operateValue") : 10;
                ok = mediaPath != null && playFile(mediaPath, Math.max(0, mediaPosition() + (op == 6 ? step : -step)));
                break;
            default:
                ok = false;
        }
        return playerState(ok, num(q, "fileType"));
    }

    /** The file player's report (79): the file's length and type, where it is, and whether it plays. */
    JsonObject playerState(boolean ok, int fileType) {
        FileNode f = mediaPath == null ? null : files.get(mediaPath);
        return o("operateResult", ok ? 1 : 0, "progress", mediaPosition(), "totalProgress", f == null ? 0 : f.duration,
                "fileType", f == null ? fileType : f.type(), "playState", mediaPlaying ? 0 : 1);
    }

    /** The file of the same type that comes step places after path in its folder, wrapping round. */
    private String sibling(String path, int step) {
        if (path == null) return null;
        String dir = path.substring(0, path.lastIndexOf('/') + 1);
        List<String> same = new ArrayList<>();
        for (FileNode f : files.values()) {
            if (f.path.startsWith(dir) && f.path.indexOf('/', dir.length()) < 0 && f.type() == typeOf(path)) same.add(f.path);
        }
        int i = same.indexOf(path);
        return i < 0 ? null : same.get(Math.floorMod(i + step, same.size()));
    }

    /** Stops the file player; returns the quit packet the TV sends (80), or null if nothing played. */
    private JsonObject quitMedia() {
        if (mediaPath == null) return null;
        JsonObject quit = o("quitType", typeOf(mediaPath));
        mediaPath = null;
        mediaPlaying = false;
        return quit;
    }

    // apps

    JsonObject openApp(String pkg) {
        App app = installed.get(pkg);
        if (app != null) {
            foreground = pkg;
            running.add(pkg);
        }
        return o("appId", app == null ? "" : app.appId, "packageName", pkg, "appName", app == null ? "" : app.appName,
                "resultCode", app == null ? 0 : 1, "type", 0);
    }

    JsonObject uninstall(String pkg) {
        App app = installed.get(pkg);
        boolean ok = app != null && !app.system && !pkg.equals(PACKAGE_NAME);
        if (ok) {
            installed.remove(pkg);
            running.remove(pkg);
            if (pkg.equals(foreground)) foreground = LAUNCHER;
        }
        return o("packageName", pkg, "appName", app == null ? "" : app.appName, "resultCode", ok ? 1 : 0);
    }

    /**
     * Fetches (the transfer is counted, not made: runs reach no address but 127.0.0.1) and installs
     * the app the request describes: 15 start, progress in quarters, complete; then 11 start and
     * success, and then runs andThen. type is sent along (1: a player installed for a play request).
     * An empty download URL, too little room (81 first) or a cancel (36) ends it with 15 status 3.
     */
    void install(JsonObject q, int type, Out out, Runnable andThen) {
        String pkg = str(q, "packageName");
        long size = lng(q, "appSize") > 0 ? lng(q, "appSize") : 16 * MB;
        JsonObject base = o("appId", str(q, "appId"), "packageName", pkg, "versionCode", num(q, "versionCode"),
                "versionName", str(q, "versionName"), "appName", str(q, "appName"), "type", type, "appSize", size);
        cancelled.remove(pkg);
        if (str(q, "downloadUrl").isEmpty() || pkg.isEmpty()) {
            out.reply(15, with(base, "status", 3, "progress", 0));
            return;
        }
        if (size * 2 > internalAvailable()) {
            out.reply(81, o("storageSpaceResult", 1, "storageSize", internalAvailable(), "versionCode", num(q, "versionCode"), "monitorType", 1));
            out.reply(15, with(base, "status", 3, "progress", 0));
            return;
        }
        out.reply(15, with(base, "status", 0, "progress", 0));
        step(q, base, size, 25, out, andThen);
    }

    private void step(JsonObject q, JsonObject base, long size, int progress, Out out, Runnable andThen) {
        out.later(150, () -> {
            synchronized (this) {
                String pkg = str(q, "packageName");
                if (cancelled.remove(pkg)) {
                    out.reply(15, with(base, "status", 3, "progress", progress - 25));
                } else if (progress < 100) {
                    out.reply(15, with(base, "status", 1, "progress", progress));
                    step(q, base, size, progress + 25, out, andThen);
                } else {
                    out.reply(15, with(base, "status", 2, "progress", 100));
                    out.reply(11, with(base, "status", 0, "downloadPath", ""));
                    String apk = INTERNAL + "/Download/" + pkg + "-" + num(q, "versionCode") + ".apk";
                    addFile(apk, size, 0, System.currentTimeMillis());
                    App app = new App(pkg, str(q, "appName"), num(q, "versionCode"), str(q, "versionName"), size * 2, 80 * MB, false);
                    app.appId = str(q, "appId");
                    addApp(app);
                    out.reply(11, with(base, "status", 1, "downloadPath", apk));
                    if (andThen != null) andThen.run();
                }
            }
        });
    }

    // playing a film: the first entry whose app is installed plays (13); with none, 39 names the
    // player to install, and the phone's 40 (the same JSON back) installs it and plays.

    void playList(JsonObject q, Out out) {
        JsonArray list = arr(q, "playList");
        if (list.size() == 0) return;
        JsonObject pick = null;
        for (JsonElement e : list) {
            JsonObject entry = e.getAsJsonObject();
            if (installed.containsKey(str(entry, "packageName"))
                    && (pick == null || str(entry, "packageName").equals(str(q, "playPackageName")))) {
                pick = entry;
            }
        }
        if (pick != null) {
            play(pick, out);
        } else {
            out.reply(39, list.get(0).getAsJsonObject().deepCopy());
        }
    }

    void play(JsonObject entry, Out out) {
        String pkg = str(entry, "packageName");
        if (!installed.containsKey(pkg)) return;
        foreground = pkg;
        running.add(pkg);
        nowPlaying = entry.deepCopy();
        App app = installed.get(pkg);
        out.reply(13, o("type", num(entry, "playType"), "appId", str(entry, "appId"), "packageName", pkg,
                "appName", app.appName, "versionCode", app.versionCode, "versionName", app.versionName,
                "videoId", str(entry, "videoId"), "playType", num(entry, "playType"), "videoType", str(entry, "videoType"),
                "videoNum", str(entry, "videoNum"), "playName", str(entry, "playName"), "url", str(entry, "url"),
                "id", str(entry, "id"), "isMute", mute, "lastIndex", num(entry, "lastIndex")));
    }

    // remote control

    void key(int keyCode, Out out) {
        keys.add(keyCode);
        volumeKey(keyCode);
        if (keyCode == 3 || keyCode == 4) { // HOME, BACK
            JsonObject quit = quitMedia();
            if (quit != null) {
                out.reply(80, quit);
            } else if (keyCode == 3 || nowPlaying != null || !LAUNCHER.equals(foreground)) {
                nowPlaying = null;
                foreground = LAUNCHER;
            }
        }
    }

    /** Android key codes: 24 volume up, 25 volume down, 164 mute. */
    private void volumeKey(int key) {
        if (key == 24) {
            curVolume = Math.min(maxVolume, curVolume + 1);
            mute = false;
        } else if (key == 25) {
            curVolume = Math.max(0, curVolume - 1);
            mute = false;
        } else if (key == 164) {
            mute = !mute;
        }
    }

    JsonObject voice() {
        return o("maxVolume", maxVolume, "curVolume", mute ? 0 : curVolume, "isMute", mute);
    }

    /** RsInputTextReq actions: 0 show the keyboard, 1 hide it, 2 type data, 3 delete a character. */
    void input(int action, String data) {
        if (action == 0) {
            keyboardShown = true;
        } else if (action == 1) {
            keyboardShown = false;
        } else if (action == 2) {
            texts.add(data);
            inputText.append(data);
        } else if (action == 3 && inputText.length() > 0) {
            inputText.setLength(inputText.length() - 1);
        }
    }

    // UPnP push

    void upnpPlay(String play) {
        if ("pause".equals(play) && "play".equals(upnpState)) {
            upnpBase = upnpPosition();
            upnpState = "pause";
        } else if ("resume".equals(play) && "pause".equals(upnpState)) {
            upnpSince = System.currentTimeMillis();
            upnpState = "play";
        } else if ("stop".equals(play)) {
            upnpState = "stop";
            upnpPath = null;
            upnpBase = 0;
        }
    }

    public synchronized int upnpPosition() {
        return upnpBase + ("play".equals(upnpState) ? (int) ((System.currentTimeMillis() - upnpSince) / 1000) : 0);
    }

    /** Plays the phone's short video at index from its start and tells the phone (89). */
    private void playShort(int index, Out out) {
        shortIndex = index;
        shortVideo = index < shortList.size() ? shortList.get(index).getAsString() : null;
        shortPlaying = shortVideo != null;
        shortBase = 0;
        shortSince = System.currentTimeMillis();
        if (shortVideo != null) out.reply(89, o("id", shortVideo, "sourceId", shortSource));
    }

    /** Seconds into the short video playing (PlayVideoToTvActivity hears it on UDP 33218). */
    public synchronized int shortPosition() {
        return shortBase + (shortPlaying ? (int) ((System.currentTimeMillis() - shortSince) / 1000) : 0);
    }

    // screenshots: a picture of the box's screen state, served by the HTTP server

    JsonObject screenshot(String httpBase) {
        int id = shots.size() + 1;
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(foreground.hashCode() & 0xffffff));
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.WHITE);
        g.fillRect(10, 160, 300 * (mute ? 0 : curVolume) / Math.max(1, maxVolume), 10);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            return o("canScreenShot", false, "screenUrl", "");
        }
        shots.put(id, png.toByteArray());
        addFile(INTERNAL + "/Pictures/Screenshots/Screenshot_" + id + ".png", png.size(), 0, System.currentTimeMillis());
        return o("canScreenShot", true, "screenUrl", httpBase + "/screenshot/" + id + ".png");
    }

    public synchronized byte[] screenshotPng(int id) {
        return shots.get(id);
    }

    /** Mounts or removes the USB disk; returns the packet the TV sends about it (93). */
    public synchronized JsonObject setUsbMounted(boolean mounted) {
        usbMounted = mounted;
        return o("status", mounted ? 1 : 0);
    }

    // helpers

    public static int typeOf(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp":
                return IMAGE;
            case "mp4": case "mkv": case "avi": case "ts": case "mov":
                return VIDEO;
            case "mp3": case "flac": case "wav": case "aac": case "m4a":
                return MUSIC;
            case "apk":
                return APK;
            default:
                return 0;
        }
    }

    static String formatSize(long bytes) {
        return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * MB));
    }

    static double ratio(long part, double total) {
        return Math.round(part / total * 10000) / 10000.0;
    }

    static int parseTime(String hms) {
        int sec = 0;
        for (String part : hms.split(":")) {
            try {
                sec = sec * 60 + Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return sec;
            }
        }
        return sec;
    }

    static String formatTime(int sec) {
        return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }

    static JsonObject o(Object... kv) {
        JsonObject json = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof Number) json.addProperty(k, (Number) v);
            else if (v instanceof Boolean) json.addProperty(k, (Boolean) v);
            else if (v instanceof JsonElement) json.add(k, (JsonElement) v);
            else if (v != null) json.addProperty(k, v.toString());
        }
        return json;
    }

    static JsonObject with(JsonObject base, Object... kv) {
        JsonObject json = base.deepCopy();
        JsonObject more = o(kv);
        for (String k : more.keySet()) json.add(k, more.get(k));
        return json;
    }

    static JsonObject parse(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String str(JsonObject q, String k) {
        JsonElement e = q.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    static long lng(JsonObject q, String k) {
        try {
            return q.has(k) && q.get(k).isJsonPrimitive() ? q.get(k).getAsLong() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int num(JsonObject q, String k) {
        return (int) lng(q, k);
    }

    static boolean bool(JsonObject q, String k) {
        JsonElement e = q.get(k);
        return e != null && e.isJsonPrimitive() && ("true".equalsIgnoreCase(e.getAsString()) || "1".equals(e.getAsString()));
    }

    static JsonArray arr(JsonObject q, String k) {
        JsonElement e = q.get(k);
        if (e != null && e.isJsonPrimitive()) e = parse("{\"a\":" + e.getAsString() + "}").get("a");
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
