/*
 * Loads four photos passed in the launching intent into draggable 300x300 thumbnails on the
 * activity_second layout and lets the user drop stickers over them. onCreate finds the views,
 * hooks the five buttons to onClick, and installs a sticker list whose taps add new StickerViews
 * to the frame. Saving, sharing and setting the wallpaper all capture the myFrame layout as
 * currently drawn, so whatever photos and stickers it holds at that moment end up in the result.
 * The sticker callback and the frame's tap listener share currentSticker and stickerCount.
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
 * Acts as its own View.OnClickListener, so one onClick handles all five buttons by view id.
 */
public class SecondActivity extends BaseActivity implements View.OnClickListener {
    FrameLayout frameLayout;
    /**
     * Last sticker added, or null before any sticker tap. Only this sticker is reached by the
     * frame tap listener; earlier ones keep whatever control state they had when replaced.
     */
    StickerView currentSticker;
    private RecyclerView stickerList;
    String imagePath1, imagePath2,imagePath3,imagePath4;
    File imageFile1, imageFile2, imageFile3, imageFile4;
    Bitmap thumb1, thumb2, thumb3, thumb4;
    ImageView imageView1, imageView2,imageView3,imageView4;
    private Toolbar toolbar;
    /**
     * Counts sticker taps and gives each new sticker its view id, starting at 1.
     */
    int stickerCount = 0;
    ImageButton frameButton,stickerButton,saveButton,shareButton, wallpaperButton;

    /**
     * Captures the frame as an ARGB_8888 bitmap of its current size, stores it in the MediaStore
     * and shares the resulting URI via ACTION_SEND. A frame not yet laid out has zero size, which
     * Bitmap.createBitmap refuses.
     */
    private void shareImage() {
        View vv = findViewById(R.id.myFrame);
        Bitmap b = Bitmap.createBitmap( vv.getWidth(), vv.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        vv.draw(c);
        // A null path means the MediaStore insert failed, so the method stops with a toast; on
        // success each share leaves a new gallery image titled "title".
        String bitmapPath= MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);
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
     * The dialog can't be dismissed with back or an outside tap; only Yes, which saves, or No
     * closes it.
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
     * Yes opens FrameActivity to choose another frame, using this activity as the context, with
     * transition animations switched off.
     */
    public void showFrameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(SecondActivity.this, FrameActivity.class));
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
     * Saves the frame's current rendering as a PNG on external storage and broadcasts a media scan
     * for it. Names are quoted: folderName X with timestamp 12345 gives <external
     * storage>/'X'/'12345'.png.
     */
    public void saveImage() {
        View vv = findViewById(R.id.myFrame);
        Bitmap b = Bitmap.createBitmap( vv.getWidth(), vv.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        vv.draw(c);
        long timestamp = System.currentTimeMillis();
        try {
            File sd = new File(Environment.getExternalStorageDirectory() + "/'"+FirstActivity.folderName+"'/");
            if(sd.exists()) {
                Log.d("files", "folder already created");
            } else {
                // Only the last folder level is created and the result is ignored; a missing
                // folder makes the FileOutputStream below throw FileNotFoundException, reported as
                // "Save failed".
                sd.mkdir();
            }
            FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/'"+FirstActivity.folderName+"'/" + "'" +timestamp+"'"+ ".png"));
            // The quality argument has no effect for PNG, which is always lossless.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Same path as the stream above, so the scan targets the file just written.
            File image = new File(Environment.getExternalStorageDirectory() + "/'"+FirstActivity.folderName+"'/" + "'" +timestamp+"'"+ ".png");
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(image);
            mediaScanIntent.setData(contentUri);
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
            SecondActivity.this.sendBroadcast(mediaScanIntent);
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
        // Every case plays the click sound, then runs its own action.
        switch (v.getId()) {
            case R.id.btnFrame:
                ClickSoundHelper.play(getApplicationContext());
                showFrameDialog();
                break;

            case R.id.btnSticker:
                ClickSoundHelper.play(getApplicationContext());
                // Just shows the sticker list; stickers are added by the item touch listener from
                // onCreate.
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
        // Has to precede setContentView or Android throws; all findViewById calls depend on the
        // content view set below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second);
        // initViews runs before adContainer is passed to the ad helpers.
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
        // The four extras data1 to data4 are required: a missing one gives new File(null), which
        // throws NullPointerException.
        Intent intent = getIntent();
        imagePath1 = intent.getStringExtra("data1");
        imagePath2 = intent.getStringExtra("data2");
        imagePath3 = intent.getStringExtra("data3");
        imagePath4 = intent.getStringExtra("data4");
        frameLayout = (FrameLayout) findViewById(R.id.myFrame);
        stickerList = (RecyclerView) findViewById(R.id.recyclerSticker);
        // These imgf1 to imgf4 ids are specific to activity_second.
        imageView1 = (ImageView) findViewById(R.id.imgf1);
        imageView2 = (ImageView) findViewById(R.id.imgf2);
        imageView3 = (ImageView) findViewById(R.id.imgf3);
        imageView4 = (ImageView) findViewById(R.id.imgf4);
        frameButton = (ImageButton)findViewById(R.id.btnFrame);
        stickerButton = (ImageButton)findViewById(R.id.btnSticker);
        saveButton = (ImageButton)findViewById(R.id.btnSave);
        shareButton = (ImageButton)findViewById(R.id.btnshare);
        wallpaperButton = (ImageButton)findViewById(R.id.btnWallPaper);

        frameButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);

        imageFile1 = new File(imagePath1);
        // A single options object serves all four decodes. Each photo is decoded at the largest
        // sample size that still covers the 300x300 thumbnail.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(imageFile1.getAbsolutePath(), 300);
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile1.getAbsolutePath(), options);
        // The decoded photo is scaled and center-cropped to exactly 300x300.
        thumb1 = ThumbnailUtils.extractThumbnail(bitmap, 300, 300);
        imageView1.setImageBitmap(thumb1);

        imageFile2 = new File(imagePath2);
        // Resetting inSampleSize per photo keeps one file's sample size from affecting the next
        // decode.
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
        // Keeps the order of StickerResources.stickerIds, so the clicked position maps straight back
        // to that array.
        ArrayList<StickerItem> stickerIds=new ArrayList<>();
        for (int id : StickerResources.stickerIds) {
            stickerIds.add(new StickerItem(id));
        }
        StickerAdapter adapter = new StickerAdapter(this, stickerIds);
        stickerList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A tap at position N puts a new StickerView with image StickerResources.stickerIds[N]
        // into the frame.
        stickerList.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        stickerCount++;
                        // The previous sticker's controls are hidden so they don't stay visible
                        // under the new one.
                        if (currentSticker != null) currentSticker.setControlItemsHidden(true);
                        currentSticker = new StickerView(SecondActivity.this.getApplicationContext());
                        currentSticker.setId(stickerCount);
                        currentSticker.setImageResource((StickerResources.stickerIds[position]));
                        // Children are drawn in insertion order, so this sticker covers the photos
                        // and older stickers.
                        frameLayout.addView(currentSticker);
                        currentSticker.setOnTouchListener(new DragTouchListener());
                        // Tapping the frame toggles the controls of the last added sticker
                        frameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the static ControlPanel.controlPanel visibility as the
                                // toggle state: if visible, hide the controls, otherwise show
                                // them. This listener is swapped in on every sticker tap and
                                // exists only after the first.
                                if(ControlPanel.controlPanel.getVisibility()==View.VISIBLE){
                                    currentSticker.setControlItemsHidden(true);
                                }else{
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
                // Up goes to FrameActivity with NEW_TASK and CLEAR_WHEN_TASK_RESET; returning true
                // consumes the event, and other items fall through to the superclass.
                Intent intent=new Intent(this,FrameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the frame's drawing cache as the system wallpaper. The toast tells whether it was set.
     */
    public void setWallpaper(){
        // Builds the drawing cache from the frame's current content so the getDrawingCache call
        // below has a bitmap to pass on.
        frameLayout.buildDrawingCache();
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            // An IOException from setBitmap skips the success toast and shows "Wallpaper not set"
            // instead.
            wallpaperManager.setBitmap(frameLayout.getDrawingCache());
            Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }
    }
}
