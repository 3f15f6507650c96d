/*
 * setSelectedFiles is the only way the bar changes: it replaces its own copy of the picked files,
 * recomputes the count and total-size text and toggles visibility. The tap handler reads that same
 * list, so a tap sends whatever the last call set.
 */
package com.braderio.m9ikandian.module.tv.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braderio.m9ikandian.module.tv.activity.FileUpLoadActivity;
import com.braderio.m9ikandian.module.tv.entity.LocalFileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar over the send-video list: how many videos are picked and their total size; hidden while
 * none is picked. A tap sends the picked files to the TV (FileUpLoadActivity).
 */
public class UpFileFloatView extends LinearLayout {

    public final TextView countView;
    public final List<LocalFileEntity> files = new ArrayList<>();

    public UpFileFloatView(Context context) {
        this(context, null);
    }

    public UpFileFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#DD333333"));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        addView(countView);
        // Hidden until setSelectedFiles receives at least one file.
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FileUpLoadActivity.class);
                // A copy taken at tap time, so later selection changes do not alter what was
                // passed.
                intent.putExtra("senFileList", new ArrayList<>(files));
                getContext().startActivity(intent);
            }
        });
    }

    public void setSelectedFiles(List<LocalFileEntity> selected) {
        // Copying into files keeps later changes to the caller's list out of the bar; selected
        // must not be null.
        files.clear();
        files.addAll(selected);
        long total = 0;
        for (LocalFileEntity file : files) {
            try {
                // A size that is not a whole number adds nothing: sizes "1048576" and "abc" give a
                // total of 1048576 bytes.
                total += Long.parseLong(file._size);
            } catch (NumberFormatException ignored) {
            }
        }
        countView.setText("已选 " + files.size() + " 个视频，共 "
                + android.text.format.Formatter.formatFileSize(getContext(), total));
        // While the bar is gone it cannot be tapped, so an empty list is never sent.
        setVisibility(files.isEmpty() ? GONE : VISIBLE);
    }
}
