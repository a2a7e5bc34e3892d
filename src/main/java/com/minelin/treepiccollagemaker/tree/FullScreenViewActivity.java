/*
 * Shows every image listed in AlbumGridAdapter.imagePaths as a page of a swipeable ViewPager,
 * opening at the index sent in the "position" extra. All pages are built up front in onCreate:
 * each path becomes a PagerImageView holding a 300x300 copy, and the list is handed to
 * PhotoPagerAdapter.
 */
package com.minelin.treepiccollagemaker.tree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.minelin.treepiccollagemaker.R;
import com.minelin.treepiccollagemaker.helpers.AdManager;
import com.minelin.treepiccollagemaker.helpers.AdHelper;
import com.minelin.treepiccollagemaker.helpers.BaseActivity;
import com.minelin.treepiccollagemaker.helpers.ClickSoundHelper;
import com.minelin.treepiccollagemaker.tree.sticker.AlbumGridAdapter;
import com.minelin.treepiccollagemaker.tree.sticker.PagerImageView;
import com.minelin.treepiccollagemaker.tree.sticker.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FullScreenViewActivity extends BaseActivity {

    /**
     * Page to open first, taken from the intent extra, or 0 when the extra is absent.
     */
    int startPosition;
    ViewPager pager;
    PhotoPagerAdapter pagerAdapter;
	private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_full_screen_view);
        // initViews follows setContentView and comes before the ad calls that take adContainer.
        initViews();
        AdManager.setupBannerAd(getApplicationContext(),adContainer);
        AdHelper.loadAd(getApplicationContext(),adContainer);
		ClickSoundHelper.play(getApplicationContext());
		toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        pager = (ViewPager) findViewById(R.id.pagerFoot);

        List<PagerImageView> list = new ArrayList<>();


        // Every image is decoded at full resolution before it is scaled, so memory use grows with
        // both the number and the size of the images. A file that can't be decoded leaves its
        // page empty.
        for (String path : AlbumGridAdapter.imagePaths) {
					PagerImageView imgView = new PagerImageView(FullScreenViewActivity.this);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 1;
					Bitmap bitmap = BitmapFactory.decodeFile(path, options);
					// createScaledBitmap forces exactly 300x300 without bilinear filtering, so the
					// aspect ratio is lost. For example, a 4000x3000 photo is shrunk about 13.3
					// times across and 10 times down.
					Bitmap bitmap1 = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, 300, 300, false);
					imgView.setImageBitmap(bitmap1);
					// Pages are added in imagePaths order, so a page index matches the grid
					// position sent as the extra.
					list.add(imgView);
			}
        pagerAdapter = new PhotoPagerAdapter(list);
        pager.setAdapter(pagerAdapter);
        startPosition = getIntent().getIntExtra("position", 0);
        // ViewPager clamps an out-of-range index to the first or last page.
        pager.setCurrentItem(startPosition);
    }


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up returns to AlbumActivity as a new task. Any other item falls through to the
		// superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent upIntent = new Intent(FullScreenViewActivity.this,AlbumActivity.class);
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(upIntent);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
