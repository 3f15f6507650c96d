/*
 * Browses one folder at a time out of a whole-catalog listing. requestList asks for the common
 * catalog or the USB catalog, and onPacketReceived checks whether the answer covers the current
 * folder; if it does not, it retries with the USB catalog once before giving up. show keeps only
 * the folder's direct children in files and in the parallel paths list, which taps, selection and
 * delete all index into. Entering a folder or going back only changes dirPath and asks again with
 * the catalog last requested, and a delete answer triggers a reload.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.filelist.adapter.BasicFileAdapter;
import app.filelist.adapter.FileTypeAdapter;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.base.entity.FileMediaInfo;
import com.braderio.m9ikandian.base.entity.TvFileInfo;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.requst.TvFileListReq;
import com.braderio.m9ikandian.model.connect.packet.requst.TvFileOperateReq;
import com.client.app.module.tv.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The TV's folder browser: one folder of the TV (EXTRA_DIR_PATH) with its subfolders and files,
 * taken from the file list packet (72: the TV names every folder and file of its common folders or
 * its USB disk with its path). A tapped folder is entered, back goes up to the folder the screen
 * was opened on (EXTRA_ROOT_DIR_PATH) and no further, a tapped file is opened (played) on the TV and
 * the files checked in select mode are deleted (73). The file manager's type (EXTRA_TYPE) shows
 * each kind of file (FileTypeAdapter); any other shows plain rows (BasicFileAdapter).
 */
public class TvFileListActivity extends BaseActivity implements PlayerListener,
        FileTypeAdapter.FileTypeSelectionListener, BasicFileAdapter.BasicSelectionListener {

    public static final String EXTRA_DIR_PATH = "extra_dir_path";
    public static final String EXTRA_ROOT_DIR_PATH = "extra_root_dir_path";
    public static final String EXTRA_TYPE = "extra_type";

    /**
     * File type reported for folders; rows of this type are entered instead of opened.
     */
    private static final int FOLDER = 6;

    public TextView pathText;
    public TextView statusText;
    public Button selectButton;
    public Button deleteButton;
    public RecyclerView fileList;
    public String rootDirPath;
    /**
     * The folder shown now; it changes on entering a folder or going back, while rootDirPath stays
     * fixed.
     */
    public String dirPath;
    public int type;
    /** The folder's rows as shown, and where each lies on the TV. */
    public final List<TvFileInfo> files = new ArrayList<>();
    /**
     * Same order and length as files; index i in one list is the row at index i in the other.
     */
    public final List<String> paths = new ArrayList<>();
    private FileTypeAdapter typeAdapter;
    private BasicFileAdapter basicAdapter;
    private boolean selectMode;
    /**
     * The catalog last requested, reused when moving between folders so that the same source
     * answers.
     */
    private int cataLogType;
    /**
     * Type of the last file operation sent; only that one is kept, and the operation answer uses
     * it to decide whether to reload.
     */
    private int operateType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_file_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        dirPath = getIntent().getStringExtra(EXTRA_DIR_PATH);
        rootDirPath = getIntent().getStringExtra(EXTRA_ROOT_DIR_PATH);
        // With no root given, the starting folder is the root, so back leaves the screen from
        // there.
        if (TextUtils.isEmpty(rootDirPath)) {
            rootDirPath = dirPath;
        }
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        pathText = findViewById(R.id.tv_path_file_list);
        statusText = findViewById(R.id.tv_status_file_list);
        selectButton = findViewById(R.id.btn_select_file_list);
        deleteButton = findViewById(R.id.btn_delete_file_list);
        fileList = findViewById(R.id.rv_files_file_list);
        fileList.setLayoutManager(new LinearLayoutManager(this));
        // Only one of the two adapters is created; the null check on typeAdapter elsewhere tells
        // which one is in use.
        if (type == TvUpFileManagerActivity.TYPE_FILE_MANAGER) {
            typeAdapter = new FileTypeAdapter(this);
            typeAdapter.setListener(this);
            fileList.setAdapter(typeAdapter);
        } else {
            basicAdapter = new BasicFileAdapter(this);
            basicAdapter.setListener(this);
            fileList.setAdapter(basicAdapter);
        }
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectMode(!selectMode);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        TvConnection.getInstance().addPacketListener(this);
        requestList(TvFileListReq.FILE_TYPE_COMMON);
    }

    /** Asks for the common folders first; a folder not among them is looked for on the USB disk. */
    public void requestList(int cataLogType) {
        pathText.setText(dirPath);
        // An empty folder path shows the same no-TV message and sends nothing.
        if (!TvConnection.getInstance().isConnected() || TextUtils.isEmpty(dirPath)) {
            statusText.setText(R.string.file_manager_no_tv);
            return;
        }
        this.cataLogType = cataLogType;
        TvFileListReq req = new TvFileListReq();
        req.cataLogType = cataLogType;
        statusText.setText(R.string.file_list_loading);
        TvConnection.getInstance().sendPacket(req);
    }

    private void show(List<FileMediaInfo> all) {
        // The trailing slash keeps a sibling such as /mnt/usb1/a from matching the folder
        // /mnt/usb.
        String prefix = dirPath + "/";
        files.clear();
        paths.clear();
        for (FileMediaInfo file : all) {
            // Keeps direct children only: with dirPath /mnt/usb, /mnt/usb/a.mp4 passes, while
            // /mnt/usb/x/b.mp4 has a further slash after the prefix and is dropped. Entries with
            // no path are skipped.
            if (file.filePath != null && file.filePath.startsWith(prefix)
                    && file.filePath.indexOf('/', prefix.length()) < 0) {
                files.add(file);
                paths.add(file.filePath);
            }
        }
        if (typeAdapter != null) {
            typeAdapter.setList(files);
        } else {
            basicAdapter.setList(files);
        }
        statusText.setText(getString(R.string.file_list_count, files.size()));
    }

    private void setSelectMode(boolean on) {
        selectMode = on;
        for (TvFileInfo file : files) {
            // Flags are cleared both on entering and on leaving select mode, so a new selection
            // never starts with old checks.
            file.selected = false;
        }
        if (typeAdapter != null) {
            typeAdapter.setSelectMode(on);
            typeAdapter.notifyDataSetChanged();
        } else {
            basicAdapter.setSelectMode(on);
            basicAdapter.notifyDataSetChanged();
        }
        selectButton.setText(on ? R.string.file_list_cancel : R.string.file_list_select);
        deleteButton.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    private void deleteSelected() {
        JSONArray selected = new JSONArray();
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).selected) {
                selected.put(paths.get(i));
            }
        }
        // The paths are gathered before this call, because it clears every selected flag.
        setSelectMode(false);
        // With nothing checked, no delete request is sent.
        if (selected.length() > 0) {
            operate(TvFileOperateReq.FILE_TYPE_DELETE, 0, null, selected);
        }
    }

    private void operate(int operateType, int fileType, String filePath, JSONArray deletePaths) {
        TvFileOperateReq req = new TvFileOperateReq();
        req.operateType = operateType;
        req.fileType = fileType;
        req.filePath = filePath;
        req.deletePathArray = deletePaths;
        this.operateType = operateType;
        TvConnection.getInstance().sendPacket(req);
    }

    @Override
    public void onItemClicked(int position) {
        TvFileInfo file = files.get(position);
        if (file.getFileType() == FOLDER) {
            dirPath = paths.get(position);
            // The new folder is looked for in the same catalog as its parent.
            requestList(cataLogType);
        } else {
            operate(TvFileOperateReq.FILE_TYPE_OPEN, file.getFileType(), paths.get(position), null);
        }
    }

    @Override
    public void onItemSelectChanged(int position, boolean checked) {
        int count = 0;
        for (TvFileInfo file : files) {
            count += file.selected ? 1 : 0;
        }
        statusText.setText(getString(R.string.file_list_selected, count));
    }

    @Override
    public void onBackPressed() {
        if (selectMode) {
            setSelectMode(false);
        } else if (dirPath != null && !dirPath.equals(rootDirPath) && dirPath.startsWith(rootDirPath + "/")) {
            dirPath = dirPath.substring(0, dirPath.lastIndexOf('/'));
            requestList(cataLogType);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvConnection.getInstance().removePacketListener(this);
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        if (packet.getCtrlType() == PacketFactory.REQUST_TV_FILE_LIST) {
            TvFileListReq list = (TvFileListReq) packet;
            if (list.fileData == null) {
                statusText.setText(R.string.file_manager_no_list);
            } else if (!TextUtils.isEmpty(list.fileDirPath) && (dirPath + "/").startsWith(list.fileDirPath + "/")) {
                show(list.fileData);
            } else if (cataLogType == TvFileListReq.FILE_TYPE_COMMON) {
                requestList(TvFileListReq.FILE_TYPE_UDISH);
            } else {
                statusText.setText(R.string.file_list_not_found);
            }
        } else if (packet.getCtrlType() == PacketFactory.REQUST_TV_FILE_OPERATE) {
            // An operateResult of 1 means success; any other value is shown as a failure.
            boolean done = ((TvFileOperateReq) packet).operateResult == 1;
            statusText.setText(done ? R.string.file_manager_operate_done : R.string.file_manager_operate_failed);
            // Only a delete reloads the folder, whatever its result, so that removed files drop
            // out of the rows.
            if (operateType == TvFileOperateReq.FILE_TYPE_DELETE) {
                requestList(cataLogType);
            }
        }
    }
}
