/*
 * Builds a four-photo collage screen from image file paths passed in the launching intent as
 * extras data1 to data4. Each photo is decoded with a reduced sample size, center-cropped to a
 * 300x300 thumbnail, and shown in a draggable ImageView inside the myFrame FrameLayout. Tapping an
 * item in the horizontal sticker list adds a new StickerView to the same frame; only the newest
 * sticker is kept in stickerView, and the frame's click listener acts on that one. Toolbar buttons
 * go through onClick to save after a confirmation dialog, share, set the wallpaper, show the
 * sticker list, or return to FrameActivity. Save and share render the frame as it is drawn at that
 * moment, so stickers and drag positions are included.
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

public class EleventhActivity extends BaseActivity implements View.OnClickListener {
    String firstImagePath;
    String secondImagePath;
    String thirdImagePath;
    String fourthImagePath;

    File firstImageFile;
    File secondImageFile;
    File thirdImageFile;
    File fourthImageFile;

    FrameLayout collageFrame;

    ImageView firstImageView;
    ImageView secondImageView;
    ImageView thirdImageView;
    ImageView fourthImageView;

    /**
     * Holds only the most recently added sticker. Earlier stickers stay in collageFrame but are
     * reached here only at the moment the next one is added, when their controls are hidden.
     */
    StickerView stickerView;
    /**
     * Incremented before each sticker is created, so the first sticker gets view id 1, the second
     * id 2, and so on.
     */
    int stickerCount = 0;

    private Toolbar toolbar;
    Bitmap firstThumbnail;
    Bitmap secondThumbnail;
    Bitmap thirdThumbnail;
    Bitmap fourthThumbnail;

    ImageButton frameButton;
    ImageButton saveButton;
    ImageButton shareButton;
    ImageButton stickerButton;
    ImageButton wallpaperButton;

    /**********RecyclerView using for sticker*********/

    private RecyclerView stickerList;

    private void shareCollage() {

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.myFrame); //fetch the layout
        // A frame that has not been laid out yet has width or height 0, and createBitmap throws
        // IllegalArgumentException for that size.
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        frameLayout.draw(c);
        // insertImage adds a new gallery entry on every share, so each share leaves another copy
        // behind. It returns null when the insert fails, and the share then stops.
        String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        if (bitmapPath == null) {
            Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri bitmapUri = Uri.parse(bitmapPath);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, bitmapUri);
        share.setType("image/*");
        startActivity(share);
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch. Only Yes, which runs
     * saveCollage on the UI thread, or No, which cancels, closes it.
     */
    public void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save this image ?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                saveCollage();

                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.setTitle("Save");
        alert11.show();
    }

    /**
     * Yes opens FrameActivity on top of this screen without finishing it.
     * overridePendingTransition(0, 0) removes the transition animation for that start.
     */
    public void showFrameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent(getApplicationContext(), FrameActivity.class);
                                startActivity(i);
                                overridePendingTransition(0, 0);

                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.setTitle("Frame");
        alert11.show();
    }

    /**
     * Writes the rendered frame as a PNG. With folderName F and a current time of 12345 ms, the
     * file is <external storage>/'F'/'12345'.png, and the single quotes are literal characters in
     * the folder and file names.
     */
    public void saveCollage() {

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.myFrame); //fetch the layout
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        frameLayout.draw(c);

        // One timestamp is used both for the file written at 179 and for the path rebuilt at 183.
        // The two must match, or the scanner is pointed at a different file.
        long timeinmilisecond = System.currentTimeMillis();

        FileOutputStream out;
        try {

            File file = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'/");
            if (file.exists()) {
                Log.d("files", "folder already created");
            } else {
                // mkdir creates only the last path component, and its result is ignored. If the
                // directory still does not exist, the FileOutputStream below throws
                // FileNotFoundException, which is reported as a failed save.
                file.mkdir();
            }

            // The same concatenation appears again at 183. If either one changes, the other must
            // change the same way.
            out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'/'" + timeinmilisecond + "'" + ".png"));

            // PNG is lossless, so the quality value of 100 has no effect. The boolean result of
            // compress is not checked, so only thrown exceptions lead to "Save failed".
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            File file1 = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'/'" + timeinmilisecond + "'" + ".png");
            // The media scanner broadcast asks the system to index the new file so that gallery
            // apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file1);
            intent.setData(uri);
            // This toast appears only when compress and close returned without throwing.
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();

            this.sendBroadcast(intent);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Every handled button plays the click sound before its action. Ids not listed fall to default
     * and do nothing.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnFrame:
                ClickSoundHelper.play(getApplicationContext());
                showFrameDialog();
                break;

            case R.id.btnSticker:
                ClickSoundHelper.play(getApplicationContext());
                // This only makes the list visible; nothing in this class hides it again.
                stickerList.setVisibility(View.VISIBLE);
                break;

            case R.id.btnSave:
                ClickSoundHelper.play(getApplicationContext());
                showSaveDialog();
                break;

            case R.id.btnshare:
                ClickSoundHelper.play(getApplicationContext());
                shareCollage();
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

        // requestWindowFeature has to come before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eleventh);
        // initViews runs before adContainer is passed to the two ad calls below.
        initViews();

        AdManager.setupBannerAd(getApplicationContext(), adContainer);
        AdHelper.loadAd(getApplicationContext(), adContainer);

        // The click sound also plays once when the screen opens.
        ClickSoundHelper.play(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar and getSupportActionBar are inherited AppCompat members. The two
        // setDisplay* calls are made only when getSupportActionBar() is non-null.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        /**************GET IMAGE PATHS FROM INTENT**************/

        Intent intent = getIntent();
        // All four extras are needed. A missing one leaves its path null, and new File(null) below
        // throws NullPointerException and ends onCreate.
        firstImagePath = intent.getStringExtra("data1");
        secondImagePath = intent.getStringExtra("data2");
        thirdImagePath = intent.getStringExtra("data3");
        fourthImagePath = intent.getStringExtra("data4");


        /***********FRAME LAYOUT INITIALIAZED**************/

        firstImageView = (ImageView) findViewById(R.id.img111);
        secondImageView = (ImageView) findViewById(R.id.img112);
        thirdImageView = (ImageView) findViewById(R.id.img113);
        fourthImageView = (ImageView) findViewById(R.id.img114);

        collageFrame = (FrameLayout) findViewById(R.id.myFrame);

        /**********RECYCLERVIEW INITAILIZED**********/

        stickerList = (RecyclerView) findViewById(R.id.recyclerSticker);

        /**********IMAGEBUTTON INITIALIZED**************/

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

        /********* SHOW IMAGES INTO FRAME LAYOUT ***********/

        firstImageFile = new File(firstImagePath);
        BitmapFactory.Options bmOptions1 = new BitmapFactory.Options();
        // The sample size is the largest that still covers the 300x300 crop, so large photos
        // are not decoded at full size.
        bmOptions1.inSampleSize = sampleSize(firstImageFile.getAbsolutePath(), 300);
        Bitmap firstImage = BitmapFactory.decodeFile(firstImageFile.getAbsolutePath(), bmOptions1);

        // extractThumbnail scales and center-crops to exactly 300x300. If decodeFile returned null
        // for an unreadable file, the thumbnail is null too, and the view shows no image.
        firstThumbnail = ThumbnailUtils.extractThumbnail(firstImage, 300, 300);
        firstImageView.setImageBitmap(firstThumbnail);

        secondImageFile = new File(secondImagePath);
        BitmapFactory.Options bmOptions2 = new BitmapFactory.Options();
        bmOptions2.inSampleSize = sampleSize(secondImageFile.getAbsolutePath(), 300);
        Bitmap secondImage = BitmapFactory.decodeFile(secondImageFile.getAbsolutePath(), bmOptions2);

        secondThumbnail = ThumbnailUtils.extractThumbnail(secondImage, 300, 300);
        secondImageView.setImageBitmap(secondThumbnail);

        thirdImageFile = new File(thirdImagePath);
        BitmapFactory.Options bmOptions3 = new BitmapFactory.Options();
        bmOptions3.inSampleSize = sampleSize(thirdImageFile.getAbsolutePath(), 300);
        Bitmap thirdImage = BitmapFactory.decodeFile(thirdImageFile.getAbsolutePath(), bmOptions3);

        thirdThumbnail = ThumbnailUtils.extractThumbnail(thirdImage, 300, 300);
        thirdImageView.setImageBitmap(thirdThumbnail);

        fourthImageFile = new File(fourthImagePath);
        BitmapFactory.Options bmOptions4 = new BitmapFactory.Options();
        bmOptions4.inSampleSize = sampleSize(fourthImageFile.getAbsolutePath(), 300);
        Bitmap fourthImage = BitmapFactory.decodeFile(fourthImageFile.getAbsolutePath(), bmOptions4);

        fourthThumbnail = ThumbnailUtils.extractThumbnail(fourthImage, 300, 300);
        fourthImageView.setImageBitmap(fourthThumbnail);

        /***************TOUCH LISTENER FOR IMAGEVIEW ***************/

        firstImageView.setOnTouchListener(new DragTouchListener());
        secondImageView.setOnTouchListener(new DragTouchListener());
        thirdImageView.setOnTouchListener(new DragTouchListener());
        fourthImageView.setOnTouchListener(new DragTouchListener());

        /***************RECYCLERVIEW INITIALIZED FOR STICKER *******************/

        stickerList.setLayoutManager(new LinearLayoutManager(EleventhActivity.this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<StickerItem> stickers = new ArrayList<>();
        // One StickerItem is created per id, in array order. That lets adapter position n map
        // directly to StickerResources.stickerIds[n] in onItemClick.
        for (int stickerid : StickerResources.stickerIds) {

            stickers.add(new StickerItem(stickerid));

        }
        StickerAdapter stickerAdapter = new StickerAdapter(EleventhActivity.this, stickers);
        stickerList.setAdapter(stickerAdapter);
        stickerAdapter.notifyDataSetChanged();
        stickerList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // For example, the third tap raises stickerCount to 3, and the new sticker gets
                // view id 3.
                stickerCount++;
                // Hides the controls of the previous sticker before the reference moves to the new
                // one, so only the newest sticker shows its controls.
                if (stickerView != null) stickerView.setControlItemsHidden(true);
                stickerView = new StickerView(getApplicationContext());
                stickerView.setId(stickerCount);
                stickerView.setImageResource(StickerResources.stickerIds[position]);
                // Stickers are added on top of the photo views inside the frame, which puts them
                // into the bitmap that save and share render.
                collageFrame.addView(stickerView);
                stickerView.setOnTouchListener(new DragTouchListener());
                // This replaces the frame's click listener on every tap. When
                // ControlPanel.controlPanel is visible, the latest sticker's controls are hidden;
                // otherwise they are shown.
                collageFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ControlPanel.controlPanel.getVisibility() == View.VISIBLE) {
                            stickerView.setControlItemsHidden(true);
                        } else {
                            stickerView.setControlItemsHidden(false);
                        }
                    }
                });


            }
        }));

    }

    /**
     * The toolbar home arrow starts FrameActivity with NEW_TASK and CLEAR_WHEN_TASK_RESET and
     * returns true to consume the event. Any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean Op;
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, FrameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
                Op = true;
                break;
            default:
                Op = super.onOptionsItemSelected(item);
        }

        return Op;
    }

    /**
     * Uses the frame's drawing cache instead of the Canvas rendering that save and share use. An
     * IOException from setBitmap shows "Wallpaper not set".
     */
    public void setWallpaper() {
        // The drawing cache is built without setDrawingCacheEnabled.
        collageFrame.buildDrawingCache();
        try {
            WallpaperManager wm = WallpaperManager.getInstance(this);
            wm.setBitmap(collageFrame.getDrawingCache());
            Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }
    }
}
