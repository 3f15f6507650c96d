/*
 * Shows one folder's video list, sorted by date or name, and starts playback of a tapped item.
 * parseIntent takes the list, folder position and title from the intent, or falls back to the
 * first folder in UpnpVideoFragment.recyclerBeanList, then sorts the list by the mode stored under
 * the title. onResume binds the list to a VideoListAdapter. Its play callback hands the list to
 * UpnpPlayer and opens UpnpShowMusicActivity. The title bar's right button opens a SortPopup,
 * whose choice re-sorts the list, and each sort also reorders the matching shared folder list on a
 * new thread.
 */
package com.braderio.m9ikandian.component.activity.universal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braderio.m9ikandian.R;
import app.common.AppContext;
import app.tv.media.UpnpPlayer;
import app.tv.adb.TvConnection;
import app.search.ControlSearchPop;
import app.client.core.module.tv.popup.SortPopup;
import com.braderio.m9ikandian.common.view.title.PageListener;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import com.braderio.m9ikandian.component.adapter.VideoListAdapter;
import com.braderio.m9ikandian.component.base.BaseActivity;
import com.braderio.m9ikandian.component.dialog.DialogUpnpConnect;
import com.braderio.m9ikandian.module.tv.fragment.UpnpMusicFragment;
import com.braderio.m9ikandian.module.tv.fragment.UpnpVideoFragment;
import com.braderio.m9ikandian.module.tv.activity.UpnpShowMusicActivity;
import app.media.util.NetworkUtils;
import com.braderio.m9ikandian.base.entity.IconifiedText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UpnpVideoActivity extends BaseActivity implements PageListener, SortPopup.OnSortListener, VideoListAdapter.OnItemPlayListener,DialogUpnpConnect.OnDialogClickListener {
    /**
     * Position in UpnpVideoFragment.recyclerBeanList whose path list mirrors items; syncSelected and the
     * background sort index that list with it.
     */
    private int currentPosition;
    private String title;
    public static boolean videoPlayFlag = false;

    /**
     * List shown by the adapter and given to the player; it is sorted in place, and in the
     * fallback case it is the same list object as the shared first-folder list.
     */
    private ArrayList<IconifiedText> items;
    /**
     * Rebuilt on each collectSelected call from the shared folder data, not from items.
     */
    private ArrayList<IconifiedText> selectedItems = new ArrayList<>();
    private TitleBar titleBar;
    private ControlSearchPop connectPopup;
    //视频列表adpater
    private VideoListAdapter videoAdapter;
    //视频recycleview
    private RecyclerView videoRecyclerView;
    private SortPopup folderPopup;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_upnp_select_video_music;
    }

    @Override
    protected void parseIntent(Intent intent) {
        // Falls back to the first folder when no "list" extra is passed, which requires
        // UpnpVideoFragment.recyclerBeanList to hold at least one entry.
        items = intent.getParcelableArrayListExtra("list");
        // Defaults to 0, the first folder in the shared list.
        currentPosition = intent.getIntExtra("currentPosition", 0);
        title = intent.getStringExtra("title");
        if (items == null) {
            items = UpnpVideoFragment.recyclerBeanList.get(0).getPathList();
            title = UpnpVideoFragment.recyclerBeanList.get(0).getFolderName();
            currentPosition = 0;
        }
        // Runs after title is assigned because getSavedSort looks up the stored mode by title.
        sortList(getSavedSort());

    }

    @Override
    protected void initView() {
        connectPopup = new ControlSearchPop(this);
        //只显示视频列表
        videoRecyclerView = (RecyclerView) findViewById(R.id.rv_upnp_video);
        //视频 linearlayoutmanager
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The layout also holds a music list and a letter bar; this screen shows only the video
        // list.
        findViewById(R.id.rv_upnp_video).setVisibility(View.VISIBLE);
        findViewById(R.id.rv_upnp_music).setVisibility(View.GONE);
        findViewById(R.id.letter_bar).setVisibility(View.GONE);

        folderPopup = new SortPopup(this);
        folderPopup.setup("video", title);
        folderPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        folderPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        folderPopup.setOnSortListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds a new adapter over items on every resume; onSortChanged calls videoAdapter, which
        // is only assigned here.
        videoAdapter = new VideoListAdapter(this, items);
        videoAdapter.setOnItemPlayListener(this);
        videoRecyclerView.setAdapter(videoAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    //    同步选中结果
    private void syncSelected() {
        // Copies each item's selected flag to the same index in the shared folder list at
        // currentPosition, so both lists must be in the same order and the shared one at least as
        // long as items.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                UpnpVideoFragment.recyclerBeanList.get(currentPosition).getPathList().get(i).selected = true;
            } else {
                UpnpVideoFragment.recyclerBeanList.get(currentPosition).getPathList().get(i).selected = false;
            }
        }
//      收集选中的item
        collectSelected();
    }

    //    收集选中的item
    private void collectSelected() {
        selectedItems.clear();
        // Walks the shared list at index 0, the first folder, and keeps selected entries in that
        // list's order.
        for (int i = 0; i < UpnpVideoFragment.recyclerBeanList.get(0).getPathList().size(); i++) {
            if (UpnpVideoFragment.recyclerBeanList.get(0).getPathList().get(i).selected) {
                selectedItems.add(UpnpVideoFragment.recyclerBeanList.get(0).getPathList().get(i));
            }
        }
    }

    //    当前列表中是否有选中的项
    private boolean hasSelected() {
        // Stops at the first selected item; an empty list gives false.
        boolean selected = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                selected = true;
                break;
            }
        }
        return selected;
    }


    @Override
    protected View createTitleBar() {
        ImageView iv_tv = new ImageView(this);
        iv_tv.setImageResource(R.drawable.icon_upnp_to_playlist);
        // titleBar is kept because the sort and connect popups use it as their anchor.
        return titleBar = new TitleBar.Builder(this).setTitle(title).addRightView(iv_tv, "TV").setBackgroundColor(R.color.titlebar_bg).setPageListener(this).create();
    }

    @Override
    protected void refresh() {

    }

    @Override
    protected void onClick(View v, int id) {

    }

    private void playAt(int position) {
        Intent intent = new Intent(this, UpnpShowMusicActivity.class);
        // Without a TV connection the viewer is flagged "native"; with one, current playback is
        // stopped before the new playlist is set.
        if (!TvConnection.getInstance().isConnected()) {
            intent.putExtra("native", true);
        } else {
            UpnpPlayer.getInstance().stopPlayback();
        }
        // Cleared on every launch, before the new activity starts.
        UpnpShowMusicActivity.nativeFlag = false;
        intent.putExtra("list", items);
        // The player gets the same list and start index that the activity receives as extras.
        UpnpPlayer.getInstance().setPlaylist(items, position);
        UpnpPlayer.getInstance().start(this);
        intent.putExtra("currentPosition", position);
        startActivity(intent);
    }

    @Override
    public boolean interceptBack(int id) {
        // Always returns false, whichever button was pressed.
        switch (id) {
            case TitleBar.BACK_TITLE:
                finish();
                break;
            case TitleBar.MENU_RIGHT:
                if (folderPopup != null) {
                    // Reloads the stored mode for this title so the popup shows the current
                    // choice.
                    folderPopup.setSortMode(getSavedSort(), title);
                }
                showFolderPopup();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 显示FolderPopupWindow
     */
    private void showFolderPopup() {
        if (folderPopup != null) {
            int windowHeight = this.getWindowManager().getDefaultDisplay().getWidth();
            int POPWINDOWHEIGHT = folderPopup.getWidth();
            int xOffset = windowHeight - POPWINDOWHEIGHT;
            folderPopup.showAsDropDown(titleBar, xOffset, 0);
        }
    }

    /**
     * 显示ConnectPopupWindwo
     */
    protected void showConnectPopup(View view) {
        if (connectPopup != null) {
            connectPopup.show(view, 0, 0, NetworkUtils.isWifi(this));
        }
    }

    @Override
    public void onDialogClick(View v) {
//        显示连接状态popupwindow
        if (titleBar != null) {
            showConnectPopup(titleBar);
        } else if (connectPopup != null) {
            connectPopup.show(v, 0, 0, NetworkUtils.isWifi(this));
        }
    }

    /**
     * 列表视频播放点击事件
     *
     * @param position 点击处的索引
     * @param isMusic  是否是音乐
     */
    @Override
    public void onItemPlay(int position, boolean isMusic) {
        playAt(position);
    }

    /**
     * 读取当前标题保存的排序方式
     */
    private int getSavedSort() {
        // Each folder title keeps its own mode; a title with nothing stored gets 0, sort by date.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContext.mContext);
        int defaultSort = 0;
        return sharedPreferences.getInt(title, defaultSort);
    }

    @Override
    public void onSortChanged(int sort) {
        // items was sorted in place, so the same list is handed back before the refresh.
        sortList(sort);
        videoAdapter.setData(items);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * 视频列表的排序
     *
     * @param sort 排序规则，0按日期，1按名称
     */
    private void sortList(final int sort) {
//        列表内容为空时退出排序
        if (items == null || items.size() == 0) {
            return;
        }

        // A mode other than 0 or 1 leaves items unchanged; the thread still starts but sorts
        // nothing.
        if (sort == 0) {
            Collections.sort(items, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByDate((IconifiedText) o1, (IconifiedText) o2);
                }

                public int compareByDate(IconifiedText text1, IconifiedText text2) {
                    long date1 = getFileLastModified(text1.getPath());
                    long date2 = getFileLastModified(text2.getPath());
                    long diff = date1 - date2;
                    // Newest first: with date1 = 2000 and date2 = 1000, diff is 1000 and the
                    // result is -1, so text1 comes first.
                    return (diff > 0) ? -1 : ((diff == 0) ? 0 : 1);
                }
            });
        } else if (sort == 1) {
            Collections.sort(items, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {

                    return compareByName((IconifiedText) o1, (IconifiedText) o2);
                }

                public int compareByName(IconifiedText text1, IconifiedText text2) {
                    // String.compareTo is case-sensitive, so "Zoo" sorts before "apple" because
                    // upper-case letters have lower char values.
                    return text1.getText().compareTo(text2.getText());
                }
            });
        }

        // Runs only when currentPosition is a valid index into the shared list.
        if (UpnpVideoFragment.recyclerBeanList.size() > currentPosition) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (sort == 0) {
                        Collections.sort(UpnpVideoFragment.recyclerBeanList.get(currentPosition).getPathList(), new Comparator<Object>() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareByDate((IconifiedText) o1, (IconifiedText) o2);
                            }

                            public int compareByDate(IconifiedText text1, IconifiedText text2) {
                                long date1 = getFileLastModified(text1.getPath());
                                long date2 = getFileLastModified(text2.getPath());
                                long diff = date1 - date2;
                                return (diff > 0) ? -1 : ((diff == 0) ? 0 : 1);
                            }
                        });
                    } else if (sort == 1) {
                        Collections.sort(UpnpVideoFragment.recyclerBeanList.get(currentPosition).getPathList(), new Comparator<Object>() {
                            @Override
                            public int compare(Object o1, Object o2) {

                                return compareByName((IconifiedText) o1, (IconifiedText) o2);
                            }

                            public int compareByName(IconifiedText text1, IconifiedText text2) {
                                return text1.getText().compareTo(text2.getText());
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private long getFileLastModified(String path) {
        File file = new File(path);
        // File.lastModified returns 0 for a missing file, so by date such items sort after
        // existing ones.
        return file.lastModified();
    }
}
