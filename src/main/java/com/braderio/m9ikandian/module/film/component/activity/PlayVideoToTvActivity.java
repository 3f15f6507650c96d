/*
 * Mirrors and controls a video playing on a TV. init registers the screen as a TvConnection packet
 * listener, fills the views from PlayVideoManager's current video and starts ReceiveThread. That
 * thread reads UDP datagrams holding the playback position in seconds and passes them to a
 * main-thread Handler that moves the seek bar. Button presses and seek-bar releases become
 * PlayShortVideoActionReq packets through sendAction, while packets from the TV set isPlaying and
 * redraw through updateVideoInfo. The running flag and socket are shared with the thread, and
 * release clears them on both finish and onDestroy.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.annotation.Nullable;
import app.common.AppContext;
import app.common.ToastUtil;
import app.common.UrlUtils;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import app.common.lifecycle.LifecycleHelper;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;
import app.discovery.DeviceSearcher;
import app.main.module.film.R;
import app.main.module.film.manager.PlayVideoManager;
import app.main.util.ImageLoader;
import com.alibaba.android.arouter.launcher.ARouter;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.requst.PlayShortVideoActionReq;
import com.braderio.m9ikandian.model.connect.packet.response.GetTvPlayVideoInfoResp;
import com.braderio.m9ikandian.model.connect.packet.response.TaoVideoExistResp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Formatter;
import java.util.Locale;

public class PlayVideoToTvActivity extends BaseActivity implements View.OnClickListener,PlayerListener ,SeekBar.OnSeekBarChangeListener{

    public static final String TAG = "PlayVideoToTvActivity";
    public ImageView nextButton,playButton,lastButton;
    public TextView seekBarTextView,totalTextView;
    public LifecycleHelper presenter;
    public RelativeLayout videoInfoLayout;
    public TextView title,authorText,tipsText,videoNameText,videoTipsText,existText,relationTitle;
    public ImageView coverImage;
    public GetTvPlayVideoInfoResp videoInfo;
    public ImageView back;
    public SeekBar seekBar;
    /**
     * Starts true, so the play button first shows the stop icon. togglePlay flips it locally, and
     * onPacketReceived sets it from TV packets.
     */
    public boolean isPlaying=true;
    /**
     * Last seek bar position in seconds, set by onProgressChanged on every change, including those
     * the Handler makes; sendAction reads it only for action 2.
     */
    public int progressTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_video_to_tv;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Registers this screen as PlayerListener so TV packets reach onPacketReceived, until onDestroy.
        TvConnection.getInstance().addPacketListener(this);
        WindowManager windowManager = getWindowManager();
        presenter = LifecycleHelper.newInstance();
        presenter.attach(this,windowManager);
        initView();
        updateVideoInfo();
        // The receiver starts after initView, so the Handler it feeds always finds seekBar and
        // seekBarTextView set.
        receiveThread = new ReceiveThread();
        receiveThread.start();
    }

    private void initView() {
        nextButton = (ImageView) findView(R.id.iv_upnp_music_next);
        playButton = (ImageView) findViewById(R.id.iv_upnp_music_play);
        lastButton = (ImageView) findViewById(R.id.iv_upnp_music_last);
        seekBarTextView = (TextView) findView(R.id.tv_curent_time);
        totalTextView = (TextView) findView(R.id.tv_total_time);
        seekBar = (SeekBar) findView(R.id.sb_video);
        videoInfoLayout = (RelativeLayout) findView(R.id.rl_video_info);
        title = (TextView) findView(R.id.tv_title);
        tipsText = (TextView) findView(R.id.tv_tips);
        authorText = (TextView) findView(R.id.tv_author);
        coverImage = (ImageView) findView(R.id.iv_cover);
        videoNameText = (TextView) findView(R.id.tv_video_title);
        videoTipsText = (TextView) findView(R.id.tv_video_tips);
        existText = (TextView) findView(R.id.tv_exist);
        back = (ImageView) findView(R.id.iv_back);
        relationTitle = (TextView) findView(R.id.tv_relation_tip);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        seekBar.setEnabled(true);
        seekBar.setOnSeekBarChangeListener(this);
        videoInfoLayout.setOnClickListener(this);
        existText.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * With no current video nothing is redrawn, not even the play icon. The icon follows
     * isPlaying, so callers set that flag before calling.
     */
    private void updateVideoInfo() {
        videoInfo = PlayVideoManager.getInstance(this).getCurrentPlayVideoInfo();
        if(videoInfo==null){
            return;
        }
        playButton.setImageResource(isPlaying?R.mipmap.icon_upnp_stop:R.mipmap.icon_upnp_play);
        videoInfo = PlayVideoManager.getInstance(this).getCurrentPlayVideoInfo();
        // A relevanceState of "1" shows both the related-title label and the clickable info block
        // that opens the movie detail; any other value hides both.
        relationTitle.setVisibility(videoInfo.getRelevanceState().equals("1") ? View.VISIBLE : View.GONE);
        videoInfoLayout.setVisibility(videoInfo.getRelevanceState().equals("1") ? View.VISIBLE : View.GONE);
        title.setText(videoInfo.getVideoName() + "");
        tipsText.setText(videoInfo.getVideoYear() + " | " + videoInfo.getVideoType() + " | " + videoInfo.getVideoArea());
        authorText.setText(TextUtils.isEmpty(videoInfo.getVideoActor())?"主演 不详":"主演 " + videoInfo.getVideoActor());
        videoNameText.setText(videoInfo.getTitle());
        // Marquee scrolling needs a single line plus the selected and focusable states; a repeat
        // limit of -1 scrolls without end.
        videoNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        videoNameText.setSingleLine(true);
        videoNameText.setSelected(true);
        videoNameText.setFocusable(true);
        videoNameText.setFocusableInTouchMode(true);
        videoNameText.setMarqueeRepeatLimit(-1);
        videoTipsText.setText("正在电视上播放");
        ImageLoader.load(AppContext.mContext, videoInfo.getVideoImg(), coverImage, R.mipmap.image_load_error);
        // A length such as "12:34" becomes a seek bar maximum of 754 seconds, and an empty length
        // gives 0. If parsing throws, the label falls back to 00:00 and the previous maximum
        // stays.
        int progress = 0;
        try{
            totalTextView.setText(TextUtils.isEmpty(videoInfo.getVideoLength())?"00:00":videoInfo.getVideoLength());
            progress = TextUtils.isEmpty(videoInfo.getVideoLength())?0:parseDuration(videoInfo.getVideoLength());
            seekBar.setMax(progress);
        }catch (Exception e){
            totalTextView.setText("00:00");
        }
    }

    /**
     * Reads the first two colon-separated fields as minutes and seconds, so "05:30" gives 5*60+30
     * = 330. A string without a colon returns 0, and non-numeric fields throw to the caller.
     */
    private int parseDuration(String duration){
        String[] split = duration.split(":");
        if(split!=null&split.length>1){
            return Integer.valueOf(split[0])*60+Integer.valueOf(split[1]);
        }
        return 0;
    }

    /**
     * Next, last and exit send actions 3, 4 and 5. Exit also clears the manager's play state
     * before closing, while back only closes.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_upnp_music_next) {
            sendAction(3);
        } else if (id == R.id.iv_upnp_music_play) {
            togglePlay();
        } else if (id == R.id.iv_upnp_music_last) {
            sendAction(4);
        } else if (id == R.id.rl_video_info) {
            openMovieDetail();
        } else if (id == R.id.tv_exist) {
            sendAction(5);
            PlayVideoManager.getInstance(this).exitPlay();
            finish();
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * The flag flips before the icon is drawn and the action is sent, so the two agree: playing
     * shows the stop icon and sends 0, paused shows the play icon and sends 1.
     */
    private void togglePlay() {
        isPlaying = !isPlaying;
        playButton.setImageResource(isPlaying?R.mipmap.icon_upnp_stop:R.mipmap.icon_upnp_play);
        sendAction(isPlaying?0:1);
    }

    public void sendAction(int action) {
        PlayShortVideoActionReq playShortVideoActionReq = new PlayShortVideoActionReq();
        playShortVideoActionReq.action = action;
        if(action==2) playShortVideoActionReq.progressTime = progressTime;
        TvConnection.getInstance().sendPacket(playShortVideoActionReq);
    }

    /**
     * Appends "&fastPlay=1" to the current video's local link and routes to the movie detail
     * screen with two URLs built from it: buildUrl with false as noTokenUrl and with true as the
     * navigate URL.
     */
    public void openMovieDetail() {
        videoInfo = PlayVideoManager.getInstance(this).getCurrentPlayVideoInfo();
        String localLinks = videoInfo.getLocalLinks()+"&fastPlay=1";
        String noTokenUrl = UrlUtils.buildUrl(localLinks,false);
        String currentUrl = UrlUtils.buildUrl(localLinks,true);
        ARouter.getInstance().build("/module_film/movie_detail")
                .withString("extra_navigate_url", currentUrl)
                .withString("noTokenUrl", noTokenUrl)
                .navigation();
    }

    /**
     * release runs here so the receiver stops as soon as the screen starts closing; the exit
     * animation is set right after super.finish() so it applies to this close.
     */
    @Override
    public void finish() {
        super.finish();
        release();
        overridePendingTransition(R.anim.push_static_out, R.anim.push_control_out);
    }

    // what carries the playback position in seconds sent by the TV
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            seekBar.setProgress(msg.what);
            seekBarTextView.setText(formatTime(msg.what));
        }
    };
    public ReceiveThread receiveThread;
    /**
     * Both fields are volatile because ReceiveThread reads them while release writes them from the
     * UI thread.
     */
    public volatile boolean running = true;
    public volatile DatagramSocket socket = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvConnection.getInstance().removePacketListener(this);
        presenter.release();
        release();
    }

    /**
     * running is cleared before the socket closes. When the blocked receive then fails on the
     * closed socket, the loop test sees false and the thread ends.
     */
    private void release() {
        running = false;
        if(socket!=null)socket.close();
        if(receiveThread!=null) receiveThread.interrupt();
    }

    /**
     * Control type 89 marks playback as running and redraws. Type 91 carries a TaoVideoExistResp
     * whose status picks the reaction. Other types are only logged.
     */
    @Override
    public void onPacketReceived(BasePacket basePacket) {
        Log.d(TAG, "onReceive: "+basePacket.getCtrlType());
        switch (basePacket.getCtrlType()){
            case 89:
                isPlaying = true;
                updateVideoInfo();
                break;
            case 91:
                // Status 0 clears the manager's play state without closing this screen, and 3
                // shows a toast. Status 2 sets paused and 1 sets playing, each with a redraw.
                // Other values do nothing.
                int playType = ((TaoVideoExistResp) basePacket).status;
                if(playType==0){
                    PlayVideoManager.getInstance(this).exitPlay();
                }else if(playType==3){
                    ToastUtil.show(this,"没有上一集了");
                }else if(playType==2){
                    isPlaying = false;
                    updateVideoInfo();
                }else if(playType==1){
                    isPlaying = true;
                    updateVideoInfo();
                }
                break;
        }
    }

    /**
     * Runs for both drags and the Handler's setProgress calls, so progressTime holds whichever
     * moved the bar last.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seekBarTextView.setText(formatTime(progress));
        progressTime = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * A seek is sent once, on release, with the position stored by the last onProgressChanged.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        sendAction(2);
    }

    /**
     *
     * @param time seconds
     * @return
     */
    private String formatTime(int time) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(formatBuilder, Locale.getDefault());
        // Splits seconds into two-digit hours, minutes and seconds, so 3725 gives 01:02:05. Hours
        // do not wrap: 360000 gives 100:00:00.
        int totalSeconds = time;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }



    /**
     * Binds UDP port 33218 on first use, then blocks on datagrams of up to 1024 bytes. Only a
     * datagram whose sender equals DeviceSearcher.currentDev's IP is parsed as a decimal integer
     * and posted as the Handler's what. Any exception, such as a bind failure, a non-numeric
     * payload or the socket closing, is swallowed, and the loop repeats while running holds.
     */
    class ReceiveThread extends Thread{
        @Override
        public void run() {
            super.run();
            while (running){
                try {
                    if(socket==null) socket = new DatagramSocket(33218);
                    // release may clear running while the socket is being opened; this closes the
                    // new socket before the thread blocks on it.
                    if(!running){ socket.close(); break; }
                    byte[] b = new byte[1024];
                    DatagramPacket datagramPacket = new DatagramPacket(b, b.length);
                    socket.receive(datagramPacket);
                    InetAddress address = datagramPacket.getAddress();
                    System.out.println("接收的ip地址" + address.getHostAddress() + "|" + DeviceSearcher.currentDev.getIp());
                    System.out.println("接收的端口::" + datagramPacket.getPort());
                    if (address.getHostAddress().equals(DeviceSearcher.currentDev.getIp())) {
                        handler.sendEmptyMessage(Integer.parseInt(new String(b,0,datagramPacket.getLength())));
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
