/*
 * Backs a ListView with songs, inflating or reusing one row per item and filling in its name, info
 * text and check box from the item's selected flag. The setters only store values, and getView
 * reads them each time, so changes show when the list next builds its rows.
 */
package app.client.core.module.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.client.core.module.tv.R;

import com.braderio.m9ikandian.base.entity.IconifiedText;

import java.util.ArrayList;

/**
 * One folder's songs as list rows: name and length, with a check box showing whether each is
 * picked. In select mode a row's tap is told to the OnItemListener instead of the list.
 */
public class MusicAdapter extends BaseAdapter {

    /** Told which row was tapped in select mode. */
    public interface OnItemListener {
        void onItemSelected(int position);
    }

    public final Context context;
    public ArrayList<IconifiedText> list;
    public boolean showCheckBox;
    public boolean selectMode;
    public OnItemListener itemListener;

    public MusicAdapter(Context context, ArrayList<IconifiedText> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(ArrayList<IconifiedText> list) {
        this.list = list;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setOnItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. The list then never asks getItem or getView for any
        // position.
        return list == null ? 0 : list.size();
    }

    @Override
    public IconifiedText getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row still carries another item's texts, check state and click listener, so
        // every one of them is set again below.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.item_upnp_music, parent, false);
        }
        IconifiedText item = list.get(position);
        ((TextView) row.findViewById(R.id.tv_upnp_music_name)).setText(item.getText());
        ((TextView) row.findViewById(R.id.tv_upnp_music_info)).setText(item.getInfo());
        CheckBox checkBox = row.findViewById(R.id.cb_upnp_music);
        checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        checkBox.setChecked(item.selected);
        if (selectMode) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemSelected(position);
                    }
                }
            });
        } else {
            // setOnClickListener, even with null, makes the view clickable. Turning that off again
            // lets taps reach the ListView's own item click handling instead of being swallowed by
            // a row that was built in select mode.
            row.setOnClickListener(null);
            row.setClickable(false);
        }
        return row;
    }
}
