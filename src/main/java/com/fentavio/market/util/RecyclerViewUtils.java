/*
 * Adds a coloured horizontal divider between the rows of a vertical RecyclerView.
 */
package com.fentavio.market.util;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.fentavio.market.R;

/**
 * RecyclerView工具.
 */
public class RecyclerViewUtils {

    /**
     * A thin line between the rows of a vertical list.
     */
    public static void addItemDividerLine(RecyclerView recyclerView) {
        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        GradientDrawable line = new GradientDrawable();
        line.setColor(ContextCompat.getColor(recyclerView.getContext(), R.color.rhc_dividerColor));
        // DividerItemDecoration draws the line at the drawable's intrinsic height across each
        // row's width, so only the height matters and the width of 0 is stretched.
        line.setSize(0, recyclerView.getResources().getDimensionPixelSize(R.dimen.rhc_dividerHeight));
        decoration.setDrawable(line);
        // Each call adds another decoration, so calling this twice on one list draws two lines.
        recyclerView.addItemDecoration(decoration);
    }
}
