/*
 * Builds a six-photo collage screen. Six image paths arrive as intent extras data1 to data6; each
 * is decoded at a reduced size, cropped to a 300x300 thumbnail and shown in its own draggable
 * ImageView inside the myFrame layout. A horizontal sticker list adds draggable StickerViews to
 * that same frame. The save, share and wallpaper buttons each render the frame's current pixels
 * into a bitmap, so thumbnails and stickers appear in the output exactly as placed. onCreate binds
 * every view and listener that the click handlers later read, and selectedSticker and stickerCount
 * carry sticker state across taps.
 */
package com.minelin.treepiccollagemaker.tree;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.minelin.treepiccollagemaker.R;
import com.minelin.treepiccollagemaker.helpers.BaseActivity;
import com.minelin.treepiccollagemaker.helpers.AdHelper;
import com.minelin.treepiccollagemaker.helpers.AdManager;
import com.minelin.treepiccollagemaker.helpers.ClickSoundHelper;
import com.minelin.treepiccollagemaker.tree.sticker.RecyclerItemClickListener;
import com.minelin.treepiccollagemaker.tree.sticker.StickerAdapter;
import com.minelin.treepiccollagemaker.tree.sticker.StickerItem;
import com.minelin.treepiccollagemaker.tree.sticker.StickerResources;
import com.minelin.treepiccollagemaker.tree.sticker.StickerView;
import com.minelin.treepiccollagemaker.tree.touch.DragTouchListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as the click listener for all five toolbar buttons, sending each button id to its action in
 * onClick.
 */
public class TenthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Hold the 300x300 crops shown in thumbView1 to thumbView6; slot n comes from extra "data" +
     * n.
     */
    Bitmap thumbBitmap1, thumbBitmap2, thumbBitmap3, thumbBitmap4, thumbBitmap5, thumbBitmap6;
    String photoPath1, photoPath2, photoPath3, photoPath4, photoPath5, photoPath6;
    File photoFile1, photoFile2, photoFile3, photoFile4, photoFile5, photoFile6;
    ImageButton frameButton, stickerButton, saveButton, shareButton, wallpaperButton;
    ImageView thumbView1, thumbView2, thumbView3, thumbView4, thumbView5, thumbView6;
    FrameLayout frameLayout;
    private RecyclerView stickerList;
    private Toolbar toolbar;
    /**
     * Counts stickers added so far and supplies each new sticker's view id, so the first sticker
     * gets id 1 and the second gets id 2.
     */
    int stickerCount = 0;
    /**
     * Refers to the most recently added sticker; the frame's click listener toggles this sticker's
     * controls and no other.
     */
    StickerView selectedSticker;

    private void shareImage() {
        View myframe =  findViewById(R.id.myFrame);
        Bitmap viewBitmap;
        // ARGB_8888 uses four bytes per pixel, so a 1080x1080 frame needs 1080*1080*4 = 4,665,600
        // bytes. Bitmap.createBitmap throws if the view has not been laid out and its width or
        // height is 0.
        viewBitmap = Bitmap.createBitmap(myframe.getWidth(), myframe.getHeight(), Bitmap.Config.ARGB_8888);
        myframe.draw(new Canvas(viewBitmap));
        String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                viewBitmap, "title", null);
        // insertImage returns null when the media store rejects the insert, so the share intent is
        // only sent when a real URI exists.
        if (path == null) {
            Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri imageUri = Uri.parse(path);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setType("image/*");
        startActivity(share);
    }

    /**
     * Nothing is written until the user confirms. setCancelable(false) means the dialog closes
     * only through its Yes or No buttons.
     */
    public void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save this image ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        saveImage();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle("Save");
        alert.show();
    }

    /**
     * Asks before leaving for FrameActivity. overridePendingTransition(0, 0) switches screens with
     * no animation.
     */
    public void showFrameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(getApplicationContext(), FrameActivity.class));
                        overridePendingTransition(0, 0);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle("Frame");
        alert.show();
    }

    /**
     * Renders the frame the same way shareImage does and writes it as a PNG under the external
     * storage root. The folder and file names are each wrapped in single quotes, so a timestamp of
     * 1234 gives the path '<folderName>'/'1234'.png. Because the file name is the current time in
     * milliseconds, two saves made in the same millisecond would use the same name.
     */
    public void saveImage() {
        View myframe =  findViewById(R.id.myFrame);
        Bitmap viewBitmap;
        viewBitmap = Bitmap.createBitmap(myframe.getWidth(), myframe.getHeight(), Bitmap.Config.ARGB_8888);
        myframe.draw(new Canvas(viewBitmap));
        long timeStamp = System.currentTimeMillis();
        FileOutputStream fOut;
        try {
            File dir = new File(Environment.getExternalStorageDirectory()
                    + "/"+"'"+FirstActivity.folderName+"'"+"/");
            // Creates the folder when it is absent. FileOutputStream then throws
            // FileNotFoundException if the folder still cannot be reached, and the first catch
            // handles that.
            if(dir.exists())
                Log.d("files","folder already created");
            else
                dir.mkdir();
            fOut = new FileOutputStream(new File(Environment.getExternalStorageDirectory()
                    + "/"+"'"+FirstActivity.folderName+"'"+"/" + "'"+timeStamp+"'"+".png"));
            // Quality 100 is passed, but PNG is lossless, so the compressor ignores this value.
            viewBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
            // Builds a second File for the same path that the stream wrote to, so the scan request
            // names the saved image.
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/"+"'"+FirstActivity.folderName+"'"+"/" +"'"+ timeStamp+"'" + ".png");
            // Let the media scanner pick up the saved image
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            // The success toast is reached only if the write and close did not throw. IO errors
            // are printed and reported with a "Save failed" toast.
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        // Every button plays the click sound before its action. The sticker button only reveals
        // the sticker list; the sticker itself is added when the user taps an item in it.
        switch (v.getId()) {
            case R.id.btnFrame:
                ClickSoundHelper.play(getApplicationContext());
                showFrameDialog();
                break;
            case R.id.btnSticker:
                ClickSoundHelper.play(getApplicationContext());
                stickerList.setVisibility(View.VISIBLE);
                break;
            case R.id.btnSave:
                ClickSoundHelper.play(getApplicationContext());
                showSaveDialog();
                break;
            case R.id.btnshare:
                ClickSoundHelper.play(getApplicationContext());
                shareImage();
                break;
            case R.id.btnWallPaper:
                ClickSoundHelper.play(getApplicationContext());
                setAsWallpaper();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so these window settings have to
        // stay above the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tenth);
        initViews();
        AdManager.setupBannerAd(getApplicationContext(), adContainer);
        AdHelper.loadAd(getApplicationContext(), adContainer);
        ClickSoundHelper.play(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Each of the six extras must be present, because new File(String) below throws
        // NullPointerException when given null.
        Intent intent = getIntent();
        photoPath1 = intent.getStringExtra("data1");
        photoPath2 = intent.getStringExtra("data2");
        photoPath3 = intent.getStringExtra("data3");
        photoPath4 = intent.getStringExtra("data4");
        photoPath5 = intent.getStringExtra("data5");
        photoPath6 = intent.getStringExtra("data6");
        thumbView1 = (ImageView) findViewById(R.id.img101);
        thumbView2 = (ImageView) findViewById(R.id.img102);
        thumbView3 = (ImageView) findViewById(R.id.img103);
        thumbView4 = (ImageView) findViewById(R.id.img104);
        thumbView5 = (ImageView)findViewById(R.id.img105);
        thumbView6 = (ImageView)findViewById(R.id.img106);
        frameLayout = (FrameLayout) findViewById(R.id.myFrame);
        stickerList = (RecyclerView) findViewById(R.id.recyclerSticker);
        frameButton = (ImageButton) findViewById(R.id.btnFrame);
        stickerButton = (ImageButton) findViewById(R.id.btnSticker);
        saveButton = (ImageButton) findViewById(R.id.btnSave);
        shareButton = (ImageButton) findViewById(R.id.btnshare);
        wallpaperButton = (ImageButton) findViewById(R.id.btnWallPaper);
        // All five buttons share this activity as their listener, and onClick routes them by view
        // id.
        frameButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);

        photoFile1 = new File(photoPath1);
        BitmapFactory.Options bfo1 = new BitmapFactory.Options();
        // Each photo is decoded at the largest sample size that still covers the 300x300
        // thumbnail. The same options object is reused for all six decodes.
        bfo1.inSampleSize = sampleSize(photoFile1.getAbsolutePath(), 300);
        Bitmap midImage1;
        midImage1 = BitmapFactory.decodeFile(photoFile1.getAbsolutePath(), bfo1);
        thumbBitmap1 = ThumbnailUtils.extractThumbnail(midImage1, 300, 300);
        thumbView1.setImageBitmap(thumbBitmap1);

        photoFile2 = new File(photoPath2);
        Bitmap midImage2;
        bfo1.inSampleSize = sampleSize(photoFile2.getAbsolutePath(), 300);
        midImage2 = BitmapFactory.decodeFile(photoFile2.getAbsolutePath(), bfo1);
        thumbBitmap2 = ThumbnailUtils.extractThumbnail(midImage2, 300, 300);
        thumbView2.setImageBitmap(thumbBitmap2);

        photoFile3 = new File(photoPath3);
        Bitmap midImage3;
        bfo1.inSampleSize = sampleSize(photoFile3.getAbsolutePath(), 300);
        midImage3 = BitmapFactory.decodeFile(photoFile3.getAbsolutePath(), bfo1);
        thumbBitmap3 = ThumbnailUtils.extractThumbnail(midImage3, 300, 300);
        thumbView3.setImageBitmap(thumbBitmap3);

        photoFile4 = new File(photoPath4);
        Bitmap midImage4;
        bfo1.inSampleSize = sampleSize(photoFile4.getAbsolutePath(), 300);
        midImage4 = BitmapFactory.decodeFile(photoFile4.getAbsolutePath(), bfo1);
        thumbBitmap4 = ThumbnailUtils.extractThumbnail(midImage4, 300, 300);
        thumbView4.setImageBitmap(thumbBitmap4);

        photoFile5 = new File(photoPath5);
        Bitmap midImage5;
        bfo1.inSampleSize = sampleSize(photoFile5.getAbsolutePath(), 300);
        midImage5 = BitmapFactory.decodeFile(photoFile5.getAbsolutePath(), bfo1);
        thumbBitmap5 = ThumbnailUtils.extractThumbnail(midImage5, 300, 300);
        thumbView5.setImageBitmap(thumbBitmap5);

        photoFile6 = new File(photoPath6);
        Bitmap midImage6;
        bfo1.inSampleSize = sampleSize(photoFile6.getAbsolutePath(), 300);
        midImage6 = BitmapFactory.decodeFile(photoFile6.getAbsolutePath(), bfo1);
        thumbBitmap6 = ThumbnailUtils.extractThumbnail(midImage6, 300, 300);
        thumbView6.setImageBitmap(thumbBitmap6);
        // Each thumbnail gets its own DragTouchListener instance, so any per-view drag state in
        // one listener is never shared with another thumbnail.
        thumbView1.setOnTouchListener(new DragTouchListener());
        thumbView2.setOnTouchListener(new DragTouchListener());
        thumbView3.setOnTouchListener(new DragTouchListener());
        thumbView4.setOnTouchListener(new DragTouchListener());
        thumbView5.setOnTouchListener(new DragTouchListener());
        thumbView6.setOnTouchListener(new DragTouchListener());

        // The adapter holds one StickerItem for each entry in StickerResources.stickerIds, in the
        // same order. Because of that, a list position can index stickerIds directly when a
        // sticker is tapped.
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<StickerItem> itemList = new ArrayList<>();
        for (int stickerId : StickerResources.stickerIds) {
            itemList.add(new StickerItem(stickerId));
        }
        StickerAdapter stickerAdapter = new StickerAdapter(this, itemList);
        stickerList.setAdapter(stickerAdapter);
        stickerAdapter.notifyDataSetChanged();

        // Tapping a sticker in the list adds a new draggable sticker to the frame
        stickerList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int posi) {

                // The counter is incremented before setId, so sticker view ids start at 1 and
                // never repeat within this activity instance.
                stickerCount++;
                // Hides the controls of the previously selected sticker before replacing it, so
                // only the newest sticker shows its controls.
                if (selectedSticker != null) selectedSticker.setControlItemsHidden(true);
                selectedSticker = new StickerView(getApplicationContext());
                selectedSticker.setId(stickerCount);
                selectedSticker.setImageResource(StickerResources.stickerIds[posi]);
                // The new sticker is added last, so it draws on top of the thumbnails and of
                // earlier stickers inside the frame, and it appears in saved, shared and wallpaper
                // images.
                frameLayout.addView(selectedSticker);
                selectedSticker.setOnTouchListener(new DragTouchListener());
                // Each sticker tap replaces the frame's single click listener. The listener reads
                // the selectedSticker field when it runs, so it always acts on the latest sticker.
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the control panel is visible, clicking the frame hides the
                        // sticker's controls; otherwise it shows them.
                        if (ControlPanel.controlPanel.getVisibility() == View.VISIBLE) {
                            selectedSticker.setControlItemsHidden(true);
                        } else {
                            selectedSticker.setControlItemsHidden(false);
                        }
                    }
                });

            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow opens FrameActivity and returns true to consume the event. Every
        // other menu item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(TenthActivity.this, FrameActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Uses the frame's drawing cache as the wallpaper bitmap rather than drawing into a new
     * Canvas. Its IOException is reported with a toast, just as saveImage reports its own
     * failures.
     */
    public void setAsWallpaper() {
        frameLayout.buildDrawingCache();
        try {
            WallpaperManager.getInstance(this).setBitmap(frameLayout.getDrawingCache());
            Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }
    }
}
