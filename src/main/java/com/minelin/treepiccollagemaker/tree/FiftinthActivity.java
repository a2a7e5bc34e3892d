/*
 * Builds a five-photo collage screen: it takes five image file paths from the launching intent and
 * decodes each into a 300x300 center-cropped thumbnail in a draggable image view inside one frame
 * layout. A horizontal sticker strip adds draggable sticker views onto the same frame, and a field
 * keeps only the most recently added sticker. All toolbar buttons go through one click handler,
 * which opens a frame-change dialog, the sticker strip or a save dialog, or shares the collage or
 * sets it as wallpaper. Save and share each draw the frame into a new bitmap of its current size,
 * while the wallpaper path uses the frame's drawing cache.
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
import java.util.List;

public class FiftinthActivity extends BaseActivity implements View.OnClickListener {

    ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
    FrameLayout collageFrame;
    /**
     * Hold the 300x300 thumbnails decoded in onCreate, one per image view in matching order.
     */
    Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5;
    File imageFile1, imageFile2, imageFile3, imageFile4, imageFile5;
    ImageButton frameButton, stickerButton, saveButton, shareButton, wallpaperButton;
    StickerView stickerView;

    String imagePath1, imagePath2, imagePath3, imagePath4, imagePath5;

    private RecyclerView stickerList;
    private Toolbar toolbar;

    /**
     * Running counter used as the view id of each new sticker; it is incremented before use, so
     * the first sticker gets id 1.
     */
    int stickerCount = 0;

    /**
     * Draws the collage frame into an ARGB_8888 bitmap the size of the frame. The frame must
     * already be laid out, because a zero width or height makes createBitmap throw. Each call
     * inserts a new entry titled "title" into the media store.
     */
    private void shareImage() {
        View v1 = findViewById(R.id.myFrame);
        Bitmap bm = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        v1.draw(canvas);
        String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bm, "title", null);
        // insertImage returns null when the media store insert fails, and there is then no URI to
        // share.
        if (bitmapPath == null) {
            Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // The returned string is a content URI, so parsing it gives the stream that the share
        // intent attaches.
        Uri bitmapUri = Uri.parse(bitmapPath);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
        shareIntent.setType("image/*");
        startActivity(shareIntent);
    }

    public void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must choose. Only "Yes" saves; "No" just closes the dialog.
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

    public void showNewFrameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // "Yes" opens FrameActivity without a transition animation. This activity is not finished,
        // so it stays on the back stack.
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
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
        AlertDialog alert = builder.create();
        alert.setTitle("Frame");
        alert.show();
    }

    /**
     * Renders the frame the same way as shareImage, then writes it as a PNG named after the
     * current millis time in single quotes. For example, time 12345 with folder "Tree" gives
     * 'Tree'/'12345'.png.
     */
    public void saveImage() {
        View v1 = findViewById(R.id.myFrame);
        Bitmap bm = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        v1.draw(canvas);
        // Read once so that the output stream and the later scan path name the same file.
        long time = System.currentTimeMillis();
        try {
            // The folder name is wrapped in literal single quotes. For example, folderName "Tree"
            // gives <external storage>/'Tree'/.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + "'" + FirstActivity.folderName + "'" + "/");
            if (file.exists()) {
                Log.d("files", "folder already created");
            } else {
                // mkdir creates only the last folder level, and its result is not checked; a
                // failure surfaces as FileNotFoundException when the stream opens.
                file.mkdir();
            }
            FileOutputStream outputStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/" + "'" + FirstActivity.folderName + "'" + "/" + "'" + time + "'" + ".png"));
            // Quality 100 is passed, but PNG compression is lossless and does not use it.
            bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            File savedFile = new File(Environment.getExternalStorageDirectory() + "/" + "'" + FirstActivity.folderName + "'" + "/" + "'" + time + "'" + ".png");
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(savedFile));
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();

            // Asks the media scanner to index the new file so that gallery apps can list it.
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
        // Every handled button plays the click sound before it acts. Any other id falls to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.btnFrame:
                ClickSoundHelper.play(getApplicationContext());
                showNewFrameDialog();
                break;
            case R.id.btnSticker:
                ClickSoundHelper.play(getApplicationContext());
                // Only makes the sticker strip visible; picking an item is handled by the strip's
                // touch listener in onCreate.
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
                setAsWallpaper();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fiftinth);
        // initViews runs before the two ad calls that take adContainer.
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


        Intent getIntent = getIntent();


        // All five extras are required: new File(null) in the decode steps below throws
        // NullPointerException when any extra is missing.
        imagePath1 = getIntent.getStringExtra("data1");
        imagePath2 = getIntent.getStringExtra("data2");
        imagePath3 = getIntent.getStringExtra("data3");
        imagePath4 = getIntent.getStringExtra("data4");
        imagePath5 = getIntent.getStringExtra("data5");


        imageView1 = (ImageView) findViewById(R.id.img151);
        imageView2 = (ImageView) findViewById(R.id.img152);
        imageView3 = (ImageView) findViewById(R.id.img153);
        imageView4 = (ImageView) findViewById(R.id.img154);
        imageView5 = (ImageView) findViewById(R.id.img155);
        collageFrame = (FrameLayout) findViewById(R.id.myFrame);
        stickerList = (RecyclerView) findViewById(R.id.recyclerSticker);

        frameButton = (ImageButton) findViewById(R.id.btnFrame);
        stickerButton = (ImageButton) findViewById(R.id.btnSticker);
        saveButton = (ImageButton) findViewById(R.id.btnSave);
        shareButton = (ImageButton) findViewById(R.id.btnshare);
        wallpaperButton = (ImageButton) findViewById(R.id.btnWallPaper);
        // button click
        frameButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);

        // Image1 set

        imageFile1 = new File(imagePath1);
        // Each photo is decoded at the largest sample size that still covers the 300x300 crop. The
        // same options object is reused for all five decodes.
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = sampleSize(imageFile1.getAbsolutePath(), 300);
        Bitmap photo = BitmapFactory.decodeFile(imageFile1.getAbsolutePath(), option);
        // extractThumbnail scales the decoded photo and crops its center to exactly 300x300,
        // whatever the source aspect ratio.
        Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(photo, 300, 300);
        bitmap1 = ThumbImage;
        imageView1.setImageBitmap(bitmap1);

        // Image2 set
        imageFile2 = new File(imagePath2);
        // Only inSampleSize changes between decodes, so every other option set on the shared
        // object carries over to the next photo.
        option.inSampleSize = sampleSize(imageFile2.getAbsolutePath(), 300);
        Bitmap photo1 = BitmapFactory.decodeFile(imageFile2.getAbsolutePath(), option);
        Bitmap ThumbImage1 = ThumbnailUtils.extractThumbnail(photo1, 300, 300);
        bitmap2 = ThumbImage1;
        imageView2.setImageBitmap(bitmap2);
        // Image3 set
        imageFile3 = new File(imagePath3);
        option.inSampleSize = sampleSize(imageFile3.getAbsolutePath(), 300);
        Bitmap photo2 = BitmapFactory.decodeFile(imageFile3.getAbsolutePath(), option);
        Bitmap ThumbImage2 = ThumbnailUtils.extractThumbnail(photo2, 300, 300);
        bitmap3 = ThumbImage2;
        imageView3.setImageBitmap(bitmap3);
        // Image4 set
        imageFile4 = new File(imagePath4);
        option.inSampleSize = sampleSize(imageFile4.getAbsolutePath(), 300);
        Bitmap photo3 = BitmapFactory.decodeFile(imageFile4.getAbsolutePath(), option);
        Bitmap ThumbImage3 = ThumbnailUtils.extractThumbnail(photo3, 300, 300);
        bitmap4 = ThumbImage3;
        imageView4.setImageBitmap(bitmap4);
        // Image5 set
        imageFile5 = new File(imagePath5);
        option.inSampleSize = sampleSize(imageFile5.getAbsolutePath(), 300);
        Bitmap photo4 = BitmapFactory.decodeFile(imageFile5.getAbsolutePath(), option);
        Bitmap ThumbImage4 = ThumbnailUtils.extractThumbnail(photo4, 300, 300);
        bitmap5 = ThumbImage4;
        imageView5.setImageBitmap(bitmap5);
        // images drag and drop
        imageView1.setOnTouchListener(new DragTouchListener());
        imageView2.setOnTouchListener(new DragTouchListener());
        imageView3.setOnTouchListener(new DragTouchListener());
        imageView4.setOnTouchListener(new DragTouchListener());
        imageView5.setOnTouchListener(new DragTouchListener());

        // sticker list
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // One item per entry of stickerIds, in the same order, so adapter position n maps to
        // stickerIds[n] in the click handler.
        List<StickerItem> stickerItemList = new ArrayList<>();
        for (int i = 0; i < StickerResources.stickerIds.length; i++) {
            final StickerItem item = new StickerItem(StickerResources.stickerIds[i]);
            stickerItemList.add(item);
        }
        StickerAdapter stickerAdapter = new StickerAdapter(this, stickerItemList);
        stickerList.setAdapter(stickerAdapter);
        stickerAdapter.notifyDataSetChanged();
        stickerList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each pick adds a new sticker view on top of the frame's existing children. For
                // example, the third pick creates a sticker with id 3.
                stickerCount++;
                // Hides the controls of the previous sticker before the field is pointed at the
                // new one. After that, older stickers are no longer referenced by this activity.
                if (stickerView != null) stickerView.setControlItemsHidden(true);
                stickerView = new StickerView(getApplicationContext());
                stickerView.setId(stickerCount);
                stickerView.setImageResource(StickerResources.stickerIds[position]);

                collageFrame.addView(stickerView);
                stickerView.setOnTouchListener(new DragTouchListener());
                // Replaces the frame's click listener on every pick. The listener reads the
                // stickerView field when clicked, so it always toggles the newest sticker: it
                // hides the controls when ControlPanel.controlPanel is visible and shows them
                // otherwise.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when the home action is handled here; any other item is left to the
        // superclass.
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow starts FrameActivity as a new activity instead of finishing this
                // one.
                Intent intent = new Intent(this, FrameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * Unlike save and share, this uses the frame's drawing cache instead of drawing into a new
     * bitmap. WallpaperManager.setBitmap can throw IOException, which shows the failure toast.
     */
    public void setAsWallpaper() {

        collageFrame.buildDrawingCache();
        Bitmap bitmap = collageFrame.getDrawingCache();
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
        try {
            myWallpaperManager.setBitmap(bitmap);
            Toast.makeText(this, "wallpaper set Successfully",Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }

    }
}
