/*
 * Lists music items either for playback or for picking files to send. Items come from the intent's
 * "list" extra, or else from the first folder in UpnpMusicFragment.recyclerBeanList. They are
 * sorted by the mode stored in default shared preferences under the page title, where 0 means by
 * name and 1 by size. In browse mode a tap hands the whole list and the tapped position to
 * UpnpPlayer and opens UpnpShowMusicActivity. In send mode (isSendFile) a tap toggles the item's
 * selection and refreshes the float view. The activity is the UpnpPlayer listener only between
 * onResume and onPause. init must call loadFromIntent first, because initView and setupAdapter
 * both read mList and isSendFile.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import app.common.AppConfig;
import app.client.core.module.tv.helper.NameComparator;
import app.client.core.module.tv.helper.SizeComparator;
import app.client.core.module.tv.helper.TitleRunnable;
import app.client.core.module.tv.adapter.MusicAdapter;
import app.client.core.module.tv.R;
import app.tv.adb.TvConnection;
import app.tv.media.UpnpPlayer;
import app.client.core.module.tv.upnp.PlaybackInfo;
import app.client.core.module.tv.popup.SortPopup;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import com.braderio.m9ikandian.common.view.title.PageListener;
import app.client.core.util.StringUtil;

import com.braderio.m9ikandian.base.entity.IconifiedText;
import com.braderio.m9ikandian.module.tv.entity.LocalFileEntity;
import com.braderio.m9ikandian.module.tv.fragment.UpnpMusicFragment;
import com.braderio.m9ikandian.module.tv.view.UpFileFloatView;
import com.braderio.m9ikandian.module.tv.view.UpnpMusicControl;
import com.braderio.m9ikandian.uikit.LetterBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 有音乐界面
 */

public class UpnpMusicActivity extends BaseActivity implements PageListener, LetterBar.OnLetterSelectedListener,
        AdapterView.OnItemClickListener,
        SortPopup.OnSortListener, UpnpPlayer.UpnpPlayerListener, MusicAdapter.OnItemListener {

    public ArrayList<IconifiedText> mList;
    public ListView listView;
    public LetterBar letterBar;
    public String title;
    public SortPopup popupMenu;
    public TitleBar alertDialog;
    public UpnpMusicControl musicControl;
    public MusicAdapter adapter;
    public ArrayList<IconifiedText> itemList;
    public UpFileFloatView floatView;
    public ArrayList<IconifiedText> selectedItems = new ArrayList<>();
    public String TAG = "UpnpMusicActivity";
    public boolean isSendFile;
    public List<LocalFileEntity> localFiles = new ArrayList<>();
    public List<LocalFileEntity> selectedFiles = new ArrayList<>();
    public TextView nothingView;
    public View divider;
    public static boolean pendingAutoPlay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upnp_select_video_music;
    }

    @Override
    public void init(@Nullable Bundle bundle) {
        loadFromIntent(getIntent());
        initView();
        setupAdapter();

    }

    /**
     * 构建适配器
     */
    public void setupAdapter() {
        adapter = new MusicAdapter(this, mList);
        // Send mode turns on both checkboxes and select mode; browse mode leaves both off.
        adapter.setShowCheckBox(isSendFile);
        adapter.setSelectMode(isSendFile);
        adapter.setOnItemListener(this);
        listView.setAdapter(adapter);

    }


    /**
     * 初始化数据
     */
    public void loadFromIntent(Intent intent) {
        // The adapter later gets this same list object, so sorting and selection flags changed on
        // mList show up in the adapter after notifyDataSetChanged.
        mList = intent.getParcelableArrayListExtra("list");
        title = intent.getStringExtra("title");
        // 如果list是空的
        if (mList == null) {
            // 如果文件夹列表长度不是0
            if (UpnpMusicFragment.recyclerBeanList.size() != 0) {
                mList = UpnpMusicFragment.recyclerBeanList.get(0).getPathList();
                title = UpnpMusicFragment.recyclerBeanList.get(0).getFolderName();
            } else {
                finish();

            }
        }
        isSendFile = intent.getBooleanExtra("isSendFile", false);
        // The saved mode is keyed by title, so each folder title keeps its own order; title must
        // already be set when this runs.
        sortList(getSavedSortMode());
    }

    /*** 初始化控件
     */
    public void initView() {
        listView = (ListView) this.findViewById(R.id.rv_upnp_music);
        listView.setOnItemClickListener(this);
        letterBar = (LetterBar) this.findViewById(R.id.letter_bar);
        letterBar.setOnLetterSelectedListener(this);
        letterBar.setVisibility(View.VISIBLE);
        letterBar.setVisibility(View.VISIBLE);
        findViewById(R.id.rv_upnp_video).setVisibility(View.GONE);
        findViewById(R.id.rv_upnp_music).setVisibility(View.VISIBLE);
        popupMenu = new SortPopup(UpnpMusicActivity.this);
        popupMenu.setup("music", title);
        popupMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setOnSortListener(this);
        musicControl = (UpnpMusicControl) findView(R.id.umc_music_control);
        floatView = (UpFileFloatView) findView(R.id.uf_view);
        nothingView = (TextView) findView(R.id.tv_npnp_nothing);
        divider = findView(R.id.line);
        // isSendFile picks the layout: send mode shows the divider and float view and hides the
        // letter bar, browse mode does the reverse, overriding the two earlier VISIBLE calls.
        divider.setVisibility(isSendFile ? View.VISIBLE : View.GONE);
        letterBar.setVisibility(isSendFile ? View.GONE : View.VISIBLE);
        floatView.setVisibility(isSendFile ? View.VISIBLE : View.GONE);
        // The placeholder text is only shown when the list starts empty.
        if (mList.size() == 0) {
            nothingView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View getHeaderView() {
        ImageView iv_all_play = new ImageView(UpnpMusicActivity.this);
        iv_all_play.setImageResource(R.drawable.icon_upnp_to_playlist);
        alertDialog = new TitleBar.Builder(UpnpMusicActivity.this)
                .setTitle(getString(R.string.music))
                .addRightView(iv_all_play, "TV")
                .setBackgroundColor(R.color.titlebar_bg)
                .setPageListener(this)
                .create();
        return alertDialog;
    }


    @Override
    public void onIndexChanged(int index) {
        Log.e(TAG, "updata currentpositon  is " + index);
        musicControl.setCurrentPosition(index);
    }


    //当用户滑动字母表，选中某个字母时回调
    @Override
    public void onLetterSelected(int index, String letter) {
        // Scans from the top and returns on the first match, so the list jumps to the first item
        // for that letter. For example, with names sorted as "Apple", "Bee", "Blue", the letter B
        // selects index 1. Mode 0 compares the first letter of getText and mode 1 that of getInfo.
        // Any other mode matches nothing and leaves the list where it is.
        for (int i = 0; i < mList.size(); i++) {
            if (SortPopup.currentSort == 0) {
                if (letter.equals(StringUtil.getFirstLetter(mList.get(i).getText()))) {
                    listView.setSelection(i);
                    return;
                }
            } else if (SortPopup.currentSort == 1) {
                if (letter.equals(StringUtil.getFirstLetter(mList.get(i).getInfo()))) {
                    listView.setSelection(i);
                    return;
                }
            }
        }

    }

    /**
     * 按排序方式对列表排序
     */
    public void sortList(int sortKey) {
        // Sort modes other than 0 and 1 leave the order unchanged. Only the size branch checks for
        // a null or empty list.
        if (sortKey == 0) {
            Collections.sort(mList, new NameComparator(UpnpMusicActivity.this));
        } else if (sortKey == 1) {
            if (mList != null && mList.size() != 0) {
                Collections.sort(mList, new SizeComparator(UpnpMusicActivity.this));
            }
        }
    }

    @Override
    public boolean interceptBack(int menuId) {
        // Returns false in every case, after either finishing or opening the sort popup.
        switch (menuId) {
            case TitleBar.BACK_TITLE:
                finish();
                break;
            case TitleBar.MENU_RIGHT:
                if (popupMenu != null) {
                    // Refreshes the popup with this title's saved mode so it shows the current
                    // choice before opening.
                    popupMenu.setSortMode(getSavedSortMode(), title);
                }
                showPopupMenu();
                break;
        }
        return false;
    }

    @Override
    public void onSortChanged(int sortKey) {
        // mList is sorted in place and handed back to the adapter, then the whole list is redrawn.
        sortList(sortKey);
        adapter.setData(mList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取本地保存的的排序方式
     */
    private int getSavedSortMode() {
        return PreferenceManager.getDefaultSharedPreferences(AppConfig.mContext).
                getInt(title, 0);
    }

    /**
     * 展示排序方式popup
     */
    private void showPopupMenu() {
        if (popupMenu != null) {
            // The offset is the display width minus the width set on the popup, measured from the
            // title bar's left edge where the dropdown is anchored.
            int xOffset = getWindowManager().getDefaultDisplay().getWidth() - popupMenu.getWidth();
            popupMenu.showAsDropDown(alertDialog, xOffset, 0);
        }
    }

    //列表的条目点击事件
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        startPlayback(position);
    }

    private void startPlayback(int favPosition) {
        // In send mode taps do nothing here; selection is handled by onItemSelected instead.
        if (isSendFile) return;
        Intent intent = new Intent(UpnpMusicActivity.this, UpnpShowMusicActivity.class);
        collectSelectedItems();
        // Without a TV connection the intent carries native=true; only when connected is
        // UpnpPlayer started here.
        if (!TvConnection.getInstance().isConnected()) {
            intent.putExtra("native", true);
        } else {
            UpnpPlayer.getInstance().start(UpnpMusicActivity.this);

        }
        // The static flag is set before the page is launched, so UpnpShowMusicActivity can read it
        // when it starts.
        UpnpShowMusicActivity.startFromList = true;
        intent.putExtra("list", mList);
        // The intent and UpnpPlayer get the same list and position, so the player page and the
        // player start at the same item.
        UpnpPlayer.getInstance().setPlaylist(mList, favPosition);
        intent.putExtra("currentPosition", favPosition);
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with clearing the listener in onPause, so player callbacks reach this page only
        // while it is in the foreground.
        UpnpPlayer.getInstance().setListener(this);
        // The mini control is shown only when PlaybackInfo has a current item, and it is filled
        // with that item's name and position.
        if (PlaybackInfo.getCurrentItem() != null) {
            musicControl.setVisibility(View.VISIBLE);
            musicControl.setMusicName(PlaybackInfo.getMusicName());
            musicControl.setCurrentPosition(PlaybackInfo.getCurrentPosition());
        } else {
            musicControl.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        UpnpPlayer.getInstance().setListener(null);
    }

    @Override
    public void onMusicTitle(String musicTitle) {
        Log.e(TAG, "updata music name is " + musicTitle);
        if (musicTitle != null) {
            // Null titles are ignored; others are posted to the UI thread before the view is
            // touched.
            runOnUiThread(new TitleRunnable(this, musicTitle));
        }
    }

    @Override
    public void onItemSelected(int position) {
        if (!isSendFile) {
            return;
        }
        // The flag is stored on the item itself, so a selection stays with its item when the list
        // is re-sorted.
        mList.get(position).selected = !mList.get(position).selected;
        adapter.notifyDataSetChanged();
        updateFloatView();

    }

    private void updateFloatView() {
        // localFiles is cleared even in browse mode, before the early return.
        localFiles.clear();
        if (!isSendFile) {
            return;
        }
        itemList = mList;
        if (itemList == null) {
            return;
        }
        // Builds one LocalFileEntity for every item, not just the selected ones. Duration and row
        // id are turned into strings with + "", and the selected flag is copied into isSelected
        // for the filter below.
        for (IconifiedText iconifiedText : itemList) {
            LocalFileEntity localFileEntity = new LocalFileEntity();
            localFileEntity._display_name = iconifiedText.getText();
            localFileEntity._data = iconifiedText.fileName;
            localFileEntity.duration = iconifiedText.getDuration() + "";
            localFileEntity._id = iconifiedText.getRowId() + "";
            localFileEntity.isSelected = iconifiedText.selected;
            localFileEntity._size = iconifiedText.getBitSize();
            this.localFiles.add(localFileEntity);
        }

        // Keeps only the entities whose copied flag is set. For example, 5 items with 2 selected
        // leave 2 entries here.
        selectedFiles.clear();
        for (LocalFileEntity file : localFiles) {
            if (file.isSelected) {
                selectedFiles.add(file);
            }
        }
        // The float view gets the same selectedFiles list object on every call, refilled each
        // time.
        floatView.setSelectedFiles(selectedFiles);

    }

    @Override
    public void onProgress(int position, int duration) {

    }

    private void collectSelectedItems() {
        // Cleared first, so repeated taps rebuild the selection rather than adding to it.
        selectedItems.clear();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).selected) {
                selectedItems.add(mList.get(i));
            }
        }
    }

    private boolean hasSelectedItems() {

        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).selected) {
                return true;
            }
        }
        return false;
    }

    public static UpnpMusicControl getMusicControl(UpnpMusicActivity musicActivity) {
        return musicActivity.musicControl;

    }

}
