/*
 * Lists the files in the app's save folder on external storage and shows them in a grid, or shows
 * an empty-state layout when the folder can't be read or holds nothing. onCreate sets up the ad
 * banner and a toolbar with up navigation, then lists the folder. It passes the absolute paths to
 * AlbumGridAdapter together with a titles array of the same length whose entries stay null. The up
 * button restarts MainActivity as the root of a cleared task.
 */
package com.minelin.treepiccollagemaker.tree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.minelin.treepiccollagemaker.R;
import com.minelin.treepiccollagemaker.helpers.AdHelper;
import com.minelin.treepiccollagemaker.helpers.AdManager;
import com.minelin.treepiccollagemaker.helpers.BaseActivity;
import com.minelin.treepiccollagemaker.helpers.ClickSoundHelper;
import com.minelin.treepiccollagemaker.tree.sticker.AlbumGridAdapter;

import java.io.File;

public class AlbumActivity extends BaseActivity {

    private GridView imageGrid;
    private File[] imageFiles;
    File albumFolder;
    private String[] imagePaths, albumTitles;
    private RelativeLayout noImageLayout;
    AlbumGridAdapter albumAdapter;
    private Toolbar toolbar;

    @Override
    public void onBackPressed() {
        ClickSoundHelper.play(getApplicationContext());
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        initViews();

        AdManager.setupBannerAd(getApplicationContext(), this.adContainer);
        AdHelper.loadAd(getApplicationContext(), this.adContainer);

        ClickSoundHelper.play(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        imageGrid = (GridView) findViewById(R.id.imageGrid);
        noImageLayout = (RelativeLayout) findViewById(R.id.layoutNoImg);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The folder name is wrapped in literal single quotes, which is the same path
            // EighthActivity.saveImage writes its PNGs to, so saved collages show up here.
            albumFolder = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'/");
        } else {
            Toast.makeText(getApplicationContext(), "Error! No SDCARD Found!", Toast.LENGTH_SHORT).show();
        }

        // Without storage there is no folder; listFiles returns null when the path is not a
        // readable directory. Both null and zero entries lead to the empty-state layout.
        imageFiles = albumFolder == null ? null : albumFolder.listFiles();
        if (imageFiles == null || imageFiles.length == 0) {
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            // If this check fails, imagePaths stays null and no adapter is built below.
            if (albumFolder.isDirectory()) {
                imagePaths = new String[imageFiles.length];
                albumTitles = new String[imageFiles.length];

                for (int i = 0; i < imageFiles.length; i++) {
                    imagePaths[i] = imageFiles[i].getAbsolutePath();
                }
            }
        }

        // When no paths were collected, albumAdapter stays null and the grid is given a null
        // adapter, so it shows no items.
        if (imagePaths != null) {
            albumAdapter = new AlbumGridAdapter(this, imagePaths, albumTitles);
        }
        imageGrid.setAdapter(albumAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // CLEAR_TASK together with NEW_TASK drops every activity in the current task
                // before MainActivity starts as its new root; finish then closes this screen as
                // well.
                startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
