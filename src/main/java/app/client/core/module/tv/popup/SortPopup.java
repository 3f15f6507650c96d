package app.client.core.module.tv.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.client.core.module.tv.R;

/**
 * The sort menu of a casting list: by name (0) or by size (1). The choice is kept in the
 * preferences under the list's title and told to the OnSortListener.
 */
public class SortPopup extends PopupWindow {

    /** Told the sort picked. */
    public interface OnSortListener {
        void onSortChanged(int sortKey);
    }

    /** The sort of the list last shown or sorted. */
    public static int currentSort;

    public final Context context;
    public final TextView byName;
    public final TextView bySize;
    /** The kind of list sorted ("music"). */
    public String type;
    public String title;
    public OnSortListener sortListener;

    public SortPopup(Context context) {
        super(context);
        this.context = context;
        View content = LayoutInflater.from(context).inflate(R.layout.popup_sort, null);
        setContentView(content);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
        byName = content.findViewById(R.id.tv_sort_name);
        bySize = content.findViewById(R.id.tv_sort_size);
        byName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(0);
            }
        });
        bySize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1);
            }
        });
    }

    /** Names the list sorted; its saved sort becomes the current one. */
    public void setup(String type, String title) {
        this.type = type;
        setSortMode(PreferenceManager.getDefaultSharedPreferences(context).getInt(title, 0), title);
    }

    /** Marks mode as the current sort of the list titled title. */
    public void setSortMode(int mode, String title) {
        this.title = title;
        currentSort = mode;
        int picked = context.getResources().getColor(R.color.sort_picked);
        byName.setTextColor(mode == 0 ? picked : Color.BLACK);
        bySize.setTextColor(mode == 1 ? picked : Color.BLACK);
    }

    public void setOnSortListener(OnSortListener sortListener) {
        this.sortListener = sortListener;
    }

    private void choose(int mode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(title, mode).apply();
        setSortMode(mode, title);
        if (sortListener != null) {
            sortListener.onSortChanged(mode);
        }
        dismiss();
    }
}
