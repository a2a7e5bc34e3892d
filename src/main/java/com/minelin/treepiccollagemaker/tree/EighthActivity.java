/*
 * Builds a seven-photo collage from seven image paths that arrive as intent extras data1 to data7.
 * Each path is decoded at a reduced sample size, center-cropped to a 300x300 thumbnail and placed
 * in a draggable ImageView inside the myFrame FrameLayout. A horizontal sticker strip adds a new
 * draggable StickerView to the same frame on each tap, and only the newest sticker shows its
 * controls. Save, share and wallpaper each turn the current frame into a bitmap, so what is on
 * screen at that moment is what gets written out. A click sound plays at launch and on each button
 * press.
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

public class EighthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The seven photo slots in the layout; slot N shows the image from extra dataN.
     */
    ImageView photoView1, photoView2, photoView3, photoView4, photoView5, photoView6, photoView7;
    String photoPath1, photoPath2, photoPath3, photoPath4, photoPath5, photoPath6, photoPath7;
    File photoFile1, photoFile2, photoFile3, photoFile4, photoFile5, photoFile6, photoFile7;
    FrameLayout frameLayout;
    StickerView stickerView;
    private Toolbar toolbar;
    private RecyclerView stickerList;
    ImageButton frameButton, stickerButton, saveButton, shareButton, wallpaperButton;
    /**
     * Incremented before each new sticker is created and used as that sticker's view id, so the
     * first sticker gets id 1.
     */
    int stickerCount = 0;

    /**
     * Renders myFrame into an ARGB_8888 bitmap at the view's current size, which needs the view to
     * be laid out with non-zero width and height or createBitmap throws. insertImage stores the
     * bitmap in the shared image collection under the title "title" and returns its content URI as
     * a string. It returns null when the insert fails, and then a toast is shown and nothing is
     * sent. Each share therefore adds another copy to the gallery.
     */
    private void shareImage() {
        View view = findViewById(R.id.myFrame);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String bitmapPath = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, "title", null);
        if (bitmapPath == null) {
            Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri bitmapUri = Uri.parse(bitmapPath);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, bitmapUri);
        share.setType("image/*");
        this.startActivity(share);
    }

    /**
     * Asks for confirmation before saving. The dialog can't be dismissed with back or an outside
     * tap, so the user must choose; only Yes calls saveImage, and No just closes the dialog.
     */
    public void showSaveDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Do you want to save this image ?");
        alertDialogBuilder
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

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("Save");
        alertDialog.show();
    }

    /**
     * Asks whether to pick a new frame. Yes opens FrameActivity with no transition animation and
     * leaves this screen on the back stack, and No closes the dialog. Like the save dialog, it
     * can't be cancelled with back or an outside tap.
     */
    public void showFrameDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("You want to get new frame ?");
        alertDialogBuilder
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

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("Frame");
        alertDialog.show();
    }

    /**
     * Renders myFrame to a bitmap and writes it as a PNG into the quoted app folder on external
     * storage, creating that folder with mkdir when it is missing. The file name is the current
     * time in milliseconds wrapped in single quotes, for example '1234'.png, so two saves in the
     * same millisecond target the same file.
     */
    public void saveImage() {
        View view = findViewById(R.id.myFrame);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        long yourmilliseconds = System.currentTimeMillis();

        FileOutputStream fileOutputStream = null;
        try {
            File myFile = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'/");
            if (myFile.exists()) {
                Log.d("files", "folder already created");
            } else {
                // mkdir creates only the last path element; if it fails, the FileOutputStream
                // below throws FileNotFoundException and the user sees "Save failed".
                myFile.mkdir();
            }
            fileOutputStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'/'" + yourmilliseconds + "'.png"));
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
            File file = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName + "'/'" + yourmilliseconds + "'.png");

            // The media scanner broadcast asks the system to index the new file so it appears in
            // gallery apps; the success toast is shown just before the broadcast is sent.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            scanIntent.setData(contentUri);

            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
            this.sendBroadcast(scanIntent);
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
        // Each button plays the click sound before its action. The sticker button only makes the
        // sticker strip visible; nothing in this class hides it again.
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
                setWallpaper();
                break;
        }
    }

    /**
     * The decoded 300x300 thumbnails, kept in fields after being set on their ImageViews.
     */
    Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6, bitmap7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and the full-screen flag are requested before setContentView, since
        // window features must be requested before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eighth);
        initViews();

        AdManager.setupBannerAd(getApplicationContext(), this.adContainer);
        AdHelper.loadAd(getApplicationContext(), this.adContainer);

        ClickSoundHelper.play(getApplicationContext());

        // All seven extras must be present: a missing one leaves its path null, and new File(null)
        // below then throws NullPointerException.
        Intent intent = getIntent();
        photoPath1 = intent.getStringExtra("data1");
        photoPath2 = intent.getStringExtra("data2");
        photoPath3 = intent.getStringExtra("data3");
        photoPath4 = intent.getStringExtra("data4");
        photoPath5 = intent.getStringExtra("data5");
        photoPath6 = intent.getStringExtra("data6");
        photoPath7 = intent.getStringExtra("data7");

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        photoView1 = (ImageView) findViewById(R.id.img81);
        photoView2 = (ImageView) findViewById(R.id.img82);
        photoView3 = (ImageView) findViewById(R.id.img83);
        photoView4 = (ImageView) findViewById(R.id.img84);
        photoView5 = (ImageView) findViewById(R.id.img85);
        photoView6 = (ImageView) findViewById(R.id.img86);
        photoView7 = (ImageView) findViewById(R.id.img87);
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

        photoFile1 = new File(photoPath1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each photo is decoded at the largest sample size that still covers the 300x300
        // thumbnail. The same Options object is reused for all seven decodes.
        options.inSampleSize = sampleSize(photoFile1.getAbsolutePath(), 300);
        bitmap1 = BitmapFactory.decodeFile(photoFile1.getAbsolutePath(), options);
        // extractThumbnail scales the decoded image to fill 300x300 and keeps the centre, so a
        // 600x400 decode becomes 450x300 and loses 75 columns on each side.
        bitmap1 = ThumbnailUtils.extractThumbnail(bitmap1, 300, 300);
        photoView1.setImageBitmap(bitmap1);

        photoFile2 = new File(photoPath2);
        options.inSampleSize = sampleSize(photoFile2.getAbsolutePath(), 300);
        bitmap2 = BitmapFactory.decodeFile(photoFile2.getAbsolutePath(), options);
        bitmap2 = ThumbnailUtils.extractThumbnail(bitmap2, 300, 300);
        photoView2.setImageBitmap(bitmap2);

        photoFile3 = new File(photoPath3);
        options.inSampleSize = sampleSize(photoFile3.getAbsolutePath(), 300);
        bitmap3 = BitmapFactory.decodeFile(photoFile3.getAbsolutePath(), options);
        bitmap3 = ThumbnailUtils.extractThumbnail(bitmap3, 300, 300);
        photoView3.setImageBitmap(bitmap3);

        photoFile4 = new File(photoPath4);
        options.inSampleSize = sampleSize(photoFile4.getAbsolutePath(), 300);
        bitmap4 = BitmapFactory.decodeFile(photoFile4.getAbsolutePath(), options);
        bitmap4 = ThumbnailUtils.extractThumbnail(bitmap4, 300, 300);
        photoView4.setImageBitmap(bitmap4);

        photoFile5 = new File(photoPath5);
        options.inSampleSize = sampleSize(photoFile5.getAbsolutePath(), 300);
        bitmap5 = BitmapFactory.decodeFile(photoFile5.getAbsolutePath(), options);
        bitmap5 = ThumbnailUtils.extractThumbnail(bitmap5, 300, 300);
        photoView5.setImageBitmap(bitmap5);

        photoFile6 = new File(photoPath6);
        options.inSampleSize = sampleSize(photoFile6.getAbsolutePath(), 300);
        bitmap6 = BitmapFactory.decodeFile(photoFile6.getAbsolutePath(), options);
        bitmap6 = ThumbnailUtils.extractThumbnail(bitmap6, 300, 300);
        photoView6.setImageBitmap(bitmap6);

        photoFile7 = new File(photoPath7);
        options.inSampleSize = sampleSize(photoFile7.getAbsolutePath(), 300);
        bitmap7 = BitmapFactory.decodeFile(photoFile7.getAbsolutePath(), options);
        bitmap7 = ThumbnailUtils.extractThumbnail(bitmap7, 300, 300);
        photoView7.setImageBitmap(bitmap7);

        photoView1.setOnTouchListener(new DragTouchListener());
        photoView2.setOnTouchListener(new DragTouchListener());
        photoView3.setOnTouchListener(new DragTouchListener());
        photoView4.setOnTouchListener(new DragTouchListener());
        photoView5.setOnTouchListener(new DragTouchListener());
        photoView6.setOnTouchListener(new DragTouchListener());
        photoView7.setOnTouchListener(new DragTouchListener());

        // The strip scrolls horizontally and holds one StickerItem per entry of
        // StickerResources.stickerIds, in the same order, so a tapped adapter position indexes
        // straight back into stickerIds when the sticker is created.
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<StickerItem> categoriesArrayList1 = new ArrayList<>();

        for (int resId : StickerResources.stickerIds) {
            StickerItem stickersDataSet = new StickerItem(resId);
            categoriesArrayList1.add(stickersDataSet);
        }
        StickerAdapter categoryStickerAdapter1 = new StickerAdapter(this, categoriesArrayList1);
        stickerList.setAdapter(categoryStickerAdapter1);
        categoryStickerAdapter1.notifyDataSetChanged();

        stickerList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The previous sticker's controls are hidden before a new sticker is created, so
                // only the newest sticker shows them. The new StickerView is added as the frame's
                // last child, which a FrameLayout draws above the photos and earlier stickers.
                stickerCount++;
                if (stickerView != null) stickerView.setControlItemsHidden(true);
                // stickerView is reassigned here, so earlier stickers are no longer reachable
                // through this field and keep only their own touch listener.
                stickerView = new StickerView(getApplicationContext());
                stickerView.setId(stickerCount);
                stickerView.setImageResource(StickerResources.stickerIds[position]);
                frameLayout.addView(stickerView);
                stickerView.setOnTouchListener(new DragTouchListener());
                // This frame listener is replaced each time a sticker is added, and it reads the
                // stickerView field. Only the most recently added sticker's controls are toggled,
                // hidden while ControlPanel.controlPanel is visible and shown otherwise.
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ControlPanel.controlPanel.getVisibility() == View.VISIBLE){
                            stickerView.setControlItemsHidden(true);
                        }
                        else {
                            stickerView.setControlItemsHidden(false);
                        }
                    }
                });
            }
        }));
    }

    /**
     * The up button starts FrameActivity with NEW_TASK and CLEAR_WHEN_TASK_RESET and consumes the
     * event by returning true; this activity is not finished here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {

            Intent intent = new Intent(this, FrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes the frame's drawing cache rather than drawing into a new bitmap as save and share do.
     * WallpaperManager.setBitmap replaces the system wallpaper and throws IOException when that
     * fails, which is reported with a toast.
     */
    public void setWallpaper() {

        frameLayout.buildDrawingCache();
        Bitmap bm = frameLayout.getDrawingCache();

        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
        try {
            myWallpaperManager.setBitmap(bm);
            Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }
    }
}
