/*
 * Builds a seven-photo collage screen. It reads seven image paths from the launching intent,
 * decodes each one into a 300x300 thumbnail and shows it in its own draggable ImageView. A
 * horizontal strip of sticker icons adds a new draggable StickerView on top of the myFrame layout
 * for each tap. The five toolbar buttons all go through one onClick method to the frame, sticker,
 * save, share and wallpaper actions. Save, share and wallpaper each render the current content of
 * myFrame, so the output holds whatever photos and stickers are there at that moment.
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
import com.minelin.treepiccollagemaker.helpers.BaseActivity;
import com.minelin.treepiccollagemaker.helpers.ClickSoundHelper;
import com.minelin.treepiccollagemaker.tree.sticker.RecyclerItemClickListener;
import com.minelin.treepiccollagemaker.tree.sticker.StickerItem;
import com.minelin.treepiccollagemaker.tree.sticker.StickerResources;
import com.minelin.treepiccollagemaker.tree.sticker.StickerAdapter;
import com.minelin.treepiccollagemaker.tree.sticker.StickerView;
import com.minelin.treepiccollagemaker.tree.touch.DragTouchListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener so that a single handler serves all five toolbar buttons,
 * choosing the action by the id of the clicked view.
 */
public class SixtinthActivity extends BaseActivity implements View.OnClickListener {


    //image 1 file open
    File imageFile1;
    ImageView imageView1;
    String imagePath1;

    //image 2 file open
    File imageFile2;
    ImageView imageView2;
    String imagePath2;

    //image file 3 open
    File imageFile3;
    ImageView imageView3;
    String imagePath3;

    //image file 4 open
    File imageFile4;
    ImageView imageView4;
    String imagePath4;

    //image file 5 open
    File imageFile5;
    ImageView imageView5;
    String imagePath5;

    /**
     * The sixth and seventh slots follow the same pattern as the slots above: a File built from
     * the intent path, its ImageView and the raw path string.
     */
    File imageFile6;
    ImageView imageView6;
    String imagePath6;

    File imageFile7;
    ImageView imageView7;
    String imagePath7;

    /**
     * Sets the rendered collage as the device wallpaper; onClick sends its taps to setWallpaper.
     */
    ImageButton wallpaperButton;

    //thumbnails of the selected images
    Bitmap thumbnail1;
    Bitmap thumbnail2;
    Bitmap thumbnail3;
    Bitmap thumbnail4;
    Bitmap thumbnail5;
    Bitmap thumbnail6;
    Bitmap thumbnail7;

    //sticker Object
    StickerView stickerView;

    private Toolbar toolbar;


    //toolbar buttons
    ImageButton frameButton,stickerButton,saveButton,shareButton;

    /**
     * Horizontal strip of sticker icons, made visible by the sticker button; each tap on an item
     * adds a sticker to frameLayout.
     */
    private RecyclerView stickerList;
    /**
     * The myFrame container holds the photos and the stickers, and it is the view that save, share
     * and wallpaper capture.
     */
    FrameLayout frameLayout;


    int nextStickerId = 0; //for sticker view

    @Override
    public void onClick(View v) {
        // Each case plays the click sound before it acts; a view id with no matching case does
        // nothing.
        switch (v.getId()) {
            case R.id.btnFrame:
                ClickSoundHelper.play(getApplicationContext());
                showFrameDialog();
                break;
            case R.id.btnSticker:
                ClickSoundHelper.play(getApplicationContext());
                // This only makes the strip visible; nothing in this class hides it again.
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
     * Renders myFrame into an ARGB_8888 bitmap, stores it in the MediaStore and passes the
     * resulting content URI to an ACTION_SEND intent.
     */
    private void shareImage() {

            View v1 = findViewById(R.id.myFrame);   // Screenshot of this view will be taken

            // myFrame must already be laid out, because createBitmap rejects a width or height of
            // zero.
            Bitmap bm = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            // draw paints the view together with its children, so stickers added to the frame
            // appear in the image.
            v1.draw(canvas);

            // insertImage writes the bitmap to the shared image collection under the title "title"
            // and returns its content URI as a string, or null when the insert fails.
            String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bm, "title", null);
            if (bitmapPath == null) {
                Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri bmpUri = Uri.parse(bitmapPath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            // The wildcard image type lets any app that accepts images receive the stream.
            shareIntent.setType("image/*");
            startActivity(shareIntent);

    }


    /**
     * Asks for confirmation before saving; setCancelable(false) means the dialog closes only
     * through Yes or No, not through back or a tap outside it.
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
     * Asks for confirmation before opening FrameActivity; this activity is not finished, so it
     * stays on the back stack.
     */
    public void showFrameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(getApplicationContext(),FrameActivity.class));
                        // Passing 0 for both animations right after startActivity suppresses the
                        // transition.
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


    public void saveImage(){
        // Saves the composed collage in #myFrame, with its photos and stickers, as a PNG. IO
        // failures are printed and toasted.
        View v1 = findViewById(R.id.myFrame);   // Screenshot of this view will be taken
        Bitmap bm = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        v1.draw(canvas);


        // The same timestamp builds both the written path and the scanned path, so the two match;
        // for example, milSec 1234567 gives the name '1234567'.png, with the quotes kept in the
        // file name.
        final long milSec=System.currentTimeMillis();

        try {
            // The folder name is wrapped in literal single quotes, so a folderName of Tree gives a
            // directory named 'Tree' under external storage; mkdir creates only that last level.
            File previewImage = new File(Environment.getExternalStorageDirectory()+"/'"+ FirstActivity.folderName +"'/");
            if (previewImage.exists()){
                Log.d("files", "folder already created");
            }else {
                previewImage.mkdir();
            }
            // This path must match the one built for dest below, or the scanner would be pointed
            // at a different file.
            FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory()+"/'"+ FirstActivity.folderName +"'/"+ "'"+milSec+"'"+ ".png"));
            // PNG is lossless, so the encoder ignores the quality value of 100.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            File dest=new File(Environment.getExternalStorageDirectory()+"/'"+ FirstActivity.folderName +"'/"+ "'"+milSec+"'"+ ".png");
            // The media-scanner broadcast makes the new file show up in gallery apps; it is sent
            // after the stream is closed.
            Intent mediaScannerIntent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScannerIntent.setData(Uri.fromFile(dest));
            Toast.makeText(getApplicationContext(),"Save Successfully", Toast.LENGTH_LONG).show();
            this.sendBroadcast(mediaScannerIntent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView installs the content, otherwise
        // the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sixtinth);

        // Once the toolbar is the support action bar with home-up enabled, a tap on its up arrow
        // reaches onOptionsItemSelected as android.R.id.home.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }


        //image paths from the intent
        Intent intent = getIntent();
        // All seven extras are required: a missing extra leaves its path null, and new File(null)
        // below throws NullPointerException.
        imagePath1 = intent.getStringExtra("data1");
        imagePath2 = intent.getStringExtra("data2");
        imagePath3 = intent.getStringExtra("data3");
        imagePath4 = intent.getStringExtra("data4");
        imagePath5 = intent.getStringExtra("data5");
        imagePath6 = intent.getStringExtra("data6");
        imagePath7 = intent.getStringExtra("data7");


        imageView1 = (ImageView) findViewById(R.id.img161);
        imageView2 = (ImageView) findViewById(R.id.img162);
        imageView3 = (ImageView) findViewById(R.id.img163);
        imageView4 = (ImageView) findViewById(R.id.img164);
        imageView5 = (ImageView) findViewById(R.id.img165);
        imageView6 = (ImageView) findViewById(R.id.img166);
        imageView7 = (ImageView) findViewById(R.id.img167);


        frameLayout = (FrameLayout) findViewById(R.id.myFrame);
        stickerList = (RecyclerView)findViewById(R.id.recyclerSticker);

        frameButton = (ImageButton)findViewById(R.id.btnFrame);
        stickerButton = (ImageButton)findViewById(R.id.btnSticker);
        saveButton = (ImageButton)findViewById(R.id.btnSave);
        shareButton = (ImageButton)findViewById(R.id.btnshare);
        wallpaperButton = (ImageButton)findViewById(R.id.btnWallPaper);

        // All five buttons share this activity as their listener, and onClick tells them apart by
        // id.
        frameButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);

        imageFile1 = new File(imagePath1);
        BitmapFactory.Options bitmapOptions1 = new BitmapFactory.Options();
        // Each image is decoded at the largest sample size that still covers the 300x300 thumbnail.
        // The same options object is reused for all seven decodes.
        bitmapOptions1.inSampleSize = sampleSize(imageFile1.getAbsolutePath(), 300);
        // decodeFile returns a subsampled bitmap, and extractThumbnail then scales and
        // center-crops it to exactly 300x300.
        Bitmap bitmap1 = BitmapFactory.decodeFile(imageFile1.getAbsolutePath(), bitmapOptions1);
        thumbnail1 = ThumbnailUtils.extractThumbnail(bitmap1, 300, 300);
        imageView1.setImageBitmap(thumbnail1);

        imageFile2 = new File(imagePath2);
        bitmapOptions1.inSampleSize = sampleSize(imageFile2.getAbsolutePath(), 300);
        thumbnail2 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imageFile2.getAbsolutePath(), bitmapOptions1), 300, 300);
        imageView2.setImageBitmap(thumbnail2);

        imageFile3 = new File(imagePath3);
        bitmapOptions1.inSampleSize = sampleSize(imageFile3.getAbsolutePath(), 300);
        thumbnail3 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imageFile3.getAbsolutePath(), bitmapOptions1), 300, 300);
        imageView3.setImageBitmap(thumbnail3);


        imageFile4 = new File(imagePath4);
        bitmapOptions1.inSampleSize = sampleSize(imageFile4.getAbsolutePath(), 300);
        thumbnail4 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imageFile4.getAbsolutePath(), bitmapOptions1), 300, 300);
        imageView4.setImageBitmap(thumbnail4);


        imageFile5 = new File(imagePath5);
        bitmapOptions1.inSampleSize = sampleSize(imageFile5.getAbsolutePath(), 300);
        thumbnail5 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imageFile5.getAbsolutePath(), bitmapOptions1), 300, 300);
        imageView5.setImageBitmap(thumbnail5);


        imageFile6 = new File(imagePath6);
        bitmapOptions1.inSampleSize = sampleSize(imageFile6.getAbsolutePath(), 300);
        thumbnail6 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imageFile6.getAbsolutePath(), bitmapOptions1), 300, 300);
        imageView6.setImageBitmap(thumbnail6);


        imageFile7 = new File(imagePath7);
        bitmapOptions1.inSampleSize = sampleSize(imageFile7.getAbsolutePath(), 300);
        thumbnail7 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imageFile7.getAbsolutePath(), bitmapOptions1), 300, 300);
        imageView7.setImageBitmap(thumbnail7);



        //initDrag
        imageView1.setOnTouchListener(new DragTouchListener());
        // Each photo gets its own DragTouchListener instance, the same kind of listener each
        // sticker gets below.
        imageView2.setOnTouchListener(new DragTouchListener());
        imageView3.setOnTouchListener(new DragTouchListener());
        imageView4.setOnTouchListener(new DragTouchListener());
        imageView5.setOnTouchListener(new DragTouchListener());
        imageView6.setOnTouchListener(new DragTouchListener());
        imageView7.setOnTouchListener(new DragTouchListener());



        // A horizontal layout that is not reversed, so the icons run left to right in stickerIds
        // order.
        stickerList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        ArrayList<StickerItem> stickers = new ArrayList<>();
        int[] defaultStickerIcons = StickerResources.stickerIds;


        // There is one StickerItem per icon, in the same order as StickerResources.stickerIds,
        // so an adapter position indexes that array directly.
        for (int i = 0; i < defaultStickerIcons.length; i++){
            StickerItem stickerItem1 = new StickerItem(defaultStickerIcons[i]);
            stickers.add(stickerItem1);
        }



        StickerAdapter stickerAdapter = new StickerAdapter(this, stickers);
        stickerList.setAdapter(stickerAdapter);

        stickerAdapter.notifyDataSetChanged();


        // Each tap on an item adds one more sticker; earlier stickers stay in the frame.
        stickerList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {


                // The id is incremented before use, so the first sticker gets id 1 and each later
                // sticker the next integer, which keeps the ids of added views distinct.
                nextStickerId++;

                // Hides the controls of the previous sticker before the field is overwritten, so
                // only the newest sticker shows its controls; the null check skips this step on
                // the first tap.
                if (stickerView != null) stickerView.setControlItemsHidden(true);
                // Created with the application context rather than the activity.
                stickerView = new StickerView(getApplicationContext());
                stickerView.setId(nextStickerId);
                stickerView.setImageResource(StickerResources.stickerIds[position]);



                // Added last, so it draws above the photos and any earlier stickers.
                frameLayout.addView(stickerView);

                stickerView.setOnTouchListener(new DragTouchListener());

                // This listener is replaced on every sticker tap. A tap on the frame toggles the
                // control items of the latest sticker only, following the visibility of
                // ControlPanel.controlPanel.
                frameLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The stickerView field is read at tap time, so it is whichever sticker
                        // was added last. If the shared control panel is visible, that sticker's
                        // controls are hidden, otherwise they are shown. ControlPanel.controlPanel
                        // must be set before the first tap on the frame.
                        if(ControlPanel.controlPanel.getVisibility() == View.VISIBLE)
                            stickerView.setControlItemsHidden(true);
                        else
                            stickerView.setControlItemsHidden(false);

                    }
                });

            }
        }));



    }


    /**
     * Handles the toolbar up arrow by starting FrameActivity with NEW_TASK and
     * CLEAR_WHEN_TASK_RESET rather than finishing this activity. Returning true marks the item as
     * consumed, and any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retValf;
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent=new Intent(this, FrameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                retValf= true;
                break;
            default:
                retValf= super.onOptionsItemSelected(item);
                break;
        }
        return retValf;
    }




    /**
     * Captures frameLayout through its drawing cache instead of drawing to a new Canvas as save
     * and share do. buildDrawingCache must run first so that getDrawingCache has a bitmap to
     * return. An IOException from setBitmap is printed and reported with a toast.
     */
    public void setWallpaper(){
        frameLayout.buildDrawingCache();
        try {
            WallpaperManager.getInstance(this).setBitmap(frameLayout.getDrawingCache());
            Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_LONG).show();
        }
        catch (IOException e){
            e.printStackTrace();
            Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }
    }
}
