/*
 * Maps integer packet type codes to new, empty packet objects of the matching request or response
 * class, so a caller holding only a code can get an instance to work with. The int constants form
 * the code table, and createPacket switches on them to return a fresh object on each call, with no
 * state kept between calls. createPacket only constructs the object and sets no fields itself;
 * filling it is left to the packet class, as UpnpPositionPacket does in paramDecode. Codes without
 * a case, such as SHOW_MAIN_SCREEN_REQ (2) or QUIT_REQ (101), yield null, so callers must check
 * the result.
 */
package com.braderio.m9ikandian.model.connect.packet;

import com.braderio.m9ikandian.model.connect.packet.requst.CancelDownloadReq;
import com.braderio.m9ikandian.model.connect.packet.requst.CaptureReq;
import com.braderio.m9ikandian.model.connect.packet.requst.CleanUpApk;
import com.braderio.m9ikandian.model.connect.packet.requst.DepthSpeedTestReq;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvDiskInfo;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvManagerLogReq;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvRAMReq;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvTimedCleanupReq;
import com.braderio.m9ikandian.model.connect.packet.requst.OpenAppReq;
import com.braderio.m9ikandian.model.connect.packet.requst.PlayListReq;
import com.braderio.m9ikandian.model.connect.packet.requst.PlayShortVideoActionReq;
import com.braderio.m9ikandian.model.connect.packet.requst.PlayShortVideoPacket;
import com.braderio.m9ikandian.model.connect.packet.requst.RsInputTextReq;
import com.braderio.m9ikandian.model.connect.packet.requst.ScrenShotReq;
import com.braderio.m9ikandian.model.connect.packet.requst.StartUpAppReq;
import com.braderio.m9ikandian.model.connect.packet.requst.TvFileListReq;
import com.braderio.m9ikandian.model.connect.packet.requst.TvFileOperateReq;
import com.braderio.m9ikandian.model.connect.packet.requst.TvFileReq;
import com.braderio.m9ikandian.model.connect.packet.requst.TvMediaReq;
import com.braderio.m9ikandian.model.connect.packet.requst.TvSpeedCleanReq;
import com.braderio.m9ikandian.model.connect.packet.requst.TvVoiceReq;
import com.braderio.m9ikandian.model.connect.packet.requst.UnInstallAppReq;
import com.braderio.m9ikandian.model.connect.packet.requst.UpdateOtherAppReq;
import com.braderio.m9ikandian.model.connect.packet.response.CanUpdateResp;
import com.braderio.m9ikandian.model.connect.packet.response.CleanTvTrashResp;
import com.braderio.m9ikandian.model.connect.packet.response.DownloadStatusResp;
import com.braderio.m9ikandian.model.connect.packet.response.GetTvAutoMemResp;
import com.braderio.m9ikandian.model.connect.packet.response.GetTvCacheResp;
import com.braderio.m9ikandian.model.connect.packet.response.GetTvNetSpeedResp;
import com.braderio.m9ikandian.model.connect.packet.response.GetTvPlayVideoInfoResp;
import com.braderio.m9ikandian.model.connect.packet.response.GetTvTrashResp;
import com.braderio.m9ikandian.model.connect.packet.response.InstallResp;
import com.braderio.m9ikandian.model.connect.packet.response.IsPlayingResp;
import com.braderio.m9ikandian.model.connect.packet.response.NetScanResp;
import com.braderio.m9ikandian.model.connect.packet.response.ParentCtrlResp;
import com.braderio.m9ikandian.model.connect.packet.response.PlayResultResp;
import com.braderio.m9ikandian.model.connect.packet.response.RsSizeVaryResp;
import com.braderio.m9ikandian.model.connect.packet.response.SelPlayResp;
import com.braderio.m9ikandian.model.connect.packet.response.StorageSpaceResp;
import com.braderio.m9ikandian.model.connect.packet.response.TaoVideoExistResp;
import com.braderio.m9ikandian.model.connect.packet.response.TvFilePlayQuitResp;
import com.braderio.m9ikandian.model.connect.packet.response.TvNeedUpdateResp;
import com.braderio.m9ikandian.model.connect.packet.response.TvReScrenResp;
import com.braderio.m9ikandian.model.connect.packet.response.TvVoiceResp;
import com.braderio.m9ikandian.model.connect.packet.response.UdiskInfoResp;
import com.braderio.m9ikandian.model.connect.packet.response.UnInstallResp;

/**
 * Holds only static constants and one static method, so it is used without creating an instance.
 */
public class PacketFactory {
    /**
     * Each int constant is a packet type code, and every value used as a case label in
     * createPacket must stay distinct, because Java rejects duplicate case constants at compile
     * time.
     */
    public static final int SHOW_MAIN_SCREEN_REQ = 2;
    /**
     * SHOW_MAIN_SCREEN_REQ and REQUEST_SPEECH have no case in createPacket, so createPacket(2) and
     * createPacket(51) both return null.
     */
    public static final int REQUEST_SPEECH = 51;

    /**
     * The codes are not declared in numeric order: START_DOWNLOAD_REQ is 10 and the next constant,
     * SCREENSHOTS_REQ, is 21. Search by value when checking whether a number is already taken.
     */
    public static final int START_DOWNLOAD_REQ = 10;
    public static final int SCREENSHOTS_REQ = 21;
    public static final int INSTALLED_RESP = 12;
    public static final int RESPONSE_INSTALL = 11;
    public static final int RESPONSE_PLAY = 13;
    public static final int DOWNLOAD_FINISH_RESP = 14;
    public static final int RESPONSE_DOWNLOAD = 15;
    public static final int RESPONSE_PLAYING = 16;
    public static final int REQUST_OPEN_APP = 18;
    public static final int REQUST_UNINSTALL_APP = 19;
    public static final int REQUST_GET_MEMORY = 30;
    public static final int REQUST_UPDATE_APP = 32;
    public static final int NOTENOUGH_SPACE_RESP = 28;
    public static final int REQUST_NETWORK_SPEED = 58;
    public static final int REQUST_STARTUP_APP = 23;
    public static final int REQUST_CLEAN_APK = 24;
    public static final int REQUST_CLEAN_RAM = 22;
    public static final int INSTALL_SUCCESS_RESP = 25;
    public static final int RESPONSE_UNINSTALL_SUCCESS = 27;
    public static final int RESPONSE_OPEN = 26;

    /**
     * The three update codes 33 to 35 have no case in createPacket, so they produce null there.
     */
    public static final int UPDATE_START_APP_DOWNLOAD_OVER_RESP = 33;
    public static final int UPDATE_APP_START_INSTALL_RESP = 34;
    public static final int UPDATE_APP_INSTALLED_RESP = 35;

    /**
     * LOGIN_REQ (100) maps to LoginPacketReq, while QUIT_REQ (101), REQUST_CONTROL_TV (102),
     * REQUST_CTRL_VOLUME (45) and REQUST_CTRL_TV_KEY (43) have no case.
     */
    public static final int LOGIN_REQ = 100;
    public static final int QUIT_REQ = 101;
    public static final int REQUST_CTRL_VOLUME = 45;
    public static final int REQUST_CTRL_TV_KEY = 43;
    public static final int RESPONSE_CTRL_TV_TYPE = 42;
    public static final int REQUST_CONTROL_TV = 102;
    public static final int RESPONSE_CTRL_SHOW_CTRL = 46;


    /**
     * Of the codes 44 and 47 to 50, only RESPONSE_UPNP_POSITION has a case, which creates an
     * UpnpPositionPacket. That class also passes this constant to its base constructor when it is
     * built with a position.
     */
    public final static int REQUST_LIVE_RESERVED = 44;
    public final static int REQUST_UPNP_PATH = 47;
    public final static int REQUST_UPNP_PLAY_PAUSE = 48;
    public final static int REQUST_UPNP_SEEK = 49;
    public final static int RESPONSE_UPNP_POSITION = 50;

    /**
     * REQUST_CAPTURE_SUCCESS (37) gives CaptureReq and REQUST_CANCEL_DOWNLOAD (36) gives
     * CancelDownloadReq.
     */
    public final static int REQUST_CAPTURE_SUCCESS = 37;
    public final static int REQUST_CANCEL_DOWNLOAD = 36;


    /**
     * Neither RESPONSE_INSTALL_SEL_PLAY (40) nor REQUST_BATCH_UNINISTALL (41) has a case, so
     * createPacket returns null for both.
     */
    public final static int RESPONSE_INSTALL_SEL_PLAY = 40;
    public final static int REQUST_BATCH_UNINISTALL = 41;

    /**
     * Among the reverse-screen codes, 61 gives RsSizeVaryResp, 53 gives TvReScrenResp and 55 gives
     * RsInputTextReq, while CTRL_ASSIGN_PLAY (52) and CTRL_REVERSE_SCREEN_CLICK (54) return null.
     */
    public final static int CTRL_REVERSE_SCREEN_SIZE_VARY = 61;
    public final static int CTRL_ASSIGN_PLAY = 52;
    public final static int CTRL_REVERSE_SCREEN = 53;
    public final static int CTRL_REVERSE_SCREEN_CLICK = 54;
    public final static int CTRL_REVERSE_SCREEN_INPUT_TEXT = 55;

    /**
     * In this group only REQUST_PLAY_VIDEO_SELECT (38) lacks a case; its neighbour
     * RESPONSE_PLAY_VIDEO_SELECT (39) gives SelPlayResp.
     */
    public final static int REQUST_CLEAN_TRASH = 57;
    public final static int REQUST_TRASH_SIZE = 56;
    public final static int RESPONSE_TV_UPDATE = 62;
    public final static int REQUST_SCRENN_SHOT = 63;
    public final static int REQUST_TIMED_CLEANUP = 64;
    public final static int REQUST_CLEAN_TRASH_MANAGER_LOG = 65;
    public final static int RESPONSE_AUTO_CHECK_MEM = 66;
    public final static int RESPONSE_PLAY_VIDEO_SELECT = 39;
    public final static int REQUST_PLAY_VIDEO_SELECT = 38;

    /**
     * CTRL_BOX_ID (84) gives BoxIdResp, and REQUST_PLAY_VIDEO holds the smallest code in the
     * table, 1.
     */
    public final static int CTRL_BOX_ID = 84;
    public final static int REQUST_PLAY_VIDEO = 1;
    public static final int CTRL_SCREEN_SHORT_APPLY = 67;

    /**
     * 深度测速
     */
    public static final int REQUST_DEPTH_SPEED_TEST = 68;

    /**
     * 网络加速
     */
    public static final int REQUST_NET_SPEED_CLEAN = 69;

    /**
     * REQUST_TV_FILE_MANAGER (70) gives TvFileReq, the file operate code 73 gives TvFileOperateReq
     * and the file list code 72 gives TvFileListReq.
     */
    public static final int REQUST_TV_FILE_MANAGER = 70;


    public static final int REQUST_TV_FILE_OPERATE = 73;
    public static final int REQUST_TV_FILE_LIST = 72;


    //检测是否打开D头信息流控检测界面
    public static final int REQUST_OPEN_TV_SCREEN_CHECK = 74;
    //检测是否打开流控主界面
    public static final int REQUST_TV_SHOW_UPDATE_DIALOG = 75;

    //TV流量监控 关闭网络加速
    public static final int REQUST_TV_FLOW_MONITOR = 78;
    //TV视频播放开关
    public static final int REQUST_TV_MEDIA_PLAY = 79;

    /**
     * At 502, REQUST_DOWNLOAD_9IKANDIAN is the largest code and has no case, so it returns null.
     */
    public static final int REQUST_DOWNLOAD_9IKANDIAN = 502;

    public static final int RESPONSE_TV_PLAY_QUET = 80;

    //获取TV磁盘存储大小和剩余大小
    public static final int RESPONSE_TV_STOAGE_SPACE = 81;
    /**
     * REQ_DEPTH_CLEAN (82) has no case, while REQ_TV_DISK_INFO (92) gives GetTvDiskInfo.
     */
    public static final int REQ_DEPTH_CLEAN = 82;
    public static final int REQ_TV_DISK_INFO = 92;

    public static final int RESPONSE_TV_PARENT_SET = 83;

    public static final int REQ_PLAY_ACTION = 90;

    /**
     * GET_TV_VOICE (401) and REQUST_TV_VOICE (301) differ only by code: 401 builds TvVoiceResp and
     * 301 builds TvVoiceReq.
     */
    public static final int GET_TV_VOICE = 401;
    public static final int REQUST_TV_VOICE = 301;
    /**
     * RESPONSE_UPDATE_INSTALL is one of only two codes that createPacket passes to a packet
     * constructor.
     */
    public static final int RESPONSE_UPDATE_INSTALL = 77;

    public static final int REQ_PLAY_TAO_VIDEO = 88;

    public static final int REQ_EXIT_PLAY_ACTION = 91;


    public static final int REC_PLAY_VIDEO_INFO = 89;

    public static final int REC_DISK_INSTERT = 93;


    public static final int REC_NET_SCANCE = 94;
    public static final int REQ_OPEN_TIAN_CI_APPS = 86;

    /**
     * REQ_INSTALL_APPS (85) has no case, while REQ_OPEN_TIAN_CI_APPS (86) builds OpenTianciPacket
     * with its own code.
     */
    public static final int REQ_INSTALL_APPS = 85;

    /**
     * Returns a new packet for the given code. For example, createPacket(72) returns a
     * TvFileListReq and createPacket(70) returns a TvFileReq. Any code that matches no case,
     * including negative numbers and values such as 10 or 502, returns null. Each call builds a
     * separate object, so callers never share a packet.
     */
    public static BasePacket createPacket(int type) {
        // Starts as null because the switch has no default branch, so every unmatched code falls
        // through and returns this null.
        BasePacket packet = null;
        switch (type) {
            case LOGIN_REQ:
                packet = new LoginPacketReq();
                break;
            // CTRL_SCREEN_SHORT_APPLY here and RESPONSE_CTRL_SHOW_CTRL further down both use the
            // no-argument ComPacket constructor, whereas RESPONSE_UPDATE_INSTALL passes its code
            // to ComPacket.
            case CTRL_SCREEN_SHORT_APPLY://拖视频片段
                packet = new ComPacket();
                break;
            // Several REQUST_-named codes build response classes, for example 75 gives
            // CanUpdateResp and 57 gives CleanTvTrashResp. Rely on this switch, not on the
            // constant's prefix, to know which class a code produces.
            case REQUST_TV_SHOW_UPDATE_DIALOG:
                packet = new CanUpdateResp();
                break;
            case RESPONSE_PLAY://点击播放影片
                packet = new PlayResultResp();
                break;
            case RESPONSE_TV_PLAY_QUET://TV文件播放退出
                packet = new TvFilePlayQuitResp();
                break;
            case REQ_PLAY_TAO_VIDEO://切换淘视频
                packet = new PlayShortVideoPacket();
                break;
            case RESPONSE_TV_STOAGE_SPACE://TV磁盘情况
                packet = new StorageSpaceResp();
                break;
            case REQ_OPEN_TIAN_CI_APPS://打开天赐应用
                // This case and the RESPONSE_UPDATE_INSTALL case are the only ones that hand the
                // code to the constructor; every other case calls a no-argument constructor.
                packet = new OpenTianciPacket(REQ_OPEN_TIAN_CI_APPS);
                break;
            case RESPONSE_TV_PARENT_SET:
                packet = new ParentCtrlResp();
                break;
            case RESPONSE_UPDATE_INSTALL://应用安装
                packet = new ComPacket(RESPONSE_UPDATE_INSTALL);
                break;
            case REC_NET_SCANCE://网络扫描
                packet = new NetScanResp();
                break;
            case REQUST_OPEN_APP:
                packet = new OpenAppReq();
                break;
            case REQUST_UNINSTALL_APP:
                packet = new UnInstallAppReq();
                break;
            case REQUST_STARTUP_APP:
                packet = new StartUpAppReq();
                break;
            case REQUST_CLEAN_APK:
                packet = new CleanUpApk();
                break;
            // REQUST_CLEAN_TRASH, REQUST_TRASH_SIZE, REQUST_NETWORK_SPEED and REQUST_CLEAN_RAM all
            // create classes named as responses.
            case REQUST_CLEAN_TRASH:
                packet = new CleanTvTrashResp();
                break;
            case REQUST_TIMED_CLEANUP:
                packet = new GetTvTimedCleanupReq();
                break;
            case REQUST_CLEAN_TRASH_MANAGER_LOG://获取TV管家日志
                packet = new GetTvManagerLogReq();
                break;
            case REQUST_TRASH_SIZE:
                packet = new GetTvTrashResp();
                break;
            case REQUST_NETWORK_SPEED:
                packet = new GetTvNetSpeedResp();
                break;
            case REQUST_DEPTH_SPEED_TEST:
                packet = new DepthSpeedTestReq();
                break;
            case REQUST_NET_SPEED_CLEAN:
                packet = new TvSpeedCleanReq();
                break;
            case REQUST_CLEAN_RAM:
                packet = new GetTvCacheResp();
                break;
            case REQUST_GET_MEMORY:
                packet = new GetTvRAMReq();
                break;
            case REQUST_SCRENN_SHOT:
                packet = new ScrenShotReq();
                break;
            // The order of the cases does not affect the result, because the switch matches by
            // value.
            case CTRL_REVERSE_SCREEN_INPUT_TEXT:
                packet = new RsInputTextReq();

                break;
            case CTRL_REVERSE_SCREEN:
                packet = new TvReScrenResp();
                break;

            // Code 1 produces a PlayListReq.
            case REQUST_PLAY_VIDEO://播放视频
                packet = new PlayListReq();
                break;
            case REQUST_UPDATE_APP:
                packet = new UpdateOtherAppReq();
                break;
            case RESPONSE_INSTALL:
                packet = new InstallResp();
                break;
            case RESPONSE_DOWNLOAD:
                packet = new DownloadStatusResp();
                break;
            case RESPONSE_UNINSTALL_SUCCESS:
                packet = new UnInstallResp();
                break;
            case RESPONSE_PLAYING:
                packet = new IsPlayingResp();
                break;
            case RESPONSE_OPEN:
                packet = new OpenAppResp();
                break;
            case RESPONSE_CTRL_TV_TYPE:
                packet = new CtrlTvPacket();
                break;
            case RESPONSE_UPNP_POSITION:
                packet = new UpnpPositionPacket();
                break;
            case RESPONSE_CTRL_SHOW_CTRL:
                packet = new ComPacket();
                break;
            case CTRL_REVERSE_SCREEN_SIZE_VARY:
                packet = new RsSizeVaryResp();
                break;
            case RESPONSE_TV_UPDATE:
                packet = new TvNeedUpdateResp();
                break;
            case REQUST_CAPTURE_SUCCESS:
                packet = new CaptureReq();
                break;
            case REQUST_CANCEL_DOWNLOAD:
                packet = new CancelDownloadReq();
                break;
            case RESPONSE_AUTO_CHECK_MEM:
                packet = new GetTvAutoMemResp();
                break;
            case RESPONSE_PLAY_VIDEO_SELECT:
                packet = new SelPlayResp();
                break;
            case REQUST_TV_MEDIA_PLAY:
                packet = new TvMediaReq();
                break;
            case REQUST_TV_FILE_MANAGER:
                packet = new TvFileReq();
                break;
            // Both voice codes are three digits, outside the two-digit range that most cases use.
            case GET_TV_VOICE:
                packet = new TvVoiceResp();
                break;
            case REQUST_TV_VOICE:
                packet = new TvVoiceReq();
                break;
            case REC_PLAY_VIDEO_INFO:
                packet = new GetTvPlayVideoInfoResp();
                break;
            case REQ_PLAY_ACTION:
                packet = new PlayShortVideoActionReq();
                break;
            // REQ_EXIT_PLAY_ACTION (91) gives TaoVideoExistResp, which is distinct from
            // REQ_PLAY_ACTION (90), which gives PlayShortVideoActionReq.
            case REQ_EXIT_PLAY_ACTION:
                packet = new TaoVideoExistResp();
                break;
            case REC_DISK_INSTERT:
                packet = new UdiskInfoResp();
                break;
            case REQ_TV_DISK_INFO:
                packet = new GetTvDiskInfo();
                break;
            case REQUST_TV_FILE_OPERATE:
                packet = new TvFileOperateReq();
                break;
            case REQUST_TV_FILE_LIST:
                packet = new TvFileListReq();
                break;
            // A new code needs both a constant above and a case here; without the case,
            // createPacket keeps returning null for it.
            case CTRL_BOX_ID:
                packet = new BoxIdResp();
                break;
        }
        // The result can be null, so it must be checked before use.
        return packet;
    }
}
