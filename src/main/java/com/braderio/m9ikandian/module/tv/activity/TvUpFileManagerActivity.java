/*
 * Browses and manages the connected TV's files through request-and-reply packets on the shared
 * TvConnection. init sends a storage summary request, and the two buttons call requestList, which
 * remembers the catalog type and asks for a listing. Each listing reply replaces files and the
 * adapter's names together, so a list position indexes both, and it also sets dirPath for building
 * paths. Taps send an open or delete operation. After a delete reply, requestList runs again with
 * the remembered catalog so the list shows the change.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.base.entity.FileMediaInfo;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.requst.TvFileListReq;
import com.braderio.m9ikandian.model.connect.packet.requst.TvFileOperateReq;
import com.braderio.m9ikandian.model.connect.packet.requst.TvFileReq;
import com.client.app.module.tv.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The TV's file manager: what the TV's storage holds (packet 70: pictures, videos, music and APKs,
 * free room, a USB disk), its common folders or its USB disk listed (72), a listed folder browsed
 * (tap: TvFileListActivity), and a listed file opened on the TV (tap) or deleted (long tap) (73),
 * after which the list is asked for again.
 */
public class TvUpFileManagerActivity extends BaseActivity implements PlayerListener {

    /** TvFileListActivity's EXTRA_TYPE for a folder opened as this file manager opens it. */
    public static final int TYPE_FILE_MANAGER = 1;

    public TextView summaryText;
    public TextView storageText;
    public TextView statusText;
    public ListView fileList;
    /**
     * Parallel to the adapter's names: row i in the list view is files.get(i). Both are cleared
     * and refilled together in onPacketReceived.
     */
    public final List<FileMediaInfo> files = new ArrayList<>();
    /**
     * Folder path from the latest listing reply. operate uses it when an entry has no filePath of
     * its own.
     */
    public String dirPath;
    private ArrayAdapter<String> adapter;
    /**
     * Catalog of the last request that was sent, reused to refresh the list after a delete.
     */
    private int cataLogType;
    /**
     * Kind of the last operation sent, read when a reply arrives so that only deletes trigger a
     * refresh. If two operations go out before the first reply, the later kind is the one read.
     */
    private int operateType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_file_manager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("extra_title");
        ((TextView) findViewById(R.id.tv_title_file_manager)).setText(TextUtils.isEmpty(title)
                ? getString(R.string.file_manager_title) : title);
        summaryText = findViewById(R.id.tv_summary_file_manager);
        storageText = findViewById(R.id.tv_storage_file_manager);
        statusText = findViewById(R.id.tv_status_file_manager);
        fileList = findViewById(R.id.lv_files_file_manager);
        // Starts empty; the adapter holds only display names, and the FileMediaInfo objects live
        // in files.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        fileList.setAdapter(adapter);
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileMediaInfo file = files.get(position);
                // An entry of fileType 6 opens TvFileListActivity, with its path as both the start
                // and the root. Every other entry is sent to the TV to open.
                if (file.fileType == 6) {
                    // a folder: browse it in TvFileListActivity, which goes no higher than it
                    startActivity(new Intent(TvUpFileManagerActivity.this, TvFileListActivity.class)
                            .putExtra(TvFileListActivity.EXTRA_DIR_PATH, file.filePath)
                            .putExtra(TvFileListActivity.EXTRA_ROOT_DIR_PATH, file.filePath)
                            .putExtra(TvFileListActivity.EXTRA_TYPE, TYPE_FILE_MANAGER));
                    return;
                }
                operate(file, TvFileOperateReq.FILE_TYPE_OPEN);
            }
        });
        fileList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                operate(files.get(position), TvFileOperateReq.FILE_TYPE_DELETE);
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });
        findViewById(R.id.btn_common_file_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestList(TvFileListReq.FILE_TYPE_COMMON);
            }
        });
        findViewById(R.id.btn_udisk_file_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestList(TvFileListReq.FILE_TYPE_UDISH);
            }
        });
        TvConnection.getInstance().addPacketListener(this);
        if (TvConnection.getInstance().isConnected()) {
            // The summary reply is handled in the REQUST_TV_FILE_MANAGER branch of
            // onPacketReceived.
            TvConnection.getInstance().sendPacket(new TvFileReq());
        } else {
            statusText.setText(R.string.file_manager_no_tv);
        }
    }

    public void requestList(int cataLogType) {
        // Without a connection nothing is sent, and the remembered catalog stays as it was.
        if (!TvConnection.getInstance().isConnected()) {
            statusText.setText(R.string.file_manager_no_tv);
            return;
        }
        // Stored before sending so that the refresh after a delete asks for this same catalog.
        this.cataLogType = cataLogType;
        TvFileListReq req = new TvFileListReq();
        req.cataLogType = cataLogType;
        // The loading text names the USB disk only for the USB catalog; every other value shows
        // the common-folders text.
        statusText.setText(cataLogType == TvFileListReq.FILE_TYPE_UDISH
                ? R.string.file_manager_loading_udisk : R.string.file_manager_loading_common);
        TvConnection.getInstance().sendPacket(req);
    }

    private void operate(FileMediaInfo file, int operateType) {
        TvFileOperateReq req = new TvFileOperateReq();
        req.fileType = file.fileType;
        req.operateType = operateType;
        this.operateType = operateType;
        // The path is chosen in order: the entry's own filePath if set; else the bare fileName
        // when dirPath is empty; else dirPath plus "/" plus fileName. For example, dirPath
        // "/mnt/usb" and name "a.mp4" give "/mnt/usb/a.mp4".
        req.filePath = !TextUtils.isEmpty(file.filePath) ? file.filePath
                : TextUtils.isEmpty(dirPath) ? file.fileName : dirPath + "/" + file.fileName;
        if (operateType == TvFileOperateReq.FILE_TYPE_DELETE) {
            // A delete also carries the path as a one-element JSON array.
            req.deletePathArray = new JSONArray().put(req.filePath);
        }
        TvConnection.getInstance().sendPacket(req);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvConnection.getInstance().removePacketListener(this);
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        if (packet.getCtrlType() == PacketFactory.REQUST_TV_FILE_MANAGER) {
            TvFileReq summary = (TvFileReq) packet;
            summaryText.setText(getString(R.string.file_manager_summary, summary.pictureNum, summary.videoNum,
                    summary.musicNum, summary.apkNum));
            // When usbNumber is above 0, the storage line adds the first USB disk's memory;
            // otherwise it shows only available and total.
            storageText.setText(summary.usbNumber > 0
                    ? getString(R.string.file_manager_storage_usb, summary.availableMemory, summary.totalMemory, summary.usb1Memory)
                    : getString(R.string.file_manager_storage, summary.availableMemory, summary.totalMemory));
        } else if (packet.getCtrlType() == PacketFactory.REQUST_TV_FILE_LIST) {
            TvFileListReq list = (TvFileListReq) packet;
            // dirPath is replaced before the null check, so even a reply without data resets it.
            dirPath = list.fileDirPath;
            // Both lists are cleared before the null check, so a reply without data leaves an
            // empty list, not the previous one.
            files.clear();
            adapter.clear();
            if (list.fileData == null) {
                statusText.setText(R.string.file_manager_no_list);
                return;
            }
            for (FileMediaInfo file : list.fileData) {
                files.add(file);
                adapter.add(file.fileName);
            }
            statusText.setText(getString(R.string.file_manager_count, files.size()));
        } else if (packet.getCtrlType() == PacketFactory.REQUST_TV_FILE_OPERATE) {
            // An operateResult of 1 shows success; any other value shows failure.
            statusText.setText(((TvFileOperateReq) packet).operateResult == 1
                    ? R.string.file_manager_operate_done : R.string.file_manager_operate_failed);
            // The refresh follows any delete reply, whether it reported success or failure.
            if (operateType == TvFileOperateReq.FILE_TYPE_DELETE) {
                requestList(cataLogType);
            }
        }
    }
}
