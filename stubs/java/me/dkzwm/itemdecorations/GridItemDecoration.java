/*
 * Stand-in for dkzwm ItemDecorations' GridItemDecoration: leaves the provider's column dividers between the cells of
 * a row and its row dividers between rows (a GridLayoutManager's spans and span groups; any other layout manager
 * counts as one column), shares the column gaps evenly among the cells, and paints the dividers.
 */
package me.dkzwm.itemdecorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.dkzwm.itemdecorations.divider.IDivider;
import me.dkzwm.itemdecorations.provider.GridProvider;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final GridProvider mProvider;

    private GridItemDecoration(GridProvider provider) {
        mProvider = provider;
    }

    public static class Builder {
        private GridProvider mProvider;

        public Builder(Context context) {
        }

        public Builder provider(GridProvider provider) {
            mProvider = provider;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(mProvider);
        }
    }

    /** {column, spanSize, spanCount, row} of the item at position. */
    private static int[] cellOf(RecyclerView parent, int position) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (!(lm instanceof GridLayoutManager)) {
            return new int[]{0, 1, 1, position};
        }
        GridLayoutManager grid = (GridLayoutManager) lm;
        GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
        int spans = grid.getSpanCount();
        return new int[]{lookup.getSpanIndex(position, spans), lookup.getSpanSize(position), spans,
                lookup.getSpanGroupIndex(position, spans)};
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || mProvider == null) {
            return;
        }
        int[] cell = cellOf(parent, position);
        int gap = mProvider.createColumnDivider(cell[0]).getSize();
        // each of n cells gives up (n-1)/n gaps in total, shared by where the cell sits in the row
        outRect.left = cell[0] * gap / cell[2];
        outRect.right = gap - (cell[0] + cell[1]) * gap / cell[2];
        outRect.top = cell[3] > 0 ? mProvider.createRowDivider(cell[3] - 1).getSize() : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mProvider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int[] cell = cellOf(parent, position);
            if (cell[3] > 0) {
                IDivider row = mProvider.createRowDivider(cell[3] - 1);
                c.save();
                row.draw(c, child.getLeft(), child.getTop() - row.getSize(), child.getRight(), child.getTop());
                c.restore();
            }
            if (cell[0] + cell[1] < cell[2]) {
                IDivider column = mProvider.createColumnDivider(cell[0]);
                c.save();
                column.draw(c, child.getRight(), child.getTop(), child.getRight() + column.getSize(), child.getBottom());
                c.restore();
            }
        }
    }
}
