/*
 * Builds a photo collage screen. onCreate reads five image paths from the launching intent,
 * shrinks each to a 300x300 thumbnail and places them in draggable image views inside the myFrame
 * layout. A horizontal sticker list adds a new draggable sticker to that same layout each time an
 * item is tapped, and the newest sticker is kept in a field. The toolbar buttons go through
 * onClick to open the frame or save dialogs, show the sticker list, share, or set the wallpaper.
 * Save, share and wallpaper each render the frame layout as it looks at that moment, stickers and
 * dragged photos included.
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

public class ThirdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the intent extras "data1" to "data5" in onCreate, and each is passed straight to
     * new File, so all five extras must be present or onCreate throws a NullPointerException.
     */
    String firstPath, secondPath, thirdPath, fourthPath, fifthPath;
    File firstFile, secondFile, thirdFile, fourthFile, fifthFile;

    /**
     * Each holds the 300x300 result of extractThumbnail for one photo and is set on the matching
     * ImageView.
     */
    Bitmap firstThumbnail, secondThumbnail, thirdThumbnail, fourthThumbnail, fifthThumbnail;

    ImageView firstImage, secondImage, thirdImage, fourthImage, fifthImage;

    private RecyclerView stickerRecycler;
    FrameLayout frameLayout;

    Toolbar toolbar;
    ImageButton wallpaperButton;
    ImageButton frameButton;
    ImageButton stickerButton;
    ImageButton saveButton;
    ImageButton shareButton;
    /**
     * Most recently added sticker. Adding a new one hides this sticker's controls before the field
     * is replaced, and the frame click listener acts on whatever this field holds when the click
     * happens.
     */
    StickerView stickerView;
    /**
     * Incremented before each sticker is created and then used as its view id, so the first
     * sticker gets id 1 and the third gets id 3.
     */
    int stickerCount = 0;



    /**
     * Draws myFrame into an ARGB_8888 bitmap at the view's current size, inserts it into
     * MediaStore with the title "title", and sends the returned URI string through an ACTION_SEND
     * chooser. It relies on the view already being laid out, because createBitmap rejects a width
     * or height of zero.
     */
    private void shareImage() {

        View view = findViewById(R.id.myFrame);

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        // insertImage returns null when the insert fails, so the method shows a toast and stops
        // before Uri.parse is reached.
        if (bitmapPath == null) {
            Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri bmpUri = Uri.parse(bitmapPath);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/*");
        startActivity(shareIntent);
    }


    /**
     * Asks before saving. Because setCancelable(false) is set, the back key and outside taps do
     * not dismiss it, and only Yes (which calls saveImage) or No closes it.
     */
    public void showSaveDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(ThirdActivity.this);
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
     * On Yes it starts FrameActivity with no transition animation. This activity is not finished
     * here, so it stays on the back stack.
     */
    public void showFrameDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(ThirdActivity.this);
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent i=new Intent(getApplicationContext(),FrameActivity.class);
                        startActivity(i);
                        overridePendingTransition(0,0);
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
     * Renders myFrame the same way shareImage does and writes it as a PNG, a lossless format that
     * ignores the quality value of 100. The folder and file names are each wrapped in single
     * quotes. For example, a folder name of Trees and a timestamp of 1700 give the path
     * root/'Trees'/'1700'.png under external storage.
     */
    public void saveImage() {

        View view = findViewById(R.id.myFrame);

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        // Computed once and used in both the write path and the scan path, so the two point at the
        // same file, and separate saves get separate millisecond names.
        long timeStamp = System.currentTimeMillis();
        try {

            File file = new File(Environment.getExternalStorageDirectory() + "/'"+(FirstActivity.folderName)+"'/");
            if(file.exists()){
                Log.d("files", "folder already created");

            }

            else{
                // The result of mkdir is not checked. If the folder cannot be created, the
                // FileOutputStream below throws FileNotFoundException, which is caught and
                // reported with a toast.
                file.mkdir();
            }
            FileOutputStream outputStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory() +"/'"+(FirstActivity.folderName)+"'"+"/'"+ timeStamp + "'.png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();

            // Rebuilds the same path string as the output stream above. Both must stay identical,
            // or the media scanner is pointed at a file that was never written.
            File f = new File(Environment.getExternalStorageDirectory() + "/'"+(FirstActivity.folderName)+"'/'" + timeStamp + "'.png");

            // The scan broadcast asks the media scanner to index the new PNG so it shows up in
            // gallery apps.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            // The toast is shown only when writing and closing succeed. On an exception the stack
            // trace is printed and a failure toast is shown.
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
            this.sendBroadcast(mediaScanIntent);


        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View view) {


        // Every branch plays the click sound before acting. The sticker button only makes the
        // sticker list visible, and stickers are added when an item in that list is tapped.
        switch (view.getId()) {

            case R.id.btnFrame:
                ClickSoundHelper.play(getApplicationContext());
                showFrameDialog();
                break;
            case R.id.btnSticker:
                ClickSoundHelper.play(getApplicationContext());
                stickerRecycler.setVisibility(View.VISIBLE);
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, so this order has to stay as
        // it is.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_third);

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
        Intent i = getIntent();

        firstPath = i.getStringExtra("data1");
        secondPath = i.getStringExtra("data2");
        thirdPath = i.getStringExtra("data3");
        fourthPath = i.getStringExtra("data4");
        fifthPath = i.getStringExtra("data5");

        firstImage=(ImageView)findViewById(R.id.imgff1);
        secondImage=(ImageView)findViewById(R.id.imgff2);
        thirdImage=(ImageView)findViewById(R.id.imgff3);
        fourthImage=(ImageView)findViewById(R.id.imgff4);
        fifthImage=(ImageView)findViewById(R.id.imgff5);
        frameLayout=(FrameLayout)findViewById(R.id.myFrame);

        stickerRecycler = (RecyclerView) findViewById(R.id.recyclerSticker);

        frameButton=(ImageButton)findViewById(R.id.btnFrame);
        stickerButton=(ImageButton)findViewById(R.id.btnSticker);
        saveButton=(ImageButton)findViewById(R.id.btnSave);
        shareButton=(ImageButton)findViewById(R.id.btnshare);
        wallpaperButton=(ImageButton)findViewById(R.id.btnWallPaper);


        frameButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);


        firstFile = new File(firstPath);
        // One Options object is shared by all five decodes. Each photo is decoded at the largest
        // sample size that still covers the 300x300 crop.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(firstFile.getAbsolutePath(), 300);
        firstThumbnail = BitmapFactory.decodeFile(firstFile.getAbsolutePath(), options);
        // extractThumbnail scales and center-crops to exactly 300x300 whatever the photo's aspect
        // ratio, so the sampled decode above only needs to be at least that large.
        firstThumbnail = ThumbnailUtils.extractThumbnail(firstThumbnail, 300, 300);
        firstImage.setImageBitmap(firstThumbnail);

        secondFile = new File(secondPath);
        options.inSampleSize = sampleSize(secondFile.getAbsolutePath(), 300);
        secondThumbnail = BitmapFactory.decodeFile(secondFile.getAbsolutePath(), options);
        secondThumbnail = ThumbnailUtils.extractThumbnail(secondThumbnail, 300, 300);
        secondImage.setImageBitmap(secondThumbnail);

        thirdFile = new File(thirdPath);
        options.inSampleSize = sampleSize(thirdFile.getAbsolutePath(), 300);
        thirdThumbnail = BitmapFactory.decodeFile(thirdFile.getAbsolutePath(), options);
        thirdThumbnail=ThumbnailUtils.extractThumbnail(thirdThumbnail, 300, 300);
        thirdImage.setImageBitmap(thirdThumbnail);

        fourthFile=new File(fourthPath);
        options.inSampleSize = sampleSize(fourthFile.getAbsolutePath(), 300);
        fourthThumbnail=BitmapFactory.decodeFile(fourthFile.getAbsolutePath(),options);
        fourthThumbnail=ThumbnailUtils.extractThumbnail(fourthThumbnail,300,300);
        fourthImage.setImageBitmap(fourthThumbnail);

        fifthFile=new File(fifthPath);
        options.inSampleSize = sampleSize(fifthFile.getAbsolutePath(), 300);
        fifthThumbnail=BitmapFactory.decodeFile(fifthFile.getAbsolutePath(),options);
        fifthThumbnail=ThumbnailUtils.extractThumbnail(fifthThumbnail,300,300);
        fifthImage.setImageBitmap(fifthThumbnail);


        // Each photo gets its own DragTouchListener instance.
        firstImage.setOnTouchListener(new DragTouchListener());
        secondImage.setOnTouchListener(new DragTouchListener());
        thirdImage.setOnTouchListener(new DragTouchListener());
        fourthImage.setOnTouchListener(new DragTouchListener());
        fifthImage.setOnTouchListener(new DragTouchListener());



        stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // One StickerItem is built per id in StickerResources.stickerIds, in array order. Adapter
        // position p therefore matches stickerIds[p], which onItemClick relies on when it picks
        // the image to show.
        ArrayList stickerList = new ArrayList<StickerItem>();
        for (int id : StickerResources.stickerIds) {
            StickerItem item = new StickerItem(id);
            stickerList.add(item);
        }
        StickerAdapter adapter = new StickerAdapter(this, stickerList);
        stickerRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        stickerRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                stickerCount++;

                // Hides the previous sticker's controls before the field is overwritten, so only
                // the newest sticker shows controls.
                if (stickerView != null) stickerView.setControlItemsHidden(true);
                stickerView = new StickerView(getApplicationContext());
                stickerView.setId(stickerCount);
                stickerView.setImageResource(StickerResources.stickerIds[position]);
                frameLayout.addView(stickerView);
                stickerView.setOnTouchListener(new DragTouchListener());
                // Replaced on every sticker add. The listener reads the stickerView field at click
                // time, so a frame tap toggles controls only for the newest sticker: controls are
                // hidden when ControlPanel.controlPanel is visible and shown otherwise.
                frameLayout.setOnClickListener(new View.OnClickListener() {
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
     * Up starts FrameActivity with NEW_TASK and CLEAR_WHEN_TASK_RESET and reports the item as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Any item other than Up falls through to the default handling.
        if (item.getItemId() != android.R.id.home) {
            handled = super.onOptionsItemSelected(item);
        } else {
            Intent intent = new Intent(this, FrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(intent);
            handled = true;
        }
        return handled;
    }

    /**
     * Uses the frame layout's drawing cache instead of drawing to a new canvas. An IOException
     * from WallpaperManager.setBitmap is caught, its stack trace printed and a failure toast
     * shown.
     */
    public void setWallpaper(){
        frameLayout.buildDrawingCache();
        WallpaperManager wm=WallpaperManager.getInstance(this);
        try {
            wm.setBitmap(frameLayout.getDrawingCache());
            Toast.makeText(this,"wallpaper set Successfully",Toast.LENGTH_LONG).show();
        }
        catch (IOException e){
            e.printStackTrace();
            Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }
    }
}
