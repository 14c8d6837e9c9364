/*
 * Turns a fixed pixel size into a bottom offset, judged per row from its adapter position and the
 * adapter's item count.
 */
package com.ralteno.mapstr.controllers.place;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a divider's height under every row but the last.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerSize;

    public ItemDecoration(int dividerSize) {
        mDividerSize = dividerSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With 5 items, positions 0 to 3 get the offset and position 4 gets none.
        int position = parent.getChildAdapterPosition(view);
        // With no adapter attached, no row gets an offset.
        if (parent.getAdapter() != null && position < parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = mDividerSize;
        }
    }
}
