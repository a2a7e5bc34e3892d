/*
 * Builds a four-photo collage screen. The four image paths passed in the launching intent are
 * decoded, center-cropped to 300x300 thumbnails and placed in draggable slots inside a frame
 * layout. Stickers picked from a horizontal list are stacked on top of that frame. The toolbar
 * buttons go through onClick to dialogs and actions that all work from the same frame view: it is
 * drawn into a bitmap to save as a PNG or to share through the media store, or its drawing cache
 * is set as the device wallpaper. The sticker handlers share currentSticker and stickerCount, and
 * each new pick hides the previous sticker's controls.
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
import com.minelin.treepiccollagemaker.helpers.AdManager;
import com.minelin.treepiccollagemaker.helpers.AdHelper;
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

public class FourtinthActivity extends BaseActivity implements View.OnClickListener  {


    /**
     * Collage slots, one per incoming image, each made draggable in onCreate.
     */
    ImageView firstSlot, secondSlot, thirdSlot, fourthSlot;
    /**
     * Paths read from the intent extras data1 to data4. onCreate passes each one straight into a
     * File, so all four have to be non-null.
     */
    String firstImagePath, secondImagePath, thirdImagePath, fourthImagePath;
    File firstImageFile, secondImageFile, thirdImageFile, fourthImageFile;
    /**
     * 300x300 center-cropped thumbnails shown in the matching slots.
     */
    Bitmap firstThumb, secondThumb, thirdThumb, fourthThumb;
    /**
     * Most recently added sticker. The frame's tap handler and the next sticker pick both act on
     * it, and it stays null until the first pick.
     */
    StickerView currentSticker;
    FrameLayout collageFrame;
    private RecyclerView stickerList;
    private Toolbar toolbar;

    ImageButton frameButton, stickerButton, saveButton, shareButton, wallpaperButton;
    /**
     * Incremented before each sticker is created and used as its view id, so the first sticker
     * gets id 1, the second 2, and so on.
     */
    int stickerCount = 0;


    /**
     * Renders the frame view at its current on-screen size into an ARGB bitmap, stores it in the
     * media store and sends the returned URI in an ACTION_SEND intent. The view must already be
     * laid out, because a zero width or height makes createBitmap throw.
     */
    private void shareCollage() {
        View v = findViewById(R.id.myFrame);
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);

        String bitmapPath = MediaStore.Images.Media.insertImage(
                getContentResolver(), bitmap, "title", null);
        // insertImage returns null when the media store insert fails, so the share stops with a
        // message instead of parsing a null string.
        if (bitmapPath == null) {
            Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // The string from insertImage is a content URI, which the receiving app opens through
        // EXTRA_STREAM.
        Uri screenshotUri = Uri.parse(bitmapPath);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        sharingIntent.setType("image/*");
        startActivity(sharingIntent);
    }

    /**
     * Asks before saving. setCancelable(false) means the back key or an outside tap can't dismiss
     * the dialog, so it closes only through Yes, which runs saveCollage, or through No.
     */
    public void confirmSave() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save this image ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        saveCollage();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.setTitle("Save");
        alert11.show();
    }

    /**
     * Yes opens FrameActivity with no transition animation. This activity isn't finished here, so
     * it stays on the back stack.
     */
    public void confirmNewFrame() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(getApplicationContext(), FrameActivity.class));
                        overridePendingTransition(0, 0);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.setTitle("Frame");
        alert11.show();
    }

    /**
     * Draws the frame into a bitmap the same way as shareCollage, then writes it as a PNG under
     * external storage in the folder named by FirstActivity.folderName. PNG is lossless, so the
     * quality argument of 100 has no effect.
     */
    public void saveCollage() {
        View v = findViewById(R.id.myFrame);
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);
        // The current time in milliseconds names the file, so saves made in different milliseconds
        // get different files.
        long millis = System.currentTimeMillis();
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'/");
            if (file.exists()) {
                Log.d("files", "folder already created");
            } else {
                // mkdir creates only the last path segment and its result isn't checked. If it
                // fails, the FileOutputStream below throws FileNotFoundException and the failure
                // branch runs.
                file.mkdir();
            }

            FileOutputStream output = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/'"+FirstActivity.folderName+"'/'" + millis + "'.png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.close();

            // The same path string is built again so that the scan broadcast points at the file
            // just written, and the media scanner adds it to the gallery.
            File file1 = new File(Environment.getExternalStorageDirectory() + "/'"+FirstActivity.folderName+"'/'" + millis + "'.png");
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri1 = Uri.fromFile(file1);

            intent.setData(uri1);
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

    @Override
    public void onClick(View v) {
        // Dispatches the five buttons registered in onCreate. Each case plays the click sound
        // first, and an id with no case does nothing.
        switch (v.getId()) {
            case R.id.btnFrame:
                ClickSoundHelper.play(getApplicationContext());
                confirmNewFrame();
                break;
            case R.id.btnSticker:
                ClickSoundHelper.play(getApplicationContext());
                // The sticker button only reveals the list. Picking an item is handled by the item
                // listener set up in onCreate.
                stickerList.setVisibility(View.VISIBLE);
                break;
            case R.id.btnSave:
                ClickSoundHelper.play(getApplicationContext());
                confirmSave();
                break;
            case R.id.btnshare:
                ClickSoundHelper.play(getApplicationContext());
                shareCollage();
                break;
            case R.id.btnWallPaper:
                ClickSoundHelper.play(getApplicationContext());
                setAsWallpaper();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fourtinth);
        // initViews runs after the layout is inflated and before adContainer is handed to the ad
        // helpers.
        initViews();
        AdManager.setupBannerAd(getApplicationContext(), adContainer);
        AdHelper.loadAd(getApplicationContext(),adContainer);
        ClickSoundHelper.play(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The extras map in order to the slots: data1 to img141, data2 to img142, data3 to img143,
        // data4 to img144.
        Intent intent = getIntent();

        firstImagePath = intent.getStringExtra("data1");
        secondImagePath = intent.getStringExtra("data2");
        thirdImagePath = intent.getStringExtra("data3");
        fourthImagePath = intent.getStringExtra("data4");

        firstSlot = (ImageView) findViewById(R.id.img141);
        secondSlot = (ImageView) findViewById(R.id.img142);
        thirdSlot = (ImageView) findViewById(R.id.img143);
        fourthSlot = (ImageView) findViewById(R.id.img144);

        collageFrame = (FrameLayout) findViewById(R.id.myFrame);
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

        // Each image is decoded with the sample size from sampleSize and then center-cropped to
        // exactly 300x300. The same steps repeat for the other three slots.
        firstImageFile = new File(firstImagePath);
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        // The sample size is the largest that still covers the 300x300 thumbnail.
        options1.inSampleSize = sampleSize(firstImageFile.getAbsolutePath(), 300);
        Bitmap bitmap = BitmapFactory.decodeFile(firstImageFile.getAbsolutePath(),
                options1);

        firstThumb = ThumbnailUtils.extractThumbnail(bitmap, 300, 300);
        firstSlot.setImageBitmap(firstThumb);

        secondImageFile = new File(secondImagePath);
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = sampleSize(secondImageFile.getAbsolutePath(), 300);
        Bitmap bitmap2 = BitmapFactory.decodeFile(secondImageFile.getAbsolutePath(),
                options2);

        secondThumb = ThumbnailUtils.extractThumbnail(bitmap2, 300, 300);
        secondSlot.setImageBitmap(secondThumb);

        thirdImageFile = new File(thirdImagePath);
        BitmapFactory.Options options3 = new BitmapFactory.Options();
        options3.inSampleSize = sampleSize(thirdImageFile.getAbsolutePath(), 300);
        Bitmap bitmap3 = BitmapFactory.decodeFile(thirdImageFile.getAbsolutePath(),
                options3);
        thirdThumb = ThumbnailUtils.extractThumbnail(bitmap3, 300, 300);
        thirdSlot.setImageBitmap(thirdThumb);

        fourthImageFile = new File(fourthImagePath);
        BitmapFactory.Options options4 = new BitmapFactory.Options();
        options4.inSampleSize = sampleSize(fourthImageFile.getAbsolutePath(), 300);
        Bitmap bitmap4 = BitmapFactory.decodeFile(fourthImageFile.getAbsolutePath(),
                options4);
        fourthThumb = ThumbnailUtils.extractThumbnail(bitmap4, 300, 300);
        fourthSlot.setImageBitmap(fourthThumb);

        // Each slot gets its own DragTouchListener instance rather than one shared one.
        firstSlot.setOnTouchListener(new DragTouchListener());
        secondSlot.setOnTouchListener(new DragTouchListener());
        thirdSlot.setOnTouchListener(new DragTouchListener());
        fourthSlot.setOnTouchListener(new DragTouchListener());

        // One StickerItem is made per id in StickerResources.stickerIds, so a list position
        // indexes straight back into that array in the click handler.
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<StickerItem> stickers_list = new ArrayList<>();
        for (int sticker : StickerResources.stickerIds) {
            stickers_list.add(new StickerItem(sticker));
        }
        StickerAdapter adapter = new StickerAdapter(this, stickers_list);
        stickerList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        stickerList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The old sticker's controls are hidden before currentSticker is replaced, because
                // after the replacement the reference to it is gone.
                stickerCount++;
                if (currentSticker != null) currentSticker.setControlItemsHidden(true);
                currentSticker = new StickerView(getApplicationContext());
                currentSticker.setId(stickerCount);
                currentSticker.setImageResource(StickerResources.stickerIds[position]);
                // Added last, the new sticker is drawn above the slots and above the earlier
                // stickers in the frame.
                collageFrame.addView(currentSticker);
                currentSticker.setOnTouchListener(new DragTouchListener());
                // The frame's click listener is set again on each pick. It reads currentSticker at
                // tap time, hiding its controls when ControlPanel.controlPanel is visible and
                // showing them otherwise.
                collageFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

    /**
     * The toolbar's up arrow starts FrameActivity with NEW_TASK and CLEAR_WHEN_TASK_RESET and
     * returns true so the event is consumed. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = new Intent(FourtinthActivity.this, FrameActivity.class);
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(upIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // set wallpaper of device
    public void setAsWallpaper(){
        // Unlike save and share, this reads the view's drawing cache instead of drawing into a new
        // Canvas, so the cache has to be built before getDrawingCache is called.
        collageFrame.buildDrawingCache();
        WallpaperManager myWallPaperManager = WallpaperManager.getInstance(FourtinthActivity.this);
        try {
            // setBitmap throws IOException when the wallpaper can't be set, which leads to the
            // failure message below.
            myWallPaperManager.setBitmap(collageFrame.getDrawingCache());
            Toast.makeText(FourtinthActivity.this, "wallpaper set Successfully", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(FourtinthActivity.this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }
    }
}
