/*
 * Lays out four photos, taken as file paths from the data1 to data4 intent extras, as draggable
 * 300x300 thumbnails in the collage frame, and lets the user add stickers to the frame from a
 * horizontal list. Toolbar taps go through onClick, which plays the click sound and then opens the
 * save or frame dialog, shares, sets the wallpaper or reveals the sticker list. Save and share
 * render the myFrame view as it stands into a new bitmap, so dragged photos and added stickers are
 * captured. No interstitial ads are requested here; the only ad calls are the two helper calls in
 * onCreate.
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
import com.minelin.treepiccollagemaker.helpers.AdHelper;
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

public class FourthActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    /**
     * Paths from the data1 to data4 extras; each must be non-null, since onCreate hands it
     * straight to new File, which throws NullPointerException on null.
     */
    String photoPath1,photoPath2,photoPath3,photoPath4;
    FrameLayout collageFrame;
    ImageView photoView1,photoView2,photoView3,photoView4;
    File photoFile1,photoFile2,photoFile3,photoFile4;
    /**
     * Centre-cropped 300x300 thumbnails kept for the activity's lifetime.
     */
    Bitmap thumbnail1,thumbnail2,thumbnail3,thumbnail4;
    /**
     * Newest sticker; the frame click handler reads this field when clicked, and each new sticker
     * hides this one's controls before replacing it.
     */
    StickerView stickerView;
    private RecyclerView stickerList;
    /**
     * Incremented before each sticker is built and used as its view id, so ids start at 1.
     */
    int stickerCount = 0;
    ImageButton frameButton, stickerButton, saveButton, shareButton, wallpaperButton;

    private void shareImage() {
        View view =findViewById(R.id.myFrame);
        // Width and height come from the frame's current layout, so a 1080x1080 frame gives a
        // 1080x1080 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);

        // Besides giving a shareable URI, insertImage leaves a copy titled "title" in the gallery;
        // a null result means the store did not take the image, and the method stops after the
        // toast.
        String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title",null);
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
     * setCancelable(false) means the dialog closes only through Yes, which runs saveImage, or No.
     */
    public void showSaveDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(FourthActivity.this);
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
     * Yes opens FrameActivity with no transition animation; No just closes the dialog. Neither
     * answer requests an ad here.
     */
    public void showFrameDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(FourthActivity.this);
        builder.setMessage("You want to get new frame ?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(getApplicationContext(),FrameActivity.class));
                        overridePendingTransition(0, 0);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Frame");
        alertDialog.show();
    }

    /**
     * Saves into the folder named by FirstActivity.folderName, so files from both collage screens
     * share one folder. On an exception the user is told the save failed, and the scan is skipped.
     */
    public void saveImage(){
        View myView =findViewById(R.id.myFrame);
        // The PNG gets the frame's on-screen pixel size, taken from myView's current width and
        // height.
        Bitmap b = Bitmap.createBitmap(myView.getWidth(), myView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        myView.draw(c);

        FileOutputStream out = null;
        // Read once so the written and scanned paths match; 1234 would give the file '1234'.png,
        // quotes included, inside the quoted folder.
        long time = System.currentTimeMillis();

        try {

            File dir = new File(Environment.getExternalStorageDirectory()+"/"+"'"+ FirstActivity.folderName+"'"+"/");
            // The result of mkdir is not checked; if the folder cannot be made, the stream
            // constructor below throws FileNotFoundException and the failure toast appears.
            if(dir.exists())
                Log.d("files", "folder already created");
            else
                dir.mkdir();
            out = new FileOutputStream(new File(Environment.getExternalStorageDirectory()+"/"+"'"+ FirstActivity.folderName+"'"+"/"+"'"+time+"'"+".png"));
            // PNG is lossless, so the quality argument of 100 does not change the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            // Same path as the written file, rebuilt only to create the file URI for the scan.
            File file = new File(Environment.getExternalStorageDirectory()+"/"+"'"+ FirstActivity.folderName+"'"+"/"+"'"+time+"'"+".png");
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
            // Asks the media scanner to index the new file so the gallery lists it; reached only
            // when writing and closing succeeded.
            this.sendBroadcast(mediaScanIntent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
        } catch (IOException l) {
            l.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        // Every branch plays the click sound before its action; ids other than the five buttons
        // match no case and nothing happens.
        switch (v.getId()){

            case R.id.btnFrame:{
                ClickSoundHelper.play(getApplicationContext());
                showFrameDialog();
                break;
            }

            case R.id.btnSticker:{
                ClickSoundHelper.play(getApplicationContext());
                // The only place in this class where the sticker list's visibility changes; no ad
                // is requested here.
                stickerList.setVisibility(View.VISIBLE);
                break;
            }

            case R.id.btnSave:{
                ClickSoundHelper.play(getApplicationContext());
                showSaveDialog();
                break;
            }

            case R.id.btnshare:{
                ClickSoundHelper.play(getApplicationContext());
                shareImage();
                break;
            }


            case R.id.btnWallPaper:{
                ClickSoundHelper.play(getApplicationContext());
                setWallpaper();
                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before setContentView, because requesting a window feature after content is set
        // throws AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fourth);

        initViews();
        com.minelin.treepiccollagemaker.helpers.AdManager.setupBannerAd(getApplicationContext(),adContainer);
        AdHelper.loadAd(getApplicationContext(),adContainer);
        // Plays the click sound once on opening, besides the sound on each button tap.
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

        photoView1=(ImageView)findViewById(R.id.imgf41);
        photoView2=(ImageView)findViewById(R.id.imgf42);
        photoView3=(ImageView)findViewById(R.id.imgf43);
        photoView4=(ImageView)findViewById(R.id.imgf44);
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

        // The four decode blocks differ only in their index; a different thumbnail size means
        // changing the 300 in both the sampleSize and extractThumbnail calls of every block.
        photoFile1 = new File(photoPath1);
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // Subsampled, but not below 300x300. The options object is shared by all four decodes.
        bmOptions.inSampleSize= sampleSize(photoFile1.getAbsolutePath(), 300);
        Bitmap bitmap = BitmapFactory.decodeFile(photoFile1.getAbsolutePath(), bmOptions);
        // extractThumbnail scales and crops around the centre to exactly 300x300, so an 800x600
        // decode keeps its middle 600x600 square, scaled to 300.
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

        //set touch listener to your image

        photoView1.setOnTouchListener(new DragTouchListener());
        photoView2.setOnTouchListener(new DragTouchListener());
        photoView3.setOnTouchListener(new DragTouchListener());
        photoView4.setOnTouchListener(new DragTouchListener());

        // One StickerItem per entry of StickerResources.stickerIds, in the same order, so a tapped
        // position indexes back into that array in the click handler.
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<StickerItem> stickerLists = new ArrayList<StickerItem>();
        for(int image : StickerResources.stickerIds){
            StickerItem stickerItem = new StickerItem(image);
            stickerLists.add(stickerItem);
        }
        // A local adapter, unlike the field in FirstActivity, so it is not reachable from
        // other classes.
        StickerAdapter stickerAdapter = new StickerAdapter(this, stickerLists);
        stickerList.setAdapter(stickerAdapter);
        stickerAdapter.notifyDataSetChanged();

        stickerList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Incremented first, so the first sticker's id is 1.
                stickerCount++;
                // Skipped for the first sticker, when stickerView is still null.
                if (stickerView != null) stickerView.setControlItemsHidden(true);
                stickerView = new StickerView(getApplicationContext());
                stickerView.setId(stickerCount);
                stickerView.setImageResource(StickerResources.stickerIds[position]);
                // Stickers build up in the frame; each keeps the drag listener set on the next
                // line.
                collageFrame.addView(stickerView);
                stickerView.setOnTouchListener(new DragTouchListener());
                // Replaced with each new sticker and reads stickerView only when clicked, so it
                // toggles the newest sticker's controls: hidden when ControlPanel.controlPanel is
                // visible, shown otherwise.
                collageFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ControlPanel.controlPanel.getVisibility() == View.VISIBLE)
                            stickerView.setControlItemsHidden(true);
                        else
                            stickerView.setControlItemsHidden(false);
                    }
                });
            }
        }));



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow starts a new FrameActivity rather than finishing this screen; other
                // menu items fall through to the superclass.
                Intent intent = new Intent(this, FrameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes the frame's drawing cache as the wallpaper bitmap. The toast tells whether it was set.
     */
    public void setWallpaper(){
        // Builds the frame's drawing cache so getDrawingCache returns its rendered bitmap for the
        // wallpaper.
        collageFrame.buildDrawingCache();
        try {
            WallpaperManager.getInstance(this).setBitmap(collageFrame.getDrawingCache());
            Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }
    }
}
