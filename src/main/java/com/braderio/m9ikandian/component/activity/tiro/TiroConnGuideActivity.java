/*
 * Guide screen that shows the box kinds from BoxInfoFactory in a two-column grid, followed by one
 * extra "其他" tile; tapping a listed box opens TiroInstallForDevActivity with that box's id.
 * initData copies each BoxInfo into a SparseArray keyed by box id, and both the click handler and
 * BoxAdapter read from that array by position. The adapter's last position, equal to the array
 * size, is the extra tile, which does nothing when tapped. boxInfos is only filled in initData, so
 * initData must run before the grid first calls getItemCount.
 */
package com.braderio.m9ikandian.component.activity.tiro;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import com.braderio.m9ikandian.component.adapter.BaseRecyclerAdapter;
import com.braderio.m9ikandian.component.base.BaseActivity;
import com.braderio.m9ikandian.base.entity.BoxInfo;
import com.braderio.m9ikandian.entity.BoxListServer;

import app.discovery.BoxInfoFactory;

public class TiroConnGuideActivity extends BaseActivity {

    private RecyclerView boxList;
    /**
     * SparseArray keeps its keys in ascending order, so grid positions follow box id order rather
     * than BoxInfoFactory order; for example, ids 5 and 2 put id 2 at position 0.
     */
    private SparseArray<BoxListServer.BoxInfo> boxInfos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiro_conn_guide;
    }

    @Override
    protected void parseIntent(Intent intent) {

    }

    @Override
    protected void initView() {
        boxList = (RecyclerView) findView(R.id.rv_box_tiro_conn_guide_ac);
        boxList.setLayoutManager(new GridLayoutManager(this, 2));
        BoxAdapter boxAdapter = new BoxAdapter();
        boxList.setAdapter(boxAdapter);
        boxAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // A position equal to the size is the "其他" tile.
                if (position != boxInfos.size()) { //点击列表中已有盒子进入安装界面
                    Intent intent = new Intent(TiroConnGuideActivity.this, TiroInstallForDevActivity.class);
                    // keyAt returns the box id at that position, so the ids passed on follow the
                    // sorted grid order.
                    intent.putExtra("boxId", boxInfos.keyAt(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected View createTitleBar() {
        return new TitleBar.Builder(this)
                .setTitle("连接通用方法")
                .setBackgroundColor(R.color.titlebar_bg)
                .create();
    }

    @Override
    protected void initData() {
        // The box kinds the backend lists, keyed by box id.
        boxInfos = new SparseArray<>();
        for (int i = 0; i < BoxInfoFactory.getInstance().getCount(); i++) {
            BoxInfo kind = BoxInfoFactory.getInstance().getBoxInfoAt(i);
            BoxListServer.BoxInfo boxInfo = new BoxListServer.BoxInfo();
            boxInfo.id = kind.getBoxId();
            boxInfo.name = kind.getBoxName();
            boxInfo.canPush = kind.getCanPush();
            boxInfo.port = kind.getPort();
            // If two kinds share an id, the later one replaces the earlier and only one tile is
            // shown.
            boxInfos.put(boxInfo.id, boxInfo);
        }
    }

    @Override
    protected void refresh() {

    }

    @Override
    protected void onClick(View v, int viewId) {

    }

    private class BoxAdapter extends BaseRecyclerAdapter<BoxAdapter.BoxViewHolder> {

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int position) {
            BoxViewHolder boxViewHolder = (BoxViewHolder) holder;
            // The tile past the last box is the "其他" entry.
            if (position == boxInfos.size()) {
                boxViewHolder.nameText.setText("其他");
                boxViewHolder.nameText.setTextColor(0xffff5000);
            } else {
                boxViewHolder.nameText.setText(boxInfos.valueAt(position).name);
                // Holders are recycled, so each listed box restores the layout's own colors in
                // case this holder last showed the "其他" tile's color.
                boxViewHolder.nameText.setTextColor(boxViewHolder.defaultColors);
            }
        }

        @Override
        public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
            return new BoxViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tiro_conn_guide_ac, null));
        }

        @Override
        public int getItemCount() {
            // The +1 is the "其他" tile.
            return boxInfos.size() + 1;
        }

        public class BoxViewHolder extends RecyclerView.ViewHolder {

            private TextView nameText;
            /**
             * Captured from the inflated layout before any setTextColor call, so it holds the
             * layout's colors.
             */
            private ColorStateList defaultColors;

            public BoxViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.tv_box_name_tiro_conn_guide_Ac);
                defaultColors = nameText.getTextColors();
            }
        }
    }
}
