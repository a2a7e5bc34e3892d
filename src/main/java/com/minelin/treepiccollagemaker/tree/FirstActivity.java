/*
 * Shows five photos, given as file paths in the data1 to data5 intent extras, as draggable 300x300
 * thumbnails inside the collage frame, and lets the user drop stickers from a horizontal list onto
 * the same frame. Toolbar taps all go through onClick: save and frame open confirmation dialogs,
 * share and wallpaper act at once, and the sticker button reveals the list. Save and share both
 * render the myFrame view as it stands into a fresh ARGB bitmap, so dragged photos and added
 * stickers appear in the output. The frame, sticker, save and wallpaper actions also request an
 * interstitial ad through showInterstitialAd.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.minelin.treepiccollagemaker.R;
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

public class FirstActivity extends BaseActivity implements View.OnClickListener {


    private Toolbar toolbar;
    /**
     * Raw paths from the data1 to data5 extras; each must be non-null, because onCreate passes it
     * straight to new File, which throws NullPointerException on null.
     */
    String photoPath1,photoPath2,photoPath3,photoPath4,photoPath5;
    FrameLayout collageFrame;
    ImageView photoView1,photoView2,photoView3,photoView4,photoView5;
    File photoFile1,photoFile2,photoFile3,photoFile4,photoFile5;
    /**
     * Held for the life of the activity; each is the centre-cropped 300x300 result of
     * ThumbnailUtils.extractThumbnail.
     */
    Bitmap thumbnail1,thumbnail2,thumbnail3,thumbnail4,thumbnail5;
    /**
     * The most recently added sticker. Adding a new one hides this one's controls first, and the
     * frame's click handler acts on whatever this field holds at click time.
     */
    StickerView stickerView;
    private RecyclerView stickerList;
    public StickerAdapter stickerAdapter;
    /**
     * Incremented before each sticker is created and used as that sticker's view id, so the first
     * sticker gets id 1, the second 2, and so on.
     */
    int stickerCount = 0;
    /**
     * Replaced by a new instance on every showInterstitialAd call; the load listener reads this
     * field when it fires.
     */
    InterstitialAd interstitialAd;
    /**
     * Public and static so FourthActivity saves into the same folder; saveImage wraps it in single
     * quotes when it builds the directory path.
     */
    public static String folderName="Tree Collage";

    ImageButton frameButton, stickerButton, saveButton, shareButton, wallpaperButton;

    /**
     * Renders myFrame at its current laid-out size into an ARGB_8888 bitmap and hands it to an app
     * that accepts ACTION_SEND for an image type. No dialog or ad is involved.
     */
    private void shareImage() {
        View view =findViewById(R.id.myFrame);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // Drawing the view onto the canvas captures the photos and stickers in their current
        // dragged positions.
        view.draw(c);

        // insertImage writes the bitmap into the shared media store, so every share also leaves a
        // copy titled "title" in the gallery. It returns null when the store refuses the image.
        String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title",null);
        // On null the method stops after the toast, so no share intent is started.
        if (bitmapPath == null) {
            Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // insertImage returns a content URI as a string, which is parsed back into a Uri for
        // EXTRA_STREAM.
        Uri bmpUri = Uri.parse(bitmapPath);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/*");
        startActivity(shareIntent);
    }


    /**
     * Asks before saving; setCancelable(false) means back and outside taps do not close it, so the
     * user must pick Yes, which runs saveImage, or No.
     */
    public void showSaveDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(FirstActivity.this);
        builder.setMessage("Do you want to save this image ?").setCancelable(false)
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
        final AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Save");
        alertDialog.show();
    }

    /**
     * Offers to open FrameActivity for a new frame; either answer ends with an interstitial ad
     * request.
     */
    public void showFrameDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(FirstActivity.this);
        builder.setMessage("You want to get new frame ?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(getApplicationContext(),FrameActivity.class));
                        // Passing 0 and 0 turns off the transition animation for the switch to
                        // FrameActivity.
                        overridePendingTransition(0, 0);
                        showInterstitialAd();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        showInterstitialAd();
                    }
                });
        final AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Frame");
        alertDialog.show();
    }

    /**
     * Writes the rendered frame as a PNG named after the current time in milliseconds. On an
     * exception the user is told the save failed, and the ad and media scan are skipped.
     */
    public void saveImage(){
        View myView =findViewById(R.id.myFrame);
        // Sized from myView's current width and height, so a frame laid out at 1080x1080 pixels
        // produces a 1080x1080 PNG.
        Bitmap b = Bitmap.createBitmap(myView.getWidth(), myView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        myView.draw(c);

        FileOutputStream out = null;
        // Read once so the written file and the scanned file share one name; a value of 1234 gives
        // the file '1234'.png, quotes included, inside the quoted folder.
        long time = System.currentTimeMillis();

        try {

            File dir = new File(Environment.getExternalStorageDirectory()+"/"+"'"+folderName+"'"+"/");
            // The result of mkdir is not checked; if the folder cannot be made, the
            // FileOutputStream below throws FileNotFoundException and the save-failed toast shows.
            if(dir.exists()) {
                Log.d("files", "folder already created");
            }
            else {
                dir.mkdir();
            }
            out = new FileOutputStream(new File(Environment.getExternalStorageDirectory()+"/"+"'"+folderName+"'"+"/"+"'"+time+"'"+".png"));
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            // Same path as the file just written, rebuilt only to produce the file URI for the
            // scan.
            File file = new File(Environment.getExternalStorageDirectory()+"/"+"'"+folderName+"'"+"/"+"'"+time+"'"+".png");
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
            showInterstitialAd();
            // The scan broadcast asks the media scanner to index the new file so the gallery lists
            // it; it sits inside the try, so a failed write skips it along with the ad.
            this.sendBroadcast(mediaScanIntent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Dispatches the five toolbar buttons registered in onCreate by view id; any other id matches
     * no case and nothing happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btnFrame:{
                showFrameDialog();
                break;
            }

            case R.id.btnSticker:{
                // The only place this class changes the sticker list's visibility; nothing here
                // hides it again.
                stickerList.setVisibility(View.VISIBLE);
                showInterstitialAd();
                break;
            }

            case R.id.btnSave:{
                showSaveDialog();
                break;
            }

            case R.id.btnshare:{
                shareImage();
                break;
            }


            case R.id.btnWallPaper:{
                setWallpaper();
                break;
            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first);

        initViews();
        com.minelin.treepiccollagemaker.helpers.AdManager.setupBannerAd(getApplicationContext(),adContainer);
        AdHelper.loadAd(getApplicationContext(),adContainer);
        // Plays the click sound once as the screen opens.
        ClickSoundHelper.play(getApplicationContext());
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Null-checked before enabling the up arrow that onOptionsItemSelected handles as
        // android.R.id.home.
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // A missing extra yields null here, and the matching new File call below then throws
        // NullPointerException and stops onCreate.
        Intent intent = getIntent();
        photoPath1 = intent.getStringExtra("data1");
        photoPath2 = intent.getStringExtra("data2");
        photoPath3 = intent.getStringExtra("data3");
        photoPath4 = intent.getStringExtra("data4");
        photoPath5 = intent.getStringExtra("data5");

        photoView1=(ImageView)findViewById(R.id.img1);
        photoView2=(ImageView)findViewById(R.id.img2);
        photoView3=(ImageView)findViewById(R.id.img3);
        photoView4=(ImageView)findViewById(R.id.img4);
        photoView5=(ImageView)findViewById(R.id.img5);
        collageFrame=(FrameLayout)findViewById(R.id.myFrame);
        stickerList = (RecyclerView)findViewById(R.id.recyclerSticker);
        frameButton=(ImageButton)findViewById(R.id.btnFrame);
        stickerButton=(ImageButton)findViewById(R.id.btnSticker);
        saveButton=(ImageButton)findViewById(R.id.btnSave);
        shareButton=(ImageButton)findViewById(R.id.btnshare);
        wallpaperButton=(ImageButton) findViewById(R.id.btnWallPaper);

        frameButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);

        // The five decode blocks below differ only in their index; changing the thumbnail size
        // means editing the 300 in both the sampleSize and extractThumbnail calls of each block.
        photoFile1 = new File(photoPath1);
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // Each photo is decoded at the largest sample size that still covers the 300x300
        // thumbnail. This options object is reused for all five decodes.
        bmOptions.inSampleSize= sampleSize(photoFile1.getAbsolutePath(), 300);
        Bitmap bitmap = BitmapFactory.decodeFile(photoFile1.getAbsolutePath(), bmOptions);
       // extractThumbnail scales and crops around the centre to exactly 300x300, so a 1200x800
       // decode keeps its middle 800x800 square, scaled down to 300.
       thumbnail1 = ThumbnailUtils.extractThumbnail(bitmap, 300, 300);
        photoView1.setImageBitmap(thumbnail1);


        photoFile2 = new File(photoPath2);
        bmOptions.inSampleSize= sampleSize(photoFile2.getAbsolutePath(), 300);
        Bitmap bitmap2 = BitmapFactory.decodeFile(photoFile2.getAbsolutePath(), bmOptions);
       thumbnail2 = ThumbnailUtils.extractThumbnail(bitmap2, 300, 300);
        photoView2.setImageBitmap(thumbnail2);

        photoFile3 = new File(photoPath3);
        bmOptions.inSampleSize= sampleSize(photoFile3.getAbsolutePath(), 300);
        Bitmap bitmap3 = BitmapFactory.decodeFile(photoFile3.getAbsolutePath(), bmOptions);
       thumbnail3 = ThumbnailUtils.extractThumbnail(bitmap3, 300, 300);
        photoView3.setImageBitmap(thumbnail3);

        photoFile4 = new File(photoPath4);
        bmOptions.inSampleSize= sampleSize(photoFile4.getAbsolutePath(), 300);
        Bitmap bitmap4 = BitmapFactory.decodeFile(photoFile4.getAbsolutePath(), bmOptions);
       thumbnail4 = ThumbnailUtils.extractThumbnail(bitmap4, 300, 300);
        photoView4.setImageBitmap(thumbnail4);

        photoFile5 = new File(photoPath5);
        bmOptions.inSampleSize= sampleSize(photoFile5.getAbsolutePath(), 300);
        Bitmap bitmap5 = BitmapFactory.decodeFile(photoFile5.getAbsolutePath(), bmOptions);
        thumbnail5 = ThumbnailUtils.extractThumbnail(bitmap5, 300, 300);
        photoView5.setImageBitmap(thumbnail5);

        //set touch listener to your image

        photoView1.setOnTouchListener(new DragTouchListener());
        photoView2.setOnTouchListener(new DragTouchListener());
        photoView3.setOnTouchListener(new DragTouchListener());
        photoView4.setOnTouchListener(new DragTouchListener());
        photoView5.setOnTouchListener(new DragTouchListener());

        // Stickers scroll horizontally. The list holds one StickerItem per entry of
        // StickerResources.stickerIds in the same order, so a tapped position indexes straight
        // back into that array in the click handler below.
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<StickerItem> stickerLists = new ArrayList<StickerItem>();
        for(int image : StickerResources.stickerIds){
            StickerItem stickerItem = new StickerItem(image);
            stickerLists.add(stickerItem);
        }
        stickerAdapter = new StickerAdapter(this, stickerLists);
        stickerList.setAdapter(stickerAdapter);
        stickerAdapter.notifyDataSetChanged();

        stickerList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Incremented before the view is built, so ids start at 1.
                stickerCount++;
                // Hides the previous sticker's controls so only the new one shows them; for the
                // first sticker the field is still null and this is skipped.
                if (stickerView != null) stickerView.setControlItemsHidden(true);
                // Each tap adds another view; earlier stickers stay in the frame and keep their
                // own drag listeners.
                stickerView = new StickerView(getApplicationContext());
                stickerView.setId(stickerCount);
                stickerView.setImageResource(StickerResources.stickerIds[position]);
                collageFrame.addView(stickerView);
                stickerView.setOnTouchListener(new DragTouchListener());
                // The frame's click listener is replaced on every add and reads the stickerView
                // field at click time, so it toggles the newest sticker's controls; the older
                // stickers' controls were hidden above.
                collageFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ControlPanel.controlPanel's visibility decides the toggle: visible means
                        // hide the current sticker's controls, anything else means show them.
                        if (ControlPanel.controlPanel.getVisibility() == View.VISIBLE)
                            stickerView.setControlItemsHidden(true);
                        else
                            stickerView.setControlItemsHidden(false);
                    }
                });
            }
        }));



    }

    /**
     * The toolbar up arrow starts a new FrameActivity rather than calling finish on this one;
     * other menu items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, FrameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the frame's drawing cache rather than a freshly drawn bitmap. The toast tells whether
     * it was set; the ad follows either way.
     */
    public void setWallpaper(){
        // buildDrawingCache renders the frame into its cache bitmap, which getDrawingCache then
        // returns for the wallpaper.
        collageFrame.buildDrawingCache();
        try {
            WallpaperManager.getInstance(this).setBitmap(collageFrame.getDrawingCache());
            Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }
        showInterstitialAd();
    }

    /**
     * Each call builds a new interstitial, loads it and shows it from onAdLoaded rather than at
     * once, so the ad appears only after the load finishes. The ad unit id comes from the intr_id
     * string resource.
     */
    public void showInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intr_id));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // isLoaded is checked again inside the callback before show is called.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }
}
