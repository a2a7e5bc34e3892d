/*
 * Shows a five-picture collage screen. onCreate reads five file paths from the launching intent,
 * decodes each into a 300x300 thumbnail in its own draggable image view, and fills a horizontal
 * sticker strip. Picking a sticker adds a new draggable sticker view to the myFrame layout, and
 * only the newest one is kept in the stickerView field. Save, share and wallpaper each turn the
 * current contents of that same frame into a bitmap, so they capture the pictures and stickers as
 * the user last arranged them. The frame button and the home-up arrow both lead to FrameActivity.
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

public class SeventhActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The paths arrive as the intent extras data1 to data5 and are each used once in onCreate to
     * build the matching File. The nth member of each of these groups belongs to the same picture.
     */
    String firstPath, secondPath, thirdPath, fourthPath, fifthPath;
    ImageView imageView71, imageView72, imageView73, imageView74, imageView75;
    File firstImageFile, secondImageFile, thirdImageFile, fourthImageFile, fifthImageFile;
    /**
     * Center-cropped 300x300 thumbnails kept in fields. The decoded source bitmaps b1 to b5 are
     * only locals.
     */
    Bitmap thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5;
    FrameLayout frameLayout;
    ImageButton frameButton, stickerButton, saveButton, shareButton, wallpaperButton;
    private RecyclerView stickerList;
    private Toolbar toolbar;
    /**
     * Newest sticker added. Earlier stickers stay in frameLayout but are no longer referenced
     * here.
     */
    StickerView stickerView;
    /**
     * Incremented before each sticker is created and used as its view id, so the first sticker
     * gets id 1, the second id 2, and so on.
     */
    int stickerCount = 0;

    /**
     * Draws the whole myFrame view into an ARGB_8888 bitmap of the view's current size, stores it
     * through MediaStore and shares the resulting URI. The view must already be laid out, because
     * Bitmap.createBitmap rejects a width or height of zero.
     */
    private void shareImage() {
        View parentLayout = findViewById(R.id.myFrame);
        Bitmap bitmap = Bitmap.createBitmap(parentLayout.getWidth(), parentLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        parentLayout.draw(canvas);
        // insertImage returns the new item's content URI as a string, or null when the insert
        // fails. The next check turns a null into a toast instead of sending an intent with no
        // stream.
        String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        if (bitmapPath == null) {
            Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(bitmapPath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The wildcard image type lets any app that accepts images handle the send.
        intent.setType("image/*");
        startActivity(intent);
    }

    /**
     * Asks for confirmation before saving. setCancelable(false) means back or an outside tap
     * cannot dismiss it, so only Yes, which calls saveImage, or No closes it.
     */
    public void showSaveDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage("Do you want to save this image ?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                saveImage();
                            }
                        })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("Save");

        alertDialog.show();

    }
    /**
     * Same confirmation pattern as showSaveDialog. Yes opens FrameActivity and passes 0, 0 to
     * overridePendingTransition so the switch has no animation. This activity is not finished, so
     * it stays on the back stack.
     */
    public void showFrameDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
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

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("Frame");

        alertDialog.show();

    }
    /**
     * Renders myFrame the same way as shareImage and writes it as a PNG under external storage, in
     * a folder named after FirstActivity.folderName. Both the folder name and the file name are
     * wrapped in single quotes. With a timestamp of 12345, the file becomes that folder's path
     * plus '12345'.png.
     */
    public void saveImage() {
        View parentLayout = findViewById(R.id.myFrame);
        Bitmap mFinalCacheBitmap = Bitmap.createBitmap(parentLayout.getWidth(), parentLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mFinalCacheBitmap);
        parentLayout.draw(canvas);
        // Milliseconds since the epoch give each save its own file name, so repeated saves only
        // overwrite one another if two land in the same millisecond.
        long value = System.currentTimeMillis();
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'" + "/");
            if (file.exists()) {
                Log.d("files", "folder already created");
            } else {
                // mkdir creates only this one level and its result is ignored. If the folder still
                // does not exist, the FileOutputStream below throws FileNotFoundException and the
                // user sees Save failed.
                file.mkdir();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'" + "/" + "'" + value + "'" + ".png"));
            // The quality value of 100 does not matter for PNG, which is lossless.
            mFinalCacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
            // Rebuilds the same path so the media scanner broadcast can point at the new file and
            // galleries can pick it up.
            File file2 = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'" + "/" + "'" + value + "'" + ".png");
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file2);
            i.setData(contentUri);
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
            sendBroadcast(i);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Dispatches the five toolbar buttons registered in onCreate. Each case plays the click sound
     * first, then runs its action. Views with any other id have no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnFrame:
                ClickSoundHelper.play(getApplicationContext());
               showFrameDialog();
                break;
            case R.id.btnSticker:
                ClickSoundHelper.play(getApplicationContext());
                // Only shows the sticker strip. Nothing in this class hides it again.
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
        }


    }

    /**
     * Builds the screen in a fixed order. The no-title window feature and fullscreen flags come
     * before setContentView, because requestWindowFeature must be called before content is added.
     * Then views are looked up, the five pictures decoded and the sticker strip filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_seventh);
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
        Intent intent = getIntent();
        // All five extras must be present, because a null path would make new File throw
        // NullPointerException further down.
        firstPath = intent.getStringExtra("data1");
        secondPath = intent.getStringExtra("data2");
        thirdPath = intent.getStringExtra("data3");
        fourthPath = intent.getStringExtra("data4");
        fifthPath = intent.getStringExtra("data5");
        imageView71 = (ImageView) findViewById(R.id.img71);
        imageView72 = (ImageView) findViewById(R.id.img72);
        imageView73 = (ImageView) findViewById(R.id.img73);
        imageView74 = (ImageView) findViewById(R.id.img74);
        imageView75 = (ImageView) findViewById(R.id.img75);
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
        firstImageFile = new File(firstPath);
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        // Each picture is decoded at the largest sample size that still covers 300x300. Only the
        // center-cropped 300x300 thumbnail is kept for display. The same options object is reused
        // for all five decodes.
        options1.inSampleSize = sampleSize(firstImageFile.getAbsolutePath(), 300);
        Bitmap b1 = BitmapFactory.decodeFile(firstImageFile.getAbsolutePath(), options1);
        thumbnail1 = ThumbnailUtils.extractThumbnail(b1, 300, 300);
        imageView71.setImageBitmap(thumbnail1);
        secondImageFile = new File(secondPath);
        options1.inSampleSize = sampleSize(secondImageFile.getAbsolutePath(), 300);
        Bitmap b2 = BitmapFactory.decodeFile(secondImageFile.getAbsolutePath(), options1);
        thumbnail2 = ThumbnailUtils.extractThumbnail(b2, 300, 300);
        imageView72.setImageBitmap(thumbnail2);
        thirdImageFile = new File(thirdPath);
        options1.inSampleSize = sampleSize(thirdImageFile.getAbsolutePath(), 300);
        Bitmap b3 = BitmapFactory.decodeFile(thirdImageFile.getAbsolutePath(), options1);
        thumbnail3 = ThumbnailUtils.extractThumbnail(b3, 300, 300);
        imageView73.setImageBitmap(thumbnail3);
        fourthImageFile = new File(fourthPath);
        options1.inSampleSize = sampleSize(fourthImageFile.getAbsolutePath(), 300);
        Bitmap b4 = BitmapFactory.decodeFile(fourthImageFile.getAbsolutePath(), options1);
        thumbnail4 = ThumbnailUtils.extractThumbnail(b4, 300, 300);
        imageView74.setImageBitmap(thumbnail4);
        fifthImageFile = new File(fifthPath);
        options1.inSampleSize = sampleSize(fifthImageFile.getAbsolutePath(), 300);
        Bitmap b5 = BitmapFactory.decodeFile(fifthImageFile.getAbsolutePath(), options1);
        thumbnail5 = ThumbnailUtils.extractThumbnail(b5, 300, 300);
        imageView75.setImageBitmap(thumbnail5);
        // Each picture gets its own DragTouchListener instance, so whatever state a listener keeps
        // belongs to one view only.
        imageView71.setOnTouchListener(new DragTouchListener());
        imageView72.setOnTouchListener(new DragTouchListener());
        imageView73.setOnTouchListener(new DragTouchListener());
        imageView74.setOnTouchListener(new DragTouchListener());
        imageView75.setOnTouchListener(new DragTouchListener());

        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<StickerItem> stickerItems = new ArrayList<>();
        // Items are added in the order of StickerResources.stickerIds. This lets onItemClick use
        // the adapter position directly as an index into that same array.
        for (int s : StickerResources.stickerIds) {
            stickerItems.add(new StickerItem(s));
        }
        StickerAdapter stickerAdapter = new StickerAdapter(this, stickerItems);
        stickerList.setAdapter(stickerAdapter);
        stickerAdapter.notifyDataSetChanged();
        stickerList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Incremented first so ids start at 1. For example, the third sticker picked gets
                // id 3.
                stickerCount = stickerCount + 1;
                // Hides the controls on the previous sticker before the field is overwritten.
                // After this line, that sticker can no longer be reached through stickerView.
                if (stickerView != null) stickerView.setControlItemsHidden(true);
                stickerView = new StickerView(getApplicationContext());
                stickerView.setId(stickerCount);
                stickerView.setImageResource(StickerResources.stickerIds[position]);

                // The new sticker is added as the last child, so it draws above the pictures and
                // all earlier stickers.
                frameLayout.addView(stickerView);

                stickerView.setOnTouchListener(new DragTouchListener());
                // Tapping the frame toggles the sticker's control items
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This listener is replaced every time a sticker is added, and it reads
                        // the stickerView field. A tap on the frame therefore toggles the controls
                        // of only the most recently added sticker, based on whether
                        // ControlPanel.controlPanel is currently visible.
                        if (ControlPanel.controlPanel.getVisibility() == View.VISIBLE) {
                            stickerView.setControlItemsHidden(true);
                        } else
                            stickerView.setControlItemsHidden(false);
                    }
                });
            }
        }));
    }
    /**
     * The home-up arrow opens FrameActivity with FLAG_ACTIVITY_NEW_TASK and
     * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, and this activity is not finished. Any other item goes
     * to the superclass, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                Intent myIntent = new Intent(this, FrameActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(myIntent);

                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Unlike save and share, this uses the frame's drawing cache rather than drawing into a fresh
     * canvas. buildDrawingCache runs first so that getDrawingCache has a bitmap to hand to
     * WallpaperManager. setBitmap throws IOException on failure, which the user sees as Wallpaper
     * not set.
     */
    public void setWallpaper() {

        frameLayout.buildDrawingCache();
        try {
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
            myWallpaperManager.setBitmap(frameLayout.getDrawingCache());
            Toast.makeText(SeventhActivity.this, "wallpaper set Successfully", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(SeventhActivity.this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }
    }
}
