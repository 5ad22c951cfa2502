/*
 * Adds a fixed top gap before each RecyclerView item except the first.
 */
package com.chinamobile.cmss.pa.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Position 0 keeps a zero top offset. With spacing 8, items get 8 px gaps between them but
        // none above the list.
        if (parent.getChildPosition(view) != 0) {
            outRect.top = spacing;
        }
    }
}
