/*
 * Serves a fixed list of prebuilt views to a ViewPager, using each view itself as the page key.
 */
package com.minelin.treepiccollagemaker.tree.sticker;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per image view.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private List<PagerImageView> pages;

    public PhotoPagerAdapter(List<PagerImageView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity works because instantiateItem returns the very view it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in the list for when the page comes back.
        container.removeView((View) object);
    }
}
