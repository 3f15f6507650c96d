/*
 * Uploads a list of local files to a server over one TCP socket, each message framed by a 24-byte
 * header. The constructor connects, and startUpload sends the first file's info packet and starts
 * a one-second timer whose task calls updateStatus. The thread's run loop reads server packets.
 * Each type-10086 message makes it stream the current file as data packets and then send the next
 * file's info packet, so each file waits for a server reply. The reader thread therefore has to be
 * started for any file content to go out. The status, sentBytes and currentFileIndex fields are
 * read and written from the reader thread, the timer thread and the caller's thread.
 */
package app.tv.media;

import android.util.Log;

import app.common.AppConfig;
import app.common.AppContext;
import app.common.DeviceConfig;
import app.util.JsonUtils;
import app.util.NetworkChecker;

import com.braderio.m9ikandian.base.entity.StorageInfoEntity;
import com.braderio.m9ikandian.module.tv.entity.FileInfoEntity;
import com.braderio.m9ikandian.module.tv.entity.LocalFileEntity;
import com.braderio.m9ikandian.module.tv.entity.UpFileStatus;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class FileUploadSocket extends Thread {

    public static final String TAG = "ClientFileUploadSocket";
    /**
     * Six 4-byte ints, big-endian because that is ByteBuffer's default order.
     */
    public static final int HEADER_SIZE = 24;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_DONE = 3;

    public static final int TYPE_FILE_INFO = 1;
    public static final int TYPE_FILE_DATA = 2;
    public static final int TYPE_SERVER_MESSAGE = 10086;

    public String ip;
    public int port;
    public Socket socket = null;
    public DataOutputStream out = null;
    public DataInputStream fileInput = null;
    public List<LocalFileEntity> files = new ArrayList<>();
    public Timer timer;
    public UpFileStatus uploadStatus = new UpFileStatus();
    public long totalBytes = 0;
    public long sentBytes = 0;
    public long startTime = 0;
    public UploadStatusListener listener;
    /**
     * Reported by updateStatus. Set by the connect, write, send and read paths and by the network
     * check.
     */
    public int status = STATUS_RUNNING;
    public boolean stopped = false;
    /**
     * Index of the file being sent. It reaches files.size() once the last file is done, which
     * updateStatus clamps.
     */
    public int currentFileIndex;
    public long speed;
    public StorageInfoEntity storageInfo;

    /**
     * Connects at once, blocking the calling thread. On failure the socket stays null and status
     * is ERROR, after which writes do nothing and run returns immediately.
     */
    public FileUploadSocket(String ip, int port) {
        this.ip = ip;
        this.port = port;
        connect();
        startTime = System.currentTimeMillis();
    }

    /**
     * 发送数据包
     */
    private void sendPacket(int type, int arg0, byte[] data) {
        // Layout is index, type, 0, payload length, total packet length, 0, then the payload. For
        // example, a 100-byte JSON payload gives a 124-byte packet.
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE + data.length);
        header.putInt(arg0);//文件索引
        header.putInt(type);//数据类型,文件信息，文件内容
        header.putInt(0);
        header.putInt(data.length);//数据长度
        header.putInt(HEADER_SIZE + data.length);//数据包大小
        header.putInt(0);
        header.put(data);
        writeBytes(header.array());
    }

    private void connect() {
        try {
            socket = new Socket(ip, port);
        } catch (Exception e) {
            status = STATUS_ERROR;
            e.printStackTrace();
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when the socket is null. An IOException marks the upload as failed instead of
     * propagating.
     */
    private void writeBytes(byte[] data) {
        try {
            if (socket == null) {
                return;
            }
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
        } catch (IOException e) {
            status = STATUS_ERROR;
            e.printStackTrace();
        }
    }

    /**
     * Describes files[currentFileIndex]; uploadFileIndex only goes into the header. Mode 1 sends
     * the info packet, and any other value streams the file's content. storageInfo must already be
     * set by startUpload.
     */
    public void sendFileInfo(int isClient, int uploadFileIndex) {

        // Nothing is sent once past the last file. For example, with 3 files an index of 3 returns
        // here.
        if (currentFileIndex > files.size() - 1) {
            return;
        }
        File fileInfo = new File(files.get(currentFileIndex)._data);
        FileInfoEntity info = new FileInfoEntity();
        info.fileName = fileInfo.getName();
        info.deviceId = DeviceConfig.deviceId;
        info.fileLength = fileInfo.length();
        info.rootPath = storageInfo.rootPath;
        info.dirPath = storageInfo.dirPath;
        info.uploadTime = System.currentTimeMillis() + "";
        info.fileType = files.get(currentFileIndex).mime_type;
        if (isClient == 1) {
            sendPacket(1, uploadFileIndex, JsonUtils.toJson(info).getBytes());
        } else {
            sendFileData(JsonUtils.toJson(info).getBytes());
        }
    }

    /**
     * Streams the current file in blocks of up to 1 MiB as type-2 packets. Afterwards it moves to
     * the next file and sends that file's info packet, which the server answers before the next
     * data goes out.
     */
    public void sendFileData(byte[] data) {

        try {

            File filedata = new File(files.get(currentFileIndex)._data);
            byte[] buffer = new byte[1024 * 1024];
            fileInput = new DataInputStream(
                    new BufferedInputStream(new FileInputStream(
                            files.get(currentFileIndex)._data)));
            out = new DataOutputStream(socket.getOutputStream());
            int bytes;
            // Ends at end of file (-1) or when release sets stopped.
            while (!stopped && (bytes = fileInput != null ? fileInput.read(buffer) : 0) != -1) {
                ByteBuffer byteBuffer = ByteBuffer.allocate(HEADER_SIZE + bytes);

                byteBuffer.putInt(currentFileIndex);//头中取第一个作为 第几个文件
                byteBuffer.putInt(2);//头中取第二个作为 文件信息还是数据
                byteBuffer.putInt((int) filedata.length());//数据大小  总大小
                byteBuffer.putInt(bytes);//数据大小  本块大小
                byteBuffer.putInt(HEADER_SIZE + bytes);//包的大小
                byteBuffer.putInt(0);
                // Copies only the bytes actually read, since a read can return less than the 1 MiB
                // buffer. For example, a 2.5 MiB file usually goes as 1 MiB, 1 MiB and 0.5 MiB
                // blocks.
                byte[] b = new byte[bytes];
                System.arraycopy(buffer, 0, b, 0, b.length);
                byteBuffer.put(b);

                status = STATUS_RUNNING;
                out.write(byteBuffer.array());
                // Counts payload bytes only, not headers, so the count lines up with totalBytes,
                // which is summed from file sizes.
                sentBytes += b.length;
            }
            out.flush();
            fileInput.close();
            System.out.println("-----发送完成------");
            currentFileIndex++;
            // After the last file the status becomes DONE, which makes updateStatus cancel the
            // timer.
            if (currentFileIndex < files.size()) {
                sendFileInfo(1, currentFileIndex);
            } else {
                status = STATUS_DONE;
            }
        } catch (Exception e) {
            // Any failure, including a missing or unreadable file, marks an error and ends the
            // chain of files. The input stream is closed here.
            status = STATUS_ERROR;
            e.printStackTrace();
            if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public void setListener(UploadStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Setting stopped ends the sender and reader loops. Closing the socket is what breaks a read
     * that run is blocked in.
     */
    public void release() {
        interrupt();
        stopped = true;
        if (timer != null) {
            timer.cancel();
        }
        listener = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "release: ");
    }

    @Override
    public void run() {
        try {
            if (socket == null) {
                return;
            }
            if (socket.isClosed()) {
                return;
            }
            InputStream inputStream = socket.getInputStream();
            while (!stopped) {
                ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE);
                // 其中一个文件传完了 先接收服务端发来的头信息
                int headerOffset = 0;
                // A read may return fewer bytes than asked, so this loops until all 24 header
                // bytes arrive. -1 means the server closed the connection and ends the reader.
                do {
                    int len = inputStream.read(header.array(), headerOffset, HEADER_SIZE - headerOffset);
                    if (len == -1) {
                        Log.w(TAG, "run: -1 断开");
                        return;
                    } else {
                        headerOffset += len;
                    }
                } while (headerOffset < HEADER_SIZE && !stopped);

                //数据解析
                int uploadId = header.getInt();//文件索引
                int type = header.getInt();//数据类型,文件信息，文件内容
                int fileLength = header.getInt();
                int infoLength = header.getInt();//数据长度
                int packageLength = header.getInt();//数据包大小
                int arg0 = header.getInt();
                Log.d(TAG, "receive: "
                        + "\nuploadId: " + uploadId
                        + "\ntype: " + type
                        + "\nfileLength: " + fileLength
                        + "\ninfoLen: " + infoLength
                        + "\npacketLen: " + packageLength
                        + "\narg0: " + arg0);

                // A negative length is rejected so the payload loop below never asks for a
                // negative count.
                if (infoLength < 0) {
                    throw new IOException("invalid info length: " + infoLength);
                }
                ByteArrayOutputStream infoBuffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int offset = 0;
                // With a length of 0, one zero-byte read is made and the loop ends with an empty
                // payload.
                do {
                    int len = inputStream.read(chunk, 0, Math.min(chunk.length, infoLength - offset));
                    if (len == -1) {
                        Log.w(TAG, "run: -1 断开");
                        throw new IOException("connection closed before payload end");
                    } else {
                        infoBuffer.write(chunk, 0, len);
                        offset += len;
                    }
                } while (offset < infoLength);

                // Only server messages trigger sending. Packets of other types are read fully and
                // dropped, keeping the stream aligned on the next header.
                if (type == TYPE_SERVER_MESSAGE) {
                    Log.d(TAG, "run: 10086 msg: " + new String(infoBuffer.toByteArray()));
                    int nextFile = currentFileIndex;
                    // An index equal to files.size() passes here, but sendFileInfo then returns
                    // without sending. For example, with 3 files all sent, the index is 3.
                    if (nextFile <= files.size()) {
                        // Streams on this reader thread, so no further header is read until the
                        // whole file and the next info packet are written.
                        sendFileInfo(2, nextFile);
                    }
                }
            }
        } catch (IOException e) {
            // Catches read failures as well as the rejected length and an early close, ending the
            // reader.
            status = STATUS_ERROR;
            e.printStackTrace();
        }
    }

    /**
     * Runs every second on the timer thread and pushes a snapshot to the listener.
     */
    public void updateStatus() {
        // Clamps to the last file because currentFileIndex reaches files.size() after the final
        // file.
        LocalFileEntity entity = files.get(currentFileIndex >= files.size() ? files.size() - 1 : currentFileIndex);
        uploadStatus.upFileName = entity._display_name;

        // For example, 50,000,000 of 200,000,000 bytes gives 25.
        uploadStatus.upFilePercent = (long) (100.0 * sentBytes / totalBytes);
        // Bytes per millisecond since construction. For example, 5,000,000 bytes in 10,000 ms
        // gives 500.
        speed = (long) ((sentBytes * 1.0) / (System.currentTimeMillis() - startTime));

        uploadStatus.speed = speed;
        // Remaining milliseconds. For example, 2,000,000 bytes left at 500 bytes per ms gives
        // 4000.
        uploadStatus.upFileLeftTime = (long) ((totalBytes - sentBytes) * 1.0 / speed);
        uploadStatus.upStatus = status;
        uploadStatus.upTimeTotal = (System.currentTimeMillis() - startTime);

        // 网络或连接状态异常时标记为失败
        if (!NetworkChecker.isNetworkAvailable(AppContext.mContext)
                || !AppConfig.isConnected
                || !AppConfig.isTvAppOpened) {
            // The sender sets RUNNING again with its next block, so this mark can be replaced
            // while data is still flowing.
            status = STATUS_ERROR;
            uploadStatus.upStatus = status;
        }

        if (listener != null) {
            listener.onStatus(uploadStatus);
        }

        // Only DONE stops the timer. After an error it keeps reporting every second until release.
        if (uploadStatus.upStatus == STATUS_DONE) {
            timer.cancel();
        }
    }

    /**
     * Must be called after construction. It sends the first info packet before summing sizes and
     * starting the timer.
     */
    public void startUpload(List<LocalFileEntity> files, StorageInfoEntity storageInfo) {
        this.files = files;
        this.storageInfo = storageInfo;
        sendFileInfo(1, currentFileIndex);

        for (int i = 0; i < files.size(); i++) {
            // Long.valueOf throws NumberFormatException if a size string is not a number.
            totalBytes += Long.valueOf(files.get(i)._size);
        }
        timer = new Timer();
        StatusTimerTask task = new StatusTimerTask(this);
        // Reports immediately, then every 1000 ms on the Timer's own thread.
        timer.schedule(task, 0, 1000);
    }

    /**
     * Called on the timer thread, not the UI thread.
     */
    public interface UploadStatusListener {
        void onStatus(UpFileStatus statusEntity);
    }
}
