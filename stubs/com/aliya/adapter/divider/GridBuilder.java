package com.aliya.adapter.divider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the aliya adapter library's grid divider builder: an {@link RecyclerView.ItemDecoration}
 * that leaves {@code space} dp between the cells of a grid, and around its outer edge too when
 * {@link #setIncludeEdge(boolean)} says so. Cells of equal span keep equal widths.
 */
public class GridBuilder {

    private final Context context;
    private float spaceDp;
    private boolean includeEdge;

    public GridBuilder(Context context) {
        this.context = context;
    }

    public GridBuilder setSpace(float spaceDp) {
        this.spaceDp = spaceDp;
        return this;
    }

    public GridBuilder setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        final int space = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
        final boolean edge = includeEdge;
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int spanCount = 1;
                int column = 0;
                int spanSize = 1;
                boolean firstRow = position == 0;
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager grid = (GridLayoutManager) layoutManager;
                    GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                    spanCount = grid.getSpanCount();
                    column = params.getSpanIndex();
                    spanSize = params.getSpanSize();
                    firstRow = grid.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0;
                }
                if (edge) {
                    outRect.left = space - column * space / spanCount;
                    outRect.right = (column + spanSize) * space / spanCount;
                    outRect.top = firstRow ? space : 0;
                    outRect.bottom = space;
                } else {
                    outRect.left = column * space / spanCount;
                    outRect.right = space - (column + spanSize) * space / spanCount;
                    outRect.top = firstRow ? 0 : space;
                }
            }
        };
    }
}
