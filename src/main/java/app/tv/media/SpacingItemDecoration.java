/*
 * Adds horizontal gaps to grid items: the first column gets 8dp left and 14dp right, other columns
 * 0 left and 8dp right. Top and bottom offsets stay unset.
 */
package app.tv.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration{
    public int spanCount; // 行间隔的数量  (列数)
    public Context mContext;

    public SpacingItemDecoration(int spanCount, Context context) {
        this.spanCount = spanCount;
        this.mContext = context;
    }

    private int dpToPx(int dp) {
        Resources r = mContext.getResources();
        // Truncates toward zero. For example, a density of 2.0 makes 8dp into 16px.
        return (int) (dp * r.getDisplayMetrics().density );
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view); // item position
        // For example, position 7 with a span of 3 is column 1. A position of -1 gives -1 here and
        // is spaced as a non-first column.
        int column = position % spanCount; // item 所在列
        if (column == 0) { // 第一列
            outRect.left =dpToPx(8);
            outRect.right = dpToPx(14);
        }
        else {
            outRect.left = dpToPx(0);
            outRect.right = dpToPx(8);
        }
    }
}
