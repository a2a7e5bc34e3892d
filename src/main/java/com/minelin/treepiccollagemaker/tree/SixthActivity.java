/*
 * Builds an eight-photo collage screen: file paths arrive as the intent extras "data1" to "data8",
 * and each photo is decoded, cropped to a 300x300 thumbnail and shown in its own draggable
 * ImageView inside the myFrame layout. A horizontal sticker list adds a draggable StickerView to
 * that same layout on each tap. The toolbar buttons all route through onClick, which plays a click
 * sound and then opens a save or frame dialog, shares the collage, sets it as wallpaper, or
 * reveals the sticker list. Saving, sharing and the wallpaper each render myFrame as it currently
 * looks on screen, so the photos' drag positions and every added sticker appear in the output. The
 * fields frameLayout, stickerView and stickerCount are shared between onCreate's sticker callbacks
 * and these export methods.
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

public class SixthActivity extends BaseActivity implements View.OnClickListener
{
    FrameLayout frameLayout;
    ImageButton frameButton,stickerButton,saveButton,shareButton,wallpaperButton;
    /**
     * Counts stickers added so far; each new StickerView takes the incremented value as its view
     * id, so ids run 1, 2, 3 and so on.
     */
    int stickerCount = 0;
  /**
   * Holds only the most recently added sticker; older stickers stay in frameLayout but are no
   * longer reachable through this field.
   */
  StickerView stickerView;


    ImageView photoView1, photoView2,photoView3,photoView4,photoView5,photoView6,photoView7,photoView8;
    /**
     * Built from the matching imagePath values in onCreate; only their absolute paths are used,
     * for sampling and decoding.
     */
    File imageFile1,imageFile2,imageFile3,imageFile4,imageFile5,imageFile6,imageFile7,imageFile8;
    /**
     * Kept as fields after being set on the photo views; each is the 300x300 crop of the decoded
     * photo.
     */
    Bitmap thumbnail1,thumbnail2,thumbnail3,thumbnail4,thumbnail5,thumbnail6,thumbnail7,thumbnail8;
    private RecyclerView stickerList;
    private Toolbar toolbar;

    /**
     * Filled from the intent extras "data1" to "data8". Each must be present, because new
     * File(null) throws a NullPointerException in onCreate.
     */
    String imagePath1, imagePath2, imagePath3, imagePath4,imagePath5,imagePath6,imagePath7,imagePath8;

    /**
     * Renders myFrame into an ARGB_8888 bitmap, inserts it into the MediaStore and hands the
     * returned content URI to a chooser-less ACTION_SEND. The view must already be laid out, since
     * Bitmap.createBitmap rejects a zero width or height.
     */
    private void shareCollage()
    {
        FrameLayout fragment = (FrameLayout) findViewById(R.id.myFrame);

        View rootView = fragment;
        Bitmap b = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        rootView.draw(new Canvas(b));

        // Each share adds a new entry titled "title" to the device's image collection; insertImage
        // returns null when the insert fails, which the check below turns into a toast.
        String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), b,
                "title", null);
        if (bitmapPath == null) {
            Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(bitmapPath);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The generic image MIME type lets any app that accepts images receive the stream URI.
        sharingIntent.setType("image/*"); // Image type

        startActivity(sharingIntent);
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back, so the user must pick
     * Yes, which saves at once on the UI thread, or No.
     */
    public void showSaveDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save this image ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                       saveImage();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Save");
        alert.show();
    }
    /**
     * Yes opens FrameActivity without a transition animation; this activity is not finished, so it
     * stays on the back stack beneath it.
     */
    public void showFrameDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {


                        Intent frame = new Intent(getApplicationContext(), FrameActivity.class);
                        startActivity(frame);
                        overridePendingTransition(0,0);

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Frame");
        alert.show();
    }
    /**
     * Draws myFrame into a bitmap and writes it as a PNG under a folder on external storage, then
     * asks the media scanner to index the new file.
     */
    public void saveImage()
    {
         View rootView = findViewById(R.id.myFrame);

           Bitmap b = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        rootView.draw(new Canvas(b));
        // The timestamp is read once so the file that is written and the file that is scanned
        // share the same name.
        long millis=System.currentTimeMillis();
        FileOutputStream fileStream=null;
        try {

            // The folder and file names are wrapped in literal single quotes; with folder name F
            // and millis 12345 the file becomes <external>/'F'/'12345'.png.
            File file=new File(Environment.getExternalStorageDirectory()+"/'"+FirstActivity.folderName+"'/");
            if(file.exists())
            {
                Log.d("files","folder already created");
            }
            else {
                // mkdir creates only the last path segment and its result is not checked; a
                // failure here surfaces as the FileNotFoundException caught below.
                file.mkdir();
            }

            fileStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory()+"/'"+FirstActivity.folderName+"'/'"+millis+"'.png"));
            // PNG is lossless, so the quality value of 100 is ignored by the encoder.
            b.compress(Bitmap.CompressFormat.PNG, 100, fileStream);

            fileStream.close();


            File savedFile =  new File(Environment.getExternalStorageDirectory()+"/'"+FirstActivity.folderName+"'/'"+millis+"'.png");
            // The scan request lets gallery apps list the saved image without waiting for a full
            // media rescan.
            Intent intent =  new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(savedFile));
            // This is reached only after a successful write. On failure, the exceptions are
            // logged and a "Save failed" toast appears.
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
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
    public void onClick(View view)
    {
        // Every case plays the click sound before acting; an id not listed here does nothing.
        switch (view.getId())
        {
            case R.id.btnFrame:
                ClickSoundHelper.play(getApplicationContext());
                showFrameDialog();
                break;
            case R.id.btnSticker:
                ClickSoundHelper.play(getApplicationContext());

                // The sticker list is only ever made visible here; choosing a sticker does not
                // hide it again.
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
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sixth);
        initViews();
        // adContainer and initViews are inherited members; both ad calls receive the same
        // container.
        AdManager.setupBannerAd(getApplicationContext(), adContainer);
        AdHelper.loadAd(getApplicationContext(), adContainer);
        ClickSoundHelper.play(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, and the File constructors below need all
        // eight paths.
        imagePath1 = intent.getStringExtra("data1");
        imagePath2 = intent.getStringExtra("data2");
        imagePath3 = intent.getStringExtra("data3");
        imagePath4 = intent.getStringExtra("data4");
        imagePath5 = intent.getStringExtra("data5");
        imagePath6 = intent.getStringExtra("data6");
        imagePath7 = intent.getStringExtra("data7");
        imagePath8 = intent.getStringExtra("data8");


         photoView1 = (ImageView)  findViewById(R.id.img61);
        photoView2 = (ImageView)  findViewById(R.id.img62);
        photoView3 = (ImageView)  findViewById(R.id.img63);
        photoView4 = (ImageView)  findViewById(R.id.img64);
        photoView5 = (ImageView)  findViewById(R.id.img65);
        photoView6 = (ImageView)  findViewById(R.id.img66);
        photoView7 = (ImageView)  findViewById(R.id.img67);
        photoView8 = (ImageView)  findViewById(R.id.img68);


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
         imageFile2 = new File(imagePath2);
         imageFile3 = new File(imagePath3);
         imageFile4 = new File(imagePath4);
         imageFile5 = new File(imagePath5);
          imageFile6 = new File(imagePath6);
         imageFile7 = new File(imagePath7);
         imageFile8 = new File(imagePath8);

        // One Options object is reused for all eight decodes, and inSampleSize is reassigned
        // before each, so no photo inherits another's value.
        BitmapFactory.Options options=new BitmapFactory.Options();

        // Each photo is decoded at the largest sample size that still covers 300x300 before
        // extractThumbnail scales and center-crops it to 300x300.
        options.inSampleSize = sampleSize(imageFile1.getAbsolutePath(), 300);
        // decodeFile returns null when the path is unreadable or not an image, and that null then
        // flows into extractThumbnail.
        Bitmap bitmap1=BitmapFactory.decodeFile(imageFile1.getAbsolutePath(),options);
         thumbnail1 = ThumbnailUtils.extractThumbnail(bitmap1,300,300);

        photoView1.setImageBitmap(thumbnail1);
        options.inSampleSize = sampleSize(imageFile2.getAbsolutePath(), 300);
        Bitmap bitmap2=BitmapFactory.decodeFile(imageFile2.getAbsolutePath(),options);
        thumbnail2 = ThumbnailUtils.extractThumbnail(bitmap2,300,300);

        photoView2.setImageBitmap(thumbnail2);
        options.inSampleSize = sampleSize(imageFile3.getAbsolutePath(), 300);
        Bitmap bitmap3=BitmapFactory.decodeFile(imageFile3.getAbsolutePath(),options);
        thumbnail3 = ThumbnailUtils.extractThumbnail(bitmap3,300,300);

        photoView3.setImageBitmap(thumbnail3);
        options.inSampleSize = sampleSize(imageFile4.getAbsolutePath(), 300);
        Bitmap bitmap4=BitmapFactory.decodeFile(imageFile4.getAbsolutePath(),options);
        thumbnail4 = ThumbnailUtils.extractThumbnail(bitmap4,300,300);

        photoView4.setImageBitmap(thumbnail4);
        options.inSampleSize = sampleSize(imageFile5.getAbsolutePath(), 300);
        Bitmap bitmap5=BitmapFactory.decodeFile(imageFile5.getAbsolutePath(),options);
        thumbnail5 = ThumbnailUtils.extractThumbnail(bitmap5,300,300);

        photoView5.setImageBitmap(thumbnail5);
        options.inSampleSize = sampleSize(imageFile6.getAbsolutePath(), 300);
        Bitmap bitmap6=BitmapFactory.decodeFile(imageFile6.getAbsolutePath(),options);
        thumbnail6 = ThumbnailUtils.extractThumbnail(bitmap6,300,300);

        photoView6.setImageBitmap(thumbnail6);
        options.inSampleSize = sampleSize(imageFile7.getAbsolutePath(), 300);
        Bitmap bitmap7=BitmapFactory.decodeFile(imageFile7.getAbsolutePath(),options);
        thumbnail7 = ThumbnailUtils.extractThumbnail(bitmap7,300,300);

        photoView7.setImageBitmap(thumbnail7);
        options.inSampleSize = sampleSize(imageFile8.getAbsolutePath(), 300);
        Bitmap bitmap8=BitmapFactory.decodeFile(imageFile8.getAbsolutePath(),options);
        thumbnail8 = ThumbnailUtils.extractThumbnail(bitmap8,300,300);

        photoView8.setImageBitmap(thumbnail8);


         // Each photo gets its own DragTouchListener instance so drag state is not shared between
         // views.
         photoView1.setOnTouchListener(new DragTouchListener());
        photoView2.setOnTouchListener(new DragTouchListener());
        photoView3.setOnTouchListener(new DragTouchListener());
        photoView4.setOnTouchListener(new DragTouchListener());
        photoView5.setOnTouchListener(new DragTouchListener());
        photoView6.setOnTouchListener(new DragTouchListener());
        photoView7.setOnTouchListener(new DragTouchListener());
        photoView8.setOnTouchListener(new DragTouchListener());


        // Lays the stickers out in a single horizontal row that scrolls sideways.
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<StickerItem> arrayList = new ArrayList<>();
        // The adapter's order follows StickerResources.stickerIds, and onItemClick relies on that:
        // the tapped position indexes the same array to pick the drawable.
        for (int stickerDrawableId : StickerResources.stickerIds) {
            StickerItem item = new StickerItem(stickerDrawableId);
            arrayList.add(item);
        }

        StickerAdapter resourceListAdapter = new StickerAdapter(this, arrayList);
        stickerList.setAdapter(resourceListAdapter);
        // The adapter was just set with a complete list, so this notify only repeats a refresh the
        // RecyclerView already performs.
        resourceListAdapter.notifyDataSetChanged();


        stickerList.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(View view, int position) {
                        stickerCount++;

                        // Hides the controls of the previous sticker so that only the new one
                        // shows its handles.
                        if (stickerView != null) stickerView.setControlItemsHidden(true);
                        // A fresh view is created per tap, so tapping the same sticker twice
                        // places two independent copies.
                        stickerView = new StickerView(getApplicationContext());
                        stickerView.setId(stickerCount);
                        stickerView.setImageResource(StickerResources.stickerIds[position]);

                        frameLayout.addView(stickerView);

                        stickerView.setOnTouchListener(new DragTouchListener());
                        // The frame's click listener is replaced on every sticker add; because it
                        // reads the stickerView field when clicked, it always acts on the latest
                        // sticker.
                        frameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Toggle the controls of the most recently added sticker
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
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true for home tells the framework that the event was consumed; other items
        // fall through to the superclass.
        boolean retValue;

        switch(item.getItemId()) {

            case android.R.id.home:  // Press Back Icon

                // Home opens FrameActivity as a new task entry and does not finish this activity.
                Intent in = new Intent(SixthActivity.this,FrameActivity.class);
                // CLEAR_WHEN_TASK_RESET marks the started activity to be cleared if the task is
                // later reset from the launcher.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(in);

                retValue = true;
                break;

            default:

                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }
    /**
     * Uses frameLayout's drawing cache as the wallpaper bitmap, so stickers and any visible
     * sticker controls are captured as shown.
     */
    public void setWallpaper()
    {
        WallpaperManager myWallpaperManager = WallpaperManager
                .getInstance(SixthActivity.this);

        // buildDrawingCache fills the cache that getDrawingCache returns next; setBitmap then
        // applies it as the system wallpaper.
        frameLayout.buildDrawingCache();
        try {
            myWallpaperManager.setBitmap(frameLayout.getDrawingCache());
            Toast.makeText(SixthActivity.this, "wallpaper set Successfully", Toast.LENGTH_LONG).show();
        } catch(IOException e) {
            e.printStackTrace();
            Toast.makeText(SixthActivity.this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }
    }

}
