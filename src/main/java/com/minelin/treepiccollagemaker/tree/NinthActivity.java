/*
 * Shows a collage screen that loads the four photos named by the launching intent into draggable
 * 300x300 thumbnails inside a frame and lets the user place stickers on top of them. onCreate
 * wires the five toolbar buttons to onClick, which routes each to the frame dialog, the sticker
 * list, the save dialog, sharing or the wallpaper. Save, share and wallpaper each capture the
 * myFrame layout as it is drawn at that moment, so every photo position and sticker in it ends up
 * in the output. The sticker item callback and the frame's tap listener share currentSticker and
 * stickerCount.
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
import com.minelin.treepiccollagemaker.helpers.AdHelper;
import com.minelin.treepiccollagemaker.helpers.AdManager;
import com.minelin.treepiccollagemaker.helpers.BaseActivity;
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
 * Implements View.OnClickListener itself, so one onClick serves all five buttons by telling them
 * apart through their view ids.
 */
public class NinthActivity extends BaseActivity implements View.OnClickListener {
    FrameLayout frameLayout;
    /**
     * The most recently added sticker, null until the first sticker tap. Earlier stickers stay in
     * the frame but lose this reference, so the frame tap listener only toggles this one.
     */
    StickerView currentSticker;
    private RecyclerView stickerList;
    String imagePath1, imagePath2,imagePath3,imagePath4;
    File imageFile1, imageFile2, imageFile3, imageFile4;
    Bitmap thumb1, thumb2, thumb3, thumb4;
    ImageView imageView1, imageView2,imageView3,imageView4;
    private Toolbar toolbar;
    /**
     * Incremented before each sticker is created and then used as that sticker's view id, so the
     * first sticker gets id 1, the second id 2.
     */
    int stickerCount = 0;
    ImageButton frameButton, stickerButton, saveButton, shareButton, wallpaperButton;

    /**
     * Draws the frame into an ARGB_8888 bitmap of its current size, inserts it into the MediaStore
     * and sends the returned content URI through an ACTION_SEND intent. The frame must already be
     * laid out, because Bitmap.createBitmap rejects a width or height of zero.
     */
    private void shareImage() {
        View vv = findViewById(R.id.myFrame);
        Bitmap b = Bitmap.createBitmap(vv.getWidth(), vv.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        vv.draw(c);
        // insertImage returns null when the MediaStore insert fails, which ends the share with a
        // toast. Each successful share adds a new gallery entry titled "title".
        String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);
        if (bitmapPath == null) {
            Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri bitmapUri = Uri.parse(bitmapPath);
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
        intent.setType("image/*");
        startActivity(intent);
    }

    /**
     * setCancelable(false) means back or an outside tap won't dismiss the dialog; it closes only
     * through Yes, which runs saveImage, or No.
     */
    public void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save this image ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        saveImage();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Save");
        alert.show();
    }

    /**
     * Yes starts FrameActivity so another frame can be picked, and overridePendingTransition(0, 0)
     * makes that switch happen without an animation.
     */
    public void showFrameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(getApplicationContext(), FrameActivity.class));
                        overridePendingTransition(0, 0);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Frame");
        alert.show();
    }

    /**
     * Writes the frame's current rendering to external storage as a PNG, then asks the media
     * scanner to index it. Both folder and file names are wrapped in single quotes: with
     * folderName X and a timestamp of 12345, the file is <external storage>/'X'/'12345'.png.
     */
    public void saveImage() {
        View vv = findViewById(R.id.myFrame);
        Bitmap b = Bitmap.createBitmap(vv.getWidth(), vv.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        vv.draw(c);
        long timestamp = System.currentTimeMillis();
        try {
            File sd = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'/");
            if (sd.exists()) {
                Log.d("files", "folder already created");
            } else {
                // mkdir creates only the last folder level and its result is not checked; if the
                // folder is still missing, the FileOutputStream below throws FileNotFoundException
                // and the save is reported as failed.
                sd.mkdir();
            }
            FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory()
                    + "/'" + FirstActivity.folderName + "'/" + "'" + timestamp + "'" + ".png"));
            // PNG is lossless, so the quality value of 100 is ignored by the compressor.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Rebuilds the exact path the stream wrote to, so the scan URI names the file just
            // saved.
            File image = new File(Environment.getExternalStorageDirectory()
                    + "/'" + FirstActivity.folderName + "'/" + "'" + timestamp + "'" + ".png");
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(image);
            mediaScanIntent.setData(contentUri);
            // Reached only when the write and close finish without throwing. On failure a
            // "Save failed" toast appears instead.
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
            NinthActivity.this.sendBroadcast(mediaScanIntent);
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
        // Each button plays the click sound before running its action.
        switch (v.getId()) {
            case R.id.btnFrame:
                ClickSoundHelper.play(getApplicationContext());
                showFrameDialog();
                break;

            case R.id.btnSticker:
                ClickSoundHelper.play(getApplicationContext());
                // Only reveals the sticker list; adding a sticker happens in the item touch
                // listener set up in onCreate.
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
                setWallpaper();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws; findViewById
        // calls only work after setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ninth);
        // initViews runs before adContainer is handed to the ad helpers.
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
        // All four extras, data1 to data4, must be present, since new File(null) below throws
        // NullPointerException.
        Intent intent = getIntent();
        imagePath1 = intent.getStringExtra("data1");
        imagePath2 = intent.getStringExtra("data2");
        imagePath3 = intent.getStringExtra("data3");
        imagePath4 = intent.getStringExtra("data4");
        // The img91 to img94 ids come from activity_ninth; SecondActivity finds its photos under
        // imgf1 to imgf4.
        imageView1 = (ImageView) findViewById(R.id.img91);
        imageView2 = (ImageView) findViewById(R.id.img92);
        imageView3 = (ImageView) findViewById(R.id.img93);
        imageView4 = (ImageView) findViewById(R.id.img94);
        frameLayout = (FrameLayout) findViewById(R.id.myFrame);
        stickerList = (RecyclerView) findViewById(R.id.recyclerSticker);
        frameButton = (ImageButton) findViewById(R.id.btnFrame);
        stickerButton = (ImageButton) findViewById(R.id.btnSticker);
        saveButton = (ImageButton) findViewById(R.id.btnSave);
        shareButton = (ImageButton) findViewById(R.id.btnshare);
        wallpaperButton = (ImageButton) findViewById(R.id.btnWallPaper);

        frameButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);

        imageFile1 = new File(imagePath1);
        // One options object serves all four decodes. Each photo is decoded at the largest sample
        // size that still covers the 300x300 thumbnail.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(imageFile1.getAbsolutePath(), 300);
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile1.getAbsolutePath(), options);
        // extractThumbnail scales and center-crops the decoded photo to exactly 300x300 before it
        // is shown.
        thumb1 = ThumbnailUtils.extractThumbnail(bitmap, 300, 300);
        imageView1.setImageBitmap(thumb1);

        imageFile2 = new File(imagePath2);
        // inSampleSize is overwritten before every decode, so the value chosen for an earlier
        // photo never carries over to the next one.
        options.inSampleSize = sampleSize(imageFile2.getAbsolutePath(), 300);
        bitmap = BitmapFactory.decodeFile(imageFile2.getAbsolutePath(), options);
        thumb2 = ThumbnailUtils.extractThumbnail(bitmap, 300, 300);
        imageView2.setImageBitmap(thumb2);

        imageFile3 = new File(imagePath3);
        options.inSampleSize = sampleSize(imageFile3.getAbsolutePath(), 300);
        bitmap = BitmapFactory.decodeFile(imageFile3.getAbsolutePath(), options);
        thumb3 = ThumbnailUtils.extractThumbnail(bitmap, 300, 300);
        imageView3.setImageBitmap(thumb3);

        imageFile4 = new File(imagePath4);
        options.inSampleSize = sampleSize(imageFile4.getAbsolutePath(), 300);
        bitmap = BitmapFactory.decodeFile(imageFile4.getAbsolutePath(), options);
        thumb4 = ThumbnailUtils.extractThumbnail(bitmap, 300, 300);
        imageView4.setImageBitmap(thumb4);

        imageView1.setOnTouchListener(new DragTouchListener());
        imageView2.setOnTouchListener(new DragTouchListener());
        imageView3.setOnTouchListener(new DragTouchListener());
        imageView4.setOnTouchListener(new DragTouchListener());


        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Builds one StickerItem per entry of StickerResources.stickerIds, in the same order, so an
        // adapter position indexes straight back into that array in onItemClick.
        ArrayList<StickerItem> stickerIds = new ArrayList<>();
        for (int id : StickerResources.stickerIds) {
            stickerIds.add(new StickerItem(id));
        }
        StickerAdapter adapter = new StickerAdapter(this, stickerIds);
        stickerList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Tapping the item at position N adds a new StickerView showing
        // StickerResources.stickerIds[N] to the frame.
        stickerList.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        stickerCount++;
                        // Hides the previous sticker's controls so only the new sticker shows
                        // them.
                        if (currentSticker != null) currentSticker.setControlItemsHidden(true);
                        currentSticker = new StickerView(NinthActivity.this.getApplicationContext());
                        currentSticker.setId(stickerCount);
                        currentSticker.setImageResource(StickerResources.stickerIds[position]);
                        // FrameLayout draws children in the order they are added, so the new
                        // sticker appears above the photos and any earlier stickers.
                        frameLayout.addView(currentSticker);
                        currentSticker.setOnTouchListener(new DragTouchListener());
                        // Tapping the frame toggles the controls of the last added sticker
                        frameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Decides by the visibility of the static
                                // ControlPanel.controlPanel, not by the sticker itself: visible
                                // means hide, any other state means show. The listener is replaced
                                // on each sticker tap and is installed only after the first one.
                                if (ControlPanel.controlPanel.getVisibility() == View.VISIBLE) {
                                    currentSticker.setControlItemsHidden(true);
                                } else {
                                    currentSticker.setControlItemsHidden(false);
                                }
                            }
                        });
                    }
                }));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation starts FrameActivity with NEW_TASK and CLEAR_WHEN_TASK_RESET, and
                // returning true marks the event handled; this activity is not finished here.
                Intent intent = new Intent(this, FrameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands the frame's drawing cache to the system wallpaper. An IOException is printed and
     * reported with a toast.
     */
    public void setWallpaper() {
        // Renders the frame, including moved photos and stickers, into its drawing cache, which is
        // read just below.
        frameLayout.buildDrawingCache();
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            // setBitmap throws IOException when the wallpaper can't be written, which lands in the
            // catch with a "Wallpaper not set" toast.
            wallpaperManager.setBitmap(frameLayout.getDrawingCache());
            Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }
    }
}
