/*
 * Fills a RecyclerView with one cell per BoxInfo plus a footer cell after them, and keeps one
 * picked position that both kinds of tap change before the listener is told. A box tap stores its
 * adapter position in selectedPosition, redraws every cell so that only that cell shows as
 * selected, then passes the position on. The footer tap resets the pick to -1, redraws, and asks
 * for the full search. bindRecyclerView adds one more decoration on each call, so calling it twice
 * on a grid adds up the gaps.
 */
package app.tv.adb.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.tv.adb.R;

import com.braderio.m9ikandian.base.entity.BoxInfo;

import java.util.List;

/**
 * The kinds of TV box, by name, in a grid, to search for one kind alone: a tap tells the listener
 * the kind's position in the list (onItemClick) and marks it as picked. The last item, a full row,
 * goes back to searching for every kind (onRestartSearch).
 */
public class SingleDevAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_BOX = 0;
    public static final int TYPE_FOOTER = 1;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onRestartSearch();
    }

    public final Context context;
    public final List<BoxInfo> boxes;
    public final OnItemClickListener listener;
    /** The kind picked last, or -1. */
    public int selectedPosition = -1;

    public SingleDevAdapter(Context context, List<BoxInfo> boxes, OnItemClickListener listener) {
        this.context = context;
        this.boxes = boxes;
        this.listener = listener;
    }

    /** Sets up the grid this adapter fills: a gap around each cell. */
    public void bindRecyclerView(RecyclerView recyclerView) {
        // The gap is in pixels and goes on all four sides of each cell, so two neighbouring cells
        // end up 2 × gap apart: a gap of 8 gives 16 between cells and 8 at the outer edges.
        final int gap = context.getResources().getDimensionPixelSize(R.dimen.single_dev_gap);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(gap, gap, gap, gap);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer, so with null or empty boxes the count is 1 and only the footer
        // shows.
        return (boxes == null ? 0 : boxes.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with 3 boxes the count is 4, so positions 0–2 are
        // boxes and 3 is the footer.
        return position < getItemCount() - 1 ? TYPE_BOX : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_single_dev_footer, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the pick before the listener runs, so the grid shows no kind picked
                    // while every kind is searched again.
                    selectedPosition = -1;
                    notifyDataSetChanged();
                    listener.onRestartSearch();
                }
            });
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new BoxHolder(inflater.inflate(R.layout.item_single_dev, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BoxHolder) {
            BoxHolder boxHolder = (BoxHolder) holder;
            boxHolder.nameView.setText(boxes.get(position).getBoxName());
            // Worked out again on every bind, so a recycled holder drops the mark of the cell it
            // showed before.
            boxHolder.nameView.setSelected(position == selectedPosition);
        }
    }

    public class BoxHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;

        public BoxHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name_item_single_dev);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition gives -1 while the adapter is being updated, so taps
                    // landing then, or past the boxes, are ignored.
                    if (position < 0 || position >= boxes.size()) {
                        return;
                    }
                    selectedPosition = position;
                    // Redraws all cells, because the cell picked before must lose its mark too.
                    notifyDataSetChanged();
                    listener.onItemClick(position);
                }
            });
        }
    }
}
