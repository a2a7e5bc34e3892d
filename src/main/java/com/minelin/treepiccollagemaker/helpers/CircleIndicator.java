/*
 * Draws a row of round dots for a ViewPager and keeps the lit dot on the current page.
 * setViewPager builds the dots once and registers a page listener, and that listener calls
 * markPage on each page change.
 */
package com.minelin.treepiccollagemaker.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One dot per page of a ViewPager; the current page's dot is white and selected, the others grey.
 */
public class CircleIndicator extends LinearLayout {

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        // This is 8dp in pixels. At density 3 that gives 24px dots with 12px gaps on each side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        // The pager must already have an adapter. The dot count is fixed at this call, so call
        // again if the page count changes.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), params);
        }
        markPage(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markPage(position);
            }
        });
    }

    /**
     * Repaints every dot with a new oval drawable. A current index outside the range leaves every
     * dot grey.
     */
    private void markPage(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : Color.GRAY);
            getChildAt(i).setBackground(dot);
            getChildAt(i).setSelected(i == current);
        }
    }
}
