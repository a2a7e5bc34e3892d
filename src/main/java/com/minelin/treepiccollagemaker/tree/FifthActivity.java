/*
 * Builds a six-photo collage screen from image file paths passed in the launching intent as extras
 * data1 to data6. Each path is decoded with a reduced sample size, center-cropped to 300x300, and
 * shown in its own draggable ImageView inside the myFrame FrameLayout. The horizontal sticker list
 * adds a new StickerView to that frame on each tap, and stickerView always points to the newest
 * one. The five toolbar buttons share this activity as their click listener and lead to a
 * confirmed save, a share, a wallpaper change, the sticker list, or a new frame choice. Save and
 * share draw the live frame into a bitmap, so they capture the current sticker and photo
 * positions.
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

public class FifthActivity extends BaseActivity implements View.OnClickListener {

    /**************************
     * * DECLARATION*******
     ***********************/

    String firstImagePath;
    String secondImagePath;
    String thirdImagePath;
    String fourthImagePath;
    String fifthImagePath;
    String sixthImagePath;

    File firstImageFile;
    File secondImageFile;
    File thirdImageFile;
    File fourthImageFile;
    File fifthImageFile;
    File sixthImageFile;

    /**
     * Container that holds the six photo views and every added sticker. It is the only view that
     * is rendered for save and share.
     */
    FrameLayout collageFrame;

    ImageView firstImageView;
    ImageView secondImageView;
    ImageView thirdImageView;
    ImageView fourthImageView;
    ImageView fifthImageView;
    ImageView sixthImageView;

    /**
     * Reference to the last sticker added. Older stickers remain children of collageFrame, but
     * this class no longer reaches them once the next sticker replaces this reference.
     */
    StickerView stickerView;
    /**
     * Counter that is raised before each new sticker, so sticker ids run 1, 2, 3, and so on in tap
     * order.
     */
    int stickerCount = 0;

    private Toolbar toolbar;
    /**
     * Center-cropped 300x300 bitmaps kept as fields after being set on the image views.
     */
    Bitmap firstThumbnail;
    Bitmap secondThumbnail;
    Bitmap thirdThumbnail;
    Bitmap fourthThumbnail;
    Bitmap fifthThumbnail;
    Bitmap sixthThumbnail;

    ImageButton frameButton;
    ImageButton saveButton;
    ImageButton shareButton;
    ImageButton stickerButton;
    ImageButton wallpaperButton;

    /*************RecyclerView using for sticker***************/

    private RecyclerView stickerList;


    private void shareCollage() {
        // The frame must already be laid out, because a width or height of 0 makes createBitmap
        // throw. Each share also inserts a new gallery image; a null result from insertImage
        // stops the share.
        View rootView = findViewById(R.id.myFrame);
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);
        // The "title" string becomes the gallery entry's title, and the description is left null.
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
     * Confirmation before saving. setCancelable(false) means back and outside touches do nothing,
     * so the user must pick Yes, which calls saveCollage, or No.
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
     * On Yes, FrameActivity starts with no transition animation. This activity is not finished, so
     * it stays on the back stack under the new screen.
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
     * Saves the frame as a PNG named by the current millisecond, inside a folder whose name
     * includes literal single quotes. Write failures are logged and show "Save failed", and the
     * success toast shows only on success.
     */
    public void saveCollage() {

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.myFrame); //fetch the layout
        // A frame with zero width or height, for example before first layout, makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        frameLayout.draw(c);

        // With folderName F and a time of 12345 ms, the output path is <external
        // storage>/'F'/'12345'.png, with the quotes kept as literal characters.
        long timeinmilisecond = System.currentTimeMillis();

        FileOutputStream out;
        try {

            // The folder path ends in a slash after the quoted name. File normalizes the trailing
            // slash, so exists and mkdir act on the quoted folder itself.
            File file = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'/");
            if (file.exists()) {
                Log.d("files", "folder already created");
            } else {
                // If mkdir fails, the stream constructor below throws FileNotFoundException, which
                // shows "Save failed".
                file.mkdir();
            }

            // This path string must stay identical to the one rebuilt for file1, because the scan
            // broadcast names the file by that second copy.
            out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'/'" + timeinmilisecond + "'" + ".png"));

            // The quality argument has no effect for PNG. The boolean result is not checked, so a
            // false return still reaches the success toast.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            File file1 = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'/'" + timeinmilisecond + "'" + ".png");
            // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI asks the system to index the new PNG,
            // so it appears in gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file1);
            intent.setData(uri);
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();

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
     * All five handled ids play the click sound first and then run their action. Unknown ids do
     * nothing.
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
                // Shows the sticker strip. No code in this class sets it back to hidden.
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

        // This request must come before setContentView, because Android throws
        // AndroidRuntimeException if the window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fifth);
        // initViews is called before adContainer is handed to AdManager and AdHelper below.
        initViews();

        AdManager.setupBannerAd(getApplicationContext(), adContainer);
        AdHelper.loadAd(getApplicationContext(), adContainer);

        // Plays the click sound once on entry, in addition to the sound on each button press.
        ClickSoundHelper.play(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        /**************GET IMAGE PATHS FROM INTENT**************/

        Intent intent = getIntent();
        // Extras data1 through data6 are all required. Any missing one is null, and new File(null)
        // later throws NullPointerException during onCreate.
        firstImagePath = intent.getStringExtra("data1");
        secondImagePath = intent.getStringExtra("data2");
        thirdImagePath = intent.getStringExtra("data3");
        fourthImagePath = intent.getStringExtra("data4");
        fifthImagePath = intent.getStringExtra("data5");
        sixthImagePath = intent.getStringExtra("data6");

        /***********FRAME LAYOUT INITIALIAZED**************/

        firstImageView = (ImageView) findViewById(R.id.img51);
        secondImageView = (ImageView) findViewById(R.id.img52);
        thirdImageView = (ImageView) findViewById(R.id.img53);
        fourthImageView = (ImageView) findViewById(R.id.img54);
        fifthImageView = (ImageView) findViewById(R.id.img55);
        sixthImageView = (ImageView) findViewById(R.id.img56);
        collageFrame = (FrameLayout) findViewById(R.id.myFrame);

        /**********RECYCLERVIEW INITAILIZED**********/

        stickerList = (RecyclerView) findViewById(R.id.recyclerSticker);

        /**********IMAGEBUTTON INITIALIZED**************/

        frameButton = (ImageButton) findViewById(R.id.btnFrame);
        stickerButton = (ImageButton) findViewById(R.id.btnSticker);
        saveButton = (ImageButton) findViewById(R.id.btnSave);
        shareButton = (ImageButton) findViewById(R.id.btnshare);
        wallpaperButton = (ImageButton) findViewById(R.id.btnWallPaper);

        // The activity itself handles all five buttons, and onClick tells them apart by view id.
        frameButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);

        /********* SHOW IMAGES INTO FRAME LAYOUT ***********/

        firstImageFile = new File(firstImagePath);
        BitmapFactory.Options bmOptions1 = new BitmapFactory.Options();
        // Each photo is decoded at the largest sample size that still covers 300x300 and then
        // center-cropped to 300x300.
        bmOptions1.inSampleSize = sampleSize(firstImageFile.getAbsolutePath(), 300);
        Bitmap firstImage = BitmapFactory.decodeFile(firstImageFile.getAbsolutePath(), bmOptions1);

        // If decodeFile returned null because a file is missing or not an image, extractThumbnail
        // returns null and the matching view is left without a bitmap.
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

        fifthImageFile = new File(fifthImagePath);
        BitmapFactory.Options bmOptions5 = new BitmapFactory.Options();
        bmOptions5.inSampleSize = sampleSize(fifthImageFile.getAbsolutePath(), 300);
        Bitmap fifthImage = BitmapFactory.decodeFile(fifthImageFile.getAbsolutePath(), bmOptions5);

        fifthThumbnail = ThumbnailUtils.extractThumbnail(fifthImage, 300, 300);
        fifthImageView.setImageBitmap(fifthThumbnail);

        sixthImageFile = new File(sixthImagePath);
        BitmapFactory.Options bmOptions6 = new BitmapFactory.Options();
        bmOptions6.inSampleSize = sampleSize(sixthImageFile.getAbsolutePath(), 300);
        Bitmap sixthImage = BitmapFactory.decodeFile(sixthImageFile.getAbsolutePath(), bmOptions6);

        sixthThumbnail = ThumbnailUtils.extractThumbnail(sixthImage, 300, 300);
        sixthImageView.setImageBitmap(sixthThumbnail);

        /***************TOUCH LISTENER FOR IMAGEVIEW ***************/

        firstImageView.setOnTouchListener(new DragTouchListener());
        secondImageView.setOnTouchListener(new DragTouchListener());
        thirdImageView.setOnTouchListener(new DragTouchListener());
        fourthImageView.setOnTouchListener(new DragTouchListener());
        fifthImageView.setOnTouchListener(new DragTouchListener());
        sixthImageView.setOnTouchListener(new DragTouchListener());

        /***************RECYCLERVIEW INITIALIZED FOR STICKER *******************/

        stickerList.setLayoutManager(new LinearLayoutManager(FifthActivity.this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<StickerItem> stickers = new ArrayList<>();
        // The list is built in the same order as StickerResources.stickerIds, so adapter position
        // n corresponds to stickerIds[n], which the click handler uses to pick the image.
        for (int stickerid : StickerResources.stickerIds) {

            stickers.add(new StickerItem(stickerid));

        }
        StickerAdapter stickerAdapter = new StickerAdapter(FifthActivity.this, stickers);
        stickerList.setAdapter(stickerAdapter);
        stickerAdapter.notifyDataSetChanged();
        stickerList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // For example, after two stickers stickerCount is 2, so the next tap gives the new
                // sticker id 3.
                stickerCount++;
                // Hides the controls of the sticker that is about to lose its reference, so only
                // the newest sticker shows controls.
                if (stickerView != null) stickerView.setControlItemsHidden(true);
                // The sticker is built with the application context rather than the activity.
                stickerView = new StickerView(getApplicationContext());
                stickerView.setId(stickerCount);
                stickerView.setImageResource(StickerResources.stickerIds[position]);
                // Added as a child of collageFrame after the photo views, so it is drawn above
                // them and included in saved and shared images.
                collageFrame.addView(stickerView);
                stickerView.setOnTouchListener(new DragTouchListener());
                // Each tap replaces the frame's click listener. It hides the latest sticker's
                // controls when ControlPanel.controlPanel is visible and shows them otherwise.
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
     * The home arrow opens FrameActivity with NEW_TASK and CLEAR_WHEN_TASK_RESET and reports the
     * event as handled. Other items are passed to the superclass.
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
     * Sends the frame's drawing cache to WallpaperManager and shows a toast for success. An
     * IOException from setBitmap is logged and shows "Wallpaper not set".
     */
    public void setWallpaper() {
        // The cache is built from the frame's current drawing.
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
