/*
 * Plays a playlist on the TV through one shared background thread. Each pass may advance the
 * playlist, then sends the current item's URL (local server address plus item path) to the TV over
 * TvConnection and tells the local server which path to serve. It then waits in one-second steps:
 * images until skipped or, under auto-next, for waitSeconds, and audio or video until the position
 * fed in through setSeekPosition reaches the duration or signals stop. Control methods only change
 * fields the loop reads between sleeps. start launches the server on port 53254 and the thread,
 * and release ends both.
 */
package app.tv.media;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.common.AppConfig;
import app.tv.adb.TvConnection;
import app.util.NetworkAddress;
import app.util.PlaybackFlags;
import app.upnp.server.UpnpServer;

import com.braderio.m9ikandian.base.entity.IconifiedText;
import com.braderio.m9ikandian.model.connect.packet.requst.UpnpPathReq;
import com.braderio.m9ikandian.model.connect.packet.requst.UpnpSeekReq;
import com.braderio.m9ikandian.model.connect.packet.requst.UpnpStartPauseReq;

import java.util.ArrayList;
import java.util.Random;

public class UpnpPlayer implements Runnable {

    public final String TAG = UpnpPlayer.class.getName();
    public UpnpServer renderer;
    /**
     * Set by next() or by the image auto-advance. It ends the current item's wait loop, which
     * clears it again.
     */
    public boolean skipRequested = false;
    public Context mContext;
    public String baseUrl = null;
    /**
     * A copy of the list given to setPlaylist. clearState sets it to null, after which advance
     * does nothing until setPlaylist creates a new one.
     */
    public ArrayList<IconifiedText> playlist = new ArrayList<>();
    public IconifiedText currentItem;
    public int currentIndex;
    public IconifiedText placeholderItem = new IconifiedText();

    public boolean running;        // 是否正在运行
    public Thread thread;

    // INTERFATCE CALLBAKCS:
    public UpnpPlayerListener listener;
    public static final String MIME_VIDEO = "video/mp4";
    public static final String MIME_AUDIO = "audio/mp3";
    public static final String MIME_IMAGE = "image/jpeg";

    public interface UpnpPlayerListener {
        void onIndexChanged(int index);

        void onProgress(int leng, int duration);

        void onMusicTitle(String title);

    }
    public static UpnpPlayer mInstance;

    private void sendPath(String path) {
        UpnpPathReq req = new UpnpPathReq();
        req.upnpPath = path;
        TvConnection.getInstance().sendPacket(req);
    }

    /**
     * Counts seconds in the count field. With auto-next and waitSeconds 5, the fifth pass sets
     * skipRequested and the sixth returns, so the image shows about 5 seconds. Without auto-next
     * it waits until next() or release.
     */
    private void playImage(IconifiedText item) {
        Log.e(TAG, "upnp is playImage");
        // Built once from the local IP and server port. release clears it so the next start
        // rebuilds it.
        if (baseUrl == null) {
            baseUrl = "http://" + NetworkAddress.getLocalIp(mContext)
                    + ":" + renderer.getPort();
            Log.e(TAG, "m_PrevPositive is " + baseUrl);
        }
        String m_Path = baseUrl + item.getPath();
        sendPath(m_Path);
        renderer.setPath(item.getPath());
        Log.e(TAG, "fullPath = " + m_Path);

        item.setState(1);

        count = 0;
        while (true) {
            try {
                if (skipRequested) {
                    skipRequested = false;
                    return;
                }
                count++;
                if (autoNextEnabled && count == waitSeconds) {
                    skipRequested = true;
                    count = 0;
                }

                if (stopped)
                    return;
                SystemClock.sleep(1000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nulls currentItem, so once the current wait ends the run loop idles until an item is set
     * again.
     */
    private void clearState() {
        if (currentItem != null)
            currentItem = null;
        if (playlist != null)
            playlist = null;
    }

    /**
     * Clears seekPosition first so a position left over from the last item does not end this one.
     */
    private void playMedia(IconifiedText item) {

        seekPosition = "";
        String m_Path = null;
        int duration = 0;
        int s_leng = 0;
        //是否为第一次运行
        boolean isRunOne = true;
        if (TextUtils.equals(item.getMimeType(), MIME_AUDIO)) {
            musicMode = true;
            PlaybackFlags.stopRequested = false;
            Log.e(TAG, "upnp is playMusic");
            duration = item.getDuration();
            if (listener != null) {
                listener.onMusicTitle(item.getText());
            }
        } else {
            musicMode = false;
            duration = item.getDuration();
            Log.e(TAG, "upnp is playVideo");
        }
        Log.e(TAG, item.getPath());
        if (baseUrl == null) {
            baseUrl = "http://" + NetworkAddress.getLocalIp(mContext)
                    + ":" + renderer.getPort();
            Log.e(TAG, "m_PrevPositive is " + baseUrl);

        }
        m_Path = baseUrl + item.getPath();
        sendPath(m_Path);
        renderer.setPath(item.getPath());
        Log.e(TAG, "push success is ok fullPath = " + m_Path);
        item.setState(1);
        int count = 1;
        while (true) {
            try {

                if (skipRequested) {
                    skipRequested = false;
                    Log.e(TAG, "++++  mClear || mSeek=");
                    return;
                }
                // A non-numeric string throws NumberFormatException, which the catch below logs.
                s_leng = 0;
                if (seekPosition != null && !seekPosition.isEmpty()) {
                    s_leng = Integer.parseInt(seekPosition);
                }
                Log.e(TAG, "++++  s_leng=" + s_leng + "  duration=" + duration + " isRunOne=" + isRunOne + " count=" + count);

                // A value of -1 is looked at only on every fifth pass. count starts at 1, so those
                // are passes 5, 10 and so on.
                if (s_leng != -1 || count % 5 == 0) {
                    // 停止
                    if (s_leng == -10) {
                        Log.e(TAG, "Received STOP signal, out!");
                        this.seekPosition = "0";
                        return;
                    }

                    // The first pass always reports. A duration of 0 or less is unknown and never
                    // ends the item, which plays until stop or next. Later passes report only
                    // positions other than 0 and -1.
                    if (isRunOne || (!isRunOne && (s_leng != 0) && (s_leng != -1))) {
                        Log.e(TAG, String.format("s_leng is %d duration is %d", s_leng, duration));
                        // For example, with duration 240, a reported 240 ends the item and resets
                        // seekPosition to "0" for the next one.
                        if (duration > 0 && s_leng >= duration) {
                            this.seekPosition = "0";
                            return;
                        } else {
                            if (listener != null) {
                                listener.onProgress(s_leng, duration); //更新媒体状态
                            }
                        }
                    }
                    isRunOne = false;
                }
                if (stopped)
                    return;
                count++;
                SystemClock.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Creates one shared player lazily.
     */
    public static UpnpPlayer getInstance() {
        if (mInstance == null) {
            mInstance = new UpnpPlayer();
        }
        return mInstance;
    }

    /**
     * With nextPending set, the index stays and only the listener is told. Otherwise repeatAll
     * steps forward and wraps (with 3 items, index 2 becomes 0), and shuffle picks a random index,
     * possibly the same one. With neither mode, the same item plays again.
     */
    private void advance() {
        if (playlist == null) {
            return;
        }
        if (playlist.size() == 0) {
            return;
        }
        if (!nextPending) {
            if (repeatAll) {
                currentIndex++;
                if (currentIndex < playlist.size())
                    currentItem = playlist.get(currentIndex);
                else {
                    currentIndex = 0;
                    currentItem = playlist.get(currentIndex);
                }
            } else if (shuffleEnabled) {
                currentIndex = new Random().nextInt(playlist.size());
                currentItem = playlist.get(currentIndex);
            }
        }
        // Cleared so a hold from requestNext affects only one advance.
        nextPending = false;
        if (listener != null) {
            listener.onIndexChanged(currentIndex);
        }
    }

    /**
     * Does nothing when UPnP is off. It restarts the server if it is missing or not listening, and
     * starts a thread only if none exists.
     */
    public void start(Context context) {
        if (!AppConfig.upnpEnabled) {
            return;
        }
        mContext = context;
        if (renderer == null) {
            renderer = UpnpServer.startServer(53254);
        }

        if (!isRendererReady()) {
            renderer = UpnpServer.startServer(53254);
        }

        if (thread == null) {
            // Reset before starting so the loop runs again after an earlier release.
            stopped = false;
            thread = new Thread(this);

            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    /**
     * Only sends the request to the TV and leaves seekPosition unchanged.
     */
    public void seek(String s) {
        UpnpSeekReq req = new UpnpSeekReq();
        req.seek = s;
        TvConnection.getInstance().sendPacket(req);
    }

    public void setSeekPosition(String s) {
        this.seekPosition = s;
    }

    public void setWaitSeconds(int s) {
        this.waitSeconds = s;
    }

    /**
     * Sends stop only while connected. The local wait loop keeps running until -10 arrives through
     * setSeekPosition or next() is called.
     */
    public void stopPlayback() {

        if (TvConnection.getInstance().isConnected()) {
            UpnpStartPauseReq req = new UpnpStartPauseReq();
            req.play = "stop";
            TvConnection.getInstance().sendPacket(req);
        }
    }

    public void stopDevice() {
        if (renderer != null) {
            renderer.stopServer();
        }
    }

    public void reset() {
        stopPlayback();
        clearState();
    }

    public void resetModes() {
        autoNextEnabled = false;
        repeatAll = false;
        shuffleEnabled = false;
    }

    public ArrayList<IconifiedText> getPlaylist() {
        return playlist;
    }

    public boolean isRendererReady() {
        if (renderer != null) {
            return renderer.isListening();
        }
        return false;
    }

    public void resetCount() {
        count = 0;
    }

    public void requestNext() {
        nextPending = true;
    }

    /**
     * An empty list or an out-of-range index is ignored. Otherwise the items are copied into the
     * player's own list.
     */
    public void setPlaylist(ArrayList<IconifiedText> list, int idx) {
        if (list.size() == 0) {
            return;
        }
        if (list != null && idx < list.size() && idx >= 0) {
            if (playlist == null) {
                playlist = new ArrayList<>();
            }
            playlist.clear();
            playlist.addAll(list);
            currentIndex = idx;
            currentItem = playlist.get(currentIndex);
        }
    }

    public void setCurrentItem(IconifiedText item, int idx) {
        currentItem = item;
        currentIndex = idx;
    }

    public void setListener(UpnpPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Seconds elapsed for an image, reset by resetCount and enableAutoNext. playMedia keeps its
     * own local counter.
     */
    public int count;
    public boolean stopped;
    public boolean autoNextEnabled = false;
    public boolean repeatAll = false;        // 是否全部重复
    public boolean shuffleEnabled = false;        // 是否打乱顺序
    /**
     * Seconds an image stays up under auto-next.
     */
    public int waitSeconds = 5;
    public boolean nextPending = false;
    /**
     * A position string: null or empty means no report, -1 is looked at only every fifth pass, and
     * -10 stops the item.
     */
    public String seekPosition;
    public boolean musicMode = false;

    /**
     * Resets count so the current image gets the full wait.
     */
    public void enableAutoNext() {
        autoNextEnabled = true;
        count = 0;
    }

    public void next() {
        skipRequested = true;
    }

    public void pause() {
        UpnpStartPauseReq req = new UpnpStartPauseReq();
        req.play = "pause";
        TvConnection.getInstance().sendPacket(req);
    }

    public void resume() {
        UpnpStartPauseReq req = new UpnpStartPauseReq();
        req.play = "resume";
        TvConnection.getInstance().sendPacket(req);
    }

    @Override
    public void run() {
        Log.e(TAG, "upnp runing give me gun");
        while (!stopped) {
            // The lock is held through each whole playback, but no other method shown takes it.
            synchronized (this) {
                if (autoNextEnabled)
                    advance();
                if (currentItem != null) {
                    running = true;
                    // 2 while an item is playing, 4 while idle.
                    AppConfig.upnpState = 2;
                    if (TextUtils.equals(currentItem.getMimeType(), MIME_IMAGE)) {
                        playImage(currentItem);
                        // playImage does not set musicMode, so it is cleared here after an image.
                        musicMode = false;
                    } else {
                        playMedia(currentItem);
                    }
                } else {
                    AppConfig.upnpState = 4;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Log.e(TAG, "upnp stoped just back ");
        running = false;
    }

    /**
     * stopped ends the wait loops within one sleep step. The thread is nulled so start creates a
     * new one.
     */
    public void release() {
        stopped = true;

        if (baseUrl != null) {
            baseUrl = null;
        }

        if (thread != null) {
            thread.interrupt();
            thread = null;
        }

        if (renderer != null) {
            renderer.stopServer();
            renderer = null;
        }

    }

    /**
     * 去除http地址的头
     */
    public String stripPrefix(String url, String prefix) {
        int size = prefix.length();
        if (url.indexOf(prefix) >= 0) {
            return url.substring(size + 1, url.length());
        }
        return url;
    }
}
