package app.client.core.module.tv.task;

import app.common.SearchConfig;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;
import app.tv.media.FileUploadSocket;

import com.braderio.m9ikandian.base.entity.StorageInfoEntity;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvDiskInfo;
import com.braderio.m9ikandian.module.tv.activity.FileUpLoadActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts a send of files to the TV for FileUpLoadActivity, off the main thread: asks the TV for
 * its disks (92) and takes the largest, posts it as the sticky StorageInfoEntity the screen shows,
 * opens FileUploadSocket to the TV's upload receiver (which connects at once), starts its reader
 * and the upload of the screen's files, and hands the socket back to the screen, which hears its
 * status and releases it.
 */
public class UploadTask implements Runnable, PlayerListener {

    /** How long the TV may take to tell its disks. */
    private static final long DISK_INFO_TIMEOUT = 5000;

    public final FileUpLoadActivity activity;
    private final CountDownLatch diskInfo = new CountDownLatch(1);
    private volatile StorageInfoEntity storage;

    public UploadTask(FileUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StorageInfoEntity storageInfo = requestStorage();
        EventBus.getDefault().postSticky(storageInfo);
        FileUploadSocket socket = new FileUploadSocket(TvConnection.getInstance().getIp(), SearchConfig.uploadPort);
        socket.setListener(activity);
        activity.uploadSocket = socket;
        socket.start();
        socket.startUpload(activity.files, storageInfo);
    }

    /** The TV's largest disk; with no answer in time, an empty one (the upload then fails). */
    private StorageInfoEntity requestStorage() {
        TvConnection.getInstance().addPacketListener(this);
        TvConnection.getInstance().sendPacket(new GetTvDiskInfo());
        try {
            diskInfo.await(DISK_INFO_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        TvConnection.getInstance().removePacketListener(this);
        return storage != null ? storage : new StorageInfoEntity();
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        if (packet.getCtrlType() != PacketFactory.REQ_TV_DISK_INFO || ((GetTvDiskInfo) packet).data == null) {
            return;
        }
        for (StorageInfoEntity disk : ((GetTvDiskInfo) packet).data) {
            if (storage == null || disk.isLargest) {
                storage = disk;
            }
        }
        diskInfo.countDown();
    }
}
