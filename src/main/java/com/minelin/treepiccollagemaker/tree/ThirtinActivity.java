/*
 * Builds and exports a six-photo collage. onCreate reads six image paths from the launching
 * intent, decodes each into a 300x300 center-cropped bitmap and shows them as draggable views
 * inside the myFrame layout. Picking from a horizontal sticker strip adds draggable StickerViews
 * on top of the photos. The toolbar buttons all go through one onClick switch, and save, share and
 * wallpaper each render the whole frame to a bitmap when pressed, so they capture the current
 * layout, stickers included. The sticker picker and the frame's tap handler share currentSticker
 * and stickerCount.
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
import android.view.View.OnClickListener;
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
import com.minelin.treepiccollagemaker.tree.sticker.StickerAdapter;
import com.minelin.treepiccollagemaker.tree.sticker.StickerItem;
import com.minelin.treepiccollagemaker.tree.sticker.StickerResources;
import com.minelin.treepiccollagemaker.tree.sticker.StickerView;
import com.minelin.treepiccollagemaker.tree.sticker.RecyclerItemClickListener;
import com.minelin.treepiccollagemaker.tree.touch.DragTouchListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The activity itself is the click listener for all five toolbar buttons, and onClick tells them
 * apart by view id.
 */
public class ThirtinActivity extends BaseActivity implements OnClickListener {
	/**
	 * The numbered fields run in parallel: path n is opened as file n, decoded into thumbBitmap n
	 * and shown in thumbnailView n.
	 */
	String	imagePath1,imagePath2,imagePath3,imagePath4,imagePath5,imagePath6;
	ImageView thumbnailView1,thumbnailView2,thumbnailView3,thumbnailView4,thumbnailView5,thumbnailView6;
	File imageFile1,imageFile2,imageFile3,imageFile4,imageFile5,imageFile6;
	Bitmap thumbBitmap1,thumbBitmap2,thumbBitmap3,thumbBitmap4,thumbBitmap5,thumbBitmap6;
	FrameLayout collageFrame;
	ImageButton frameButton,stickerButton,saveButton,shareButton,wallpaperButton;
	private RecyclerView stickerRecycler;
	/**
	 * Most recently added sticker; the frame's tap handler only ever toggles this one.
	 */
	StickerView currentSticker;
	/**
	 * Incremented before each sticker is created and used as its view id, so the first sticker
	 * gets id 1.
	 */
	int stickerCount=0;
	private Toolbar toolbar;


	/**
	 * Draws the frame into an ARGB_8888 bitmap of the frame's current size, inserts it into
	 * MediaStore under the title "title", then offers the resulting content URI to any app that
	 * accepts ACTION_SEND with an image type.
	 */
	private void shareImage() {
		View v1 = findViewById(R.id.myFrame);

		// create bitmap screen capture
		Bitmap bitmap = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		v1.draw(canvas);
		String url = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, "title", null);
		// insertImage returns null when the insert fails, and nothing is sent in that case.
		if (url == null) {
			Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
			return;
		}
		Uri imageUri = Uri.parse(url);

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		shareIntent.setType("image/*");
		startActivity(shareIntent);
	}

	/**
	 * Non-cancelable, so only the Yes or No buttons close it; the image is written only on Yes.
	 */
	public void showSaveDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to save this image ?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {

								saveImage();


							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alertDialog = builder.create();
		alertDialog.setTitle("Save");
		alertDialog.show();
	}

	public void showFrameDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You want to get new frame ?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								// The new FrameActivity opens with no transition, and this
								// activity is not finished, so it stays on the back stack.
								Intent i=new Intent(getApplicationContext(),FrameActivity.class);
								startActivity(i);
								overridePendingTransition(0, 0);

							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alertDialog = builder.create();
		alertDialog.setTitle("Frame");
		alertDialog.show();
	}

	/**
	 * Uses the same render-to-canvas capture as shareImage, then writes the bitmap as a PNG named
	 * after the current time in milliseconds, inside FirstActivity.folderName on external storage.
	 */
	public void saveImage(){

		View v1 = findViewById(R.id.myFrame);

		// create bitmap screen capture
		Bitmap bitmap = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		v1.draw(canvas);
		long name=System.currentTimeMillis();
		FileOutputStream outStream;
		try {
			File sddir = new File(Environment.getExternalStorageDirectory()+"/'"+FirstActivity.folderName+"'/");
			if (sddir.exists()) {
				Log.d("files", "folder already created");
			} else {
				// Only the last path segment is created, since its parent is the external storage
				// root. If creation fails, the FileOutputStream below throws
				// FileNotFoundException, which is caught and reported as a failed save.
				sddir.mkdir();
			}
			File outFile = new File(Environment.getExternalStorageDirectory() + "/'"+FirstActivity.folderName+"'/'"+name+"'.png");
			outStream = new FileOutputStream(outFile);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.close();
			// Rebuilds the same path as outFile so the media scanner can be pointed at the saved
			// image.
			File file = new File (Environment.getExternalStorageDirectory() + "/'"+FirstActivity.folderName+"'/'"+name+"'.png");
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			Toast t = Toast.makeText(getApplicationContext(), "Save Successfully",
					Toast.LENGTH_LONG);
			t.show();
			// Asks the media scanner to index the new file so gallery apps can list it.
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
	public void onClick(View v) {

		// Every button case plays the click sound before its action.
		switch (v.getId()) {
			case R.id.btnFrame:
				ClickSoundHelper.play(getApplicationContext());
				showFrameDialog();

				break;
			case R.id.btnSticker:
				ClickSoundHelper.play(getApplicationContext());
				// Only reveals the sticker strip; nothing in this class hides it again.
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
			default:
				break;

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_thirtin);
		initViews();
		AdManager.setupBannerAd(getApplicationContext(),adContainer);
		AdHelper.loadAd(getApplicationContext(),adContainer);
		ClickSoundHelper.play(getApplicationContext());
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		Intent intent=getIntent();
		// All six extras data1 to data6 must be present, because new File(null) below throws
		// NullPointerException.
		imagePath1=intent.getStringExtra("data1");
		imagePath2=intent.getStringExtra("data2");
		imagePath3=intent.getStringExtra("data3");
		imagePath4=intent.getStringExtra("data4");
		imagePath5=intent.getStringExtra("data5");
		imagePath6=intent.getStringExtra("data6");
		thumbnailView1=(ImageView)findViewById(R.id.img131);
		thumbnailView2=(ImageView)findViewById(R.id.img132);
		thumbnailView3=(ImageView)findViewById(R.id.img133);
		thumbnailView4=(ImageView)findViewById(R.id.img134);
		thumbnailView5=(ImageView)findViewById(R.id.img135);
		thumbnailView6=(ImageView)findViewById(R.id.img136);
		collageFrame=(FrameLayout)findViewById(R.id.myFrame);
		stickerRecycler=(RecyclerView)findViewById(R.id.recyclerSticker);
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

		imageFile1 = new File(imagePath1);
		// One Options object is reused for all six decodes. Each file is decoded at the largest
		// sample size that still covers the 300x300 crop.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The shared Options carries the previous file's inSampleSize, so it is recomputed before
		// every decode. extractThumbnail then scales and center-crops the decoded image to exactly
		// 300x300.
		options.inSampleSize = sampleSize(imageFile1.getAbsolutePath(), 300);
		Bitmap	bm = BitmapFactory.decodeFile(imageFile1.getAbsolutePath(), options);
		thumbBitmap1 = ThumbnailUtils.extractThumbnail(bm, 300,
				300);
		thumbnailView1.setImageBitmap(thumbBitmap1);
		imageFile2 = new File(imagePath2);
		options.inSampleSize = sampleSize(imageFile2.getAbsolutePath(), 300);
		bm = BitmapFactory.decodeFile(imageFile2.getAbsolutePath(), options);
		thumbBitmap2 = ThumbnailUtils.extractThumbnail(bm, 300,
				300);
		thumbnailView2.setImageBitmap(thumbBitmap2);
		imageFile3 = new File(imagePath3);
		options.inSampleSize = sampleSize(imageFile3.getAbsolutePath(), 300);
		bm = BitmapFactory.decodeFile(imageFile3.getAbsolutePath(), options);
		thumbBitmap3 = ThumbnailUtils.extractThumbnail(bm, 300,
				300);
		thumbnailView3.setImageBitmap(thumbBitmap3);
		imageFile4 = new File(imagePath4);
		options.inSampleSize = sampleSize(imageFile4.getAbsolutePath(), 300);
		bm = BitmapFactory.decodeFile(imageFile4.getAbsolutePath(), options);
		thumbBitmap4 = ThumbnailUtils.extractThumbnail(bm, 300,300);
		thumbnailView4.setImageBitmap(thumbBitmap4);
		imageFile5 = new File(imagePath5);
		options.inSampleSize = sampleSize(imageFile5.getAbsolutePath(), 300);
		bm = BitmapFactory.decodeFile(imageFile5.getAbsolutePath(), options);
		thumbBitmap5 = ThumbnailUtils.extractThumbnail(bm, 300,
				300);
		thumbnailView5.setImageBitmap(thumbBitmap5);
		imageFile6 = new File(imagePath6);
		options.inSampleSize = sampleSize(imageFile6.getAbsolutePath(), 300);
		bm = BitmapFactory.decodeFile(imageFile6.getAbsolutePath(), options);
		thumbBitmap6 = ThumbnailUtils.extractThumbnail(bm, 300,
				300);
		thumbnailView6.setImageBitmap(thumbBitmap6);

		// Each photo view gets its own DragTouchListener instance instead of sharing one.
		thumbnailView1.setOnTouchListener(new DragTouchListener());
		thumbnailView2.setOnTouchListener(new DragTouchListener());
		thumbnailView3.setOnTouchListener(new DragTouchListener());
		thumbnailView4.setOnTouchListener(new DragTouchListener());
		thumbnailView5.setOnTouchListener(new DragTouchListener());
		thumbnailView6.setOnTouchListener(new DragTouchListener());
		// Horizontal and not reversed, so stickers appear left to right in stickerIds order.
		stickerRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));

		ArrayList<StickerItem> stickerList = new ArrayList<>();
		// One StickerItem per resource id in array order, so an adapter position is also an index
		// into StickerResources.stickerIds, which onItemClick relies on.
		for (int i : StickerResources.stickerIds) {
			StickerItem stickerItem = new StickerItem(i);
			stickerList.add(stickerItem);
		}

		StickerAdapter adapter = new StickerAdapter(this, stickerList);
		stickerRecycler.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		stickerRecycler.addOnItemTouchListener(
				new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {

					@Override
					public void onItemClick(View v, int position) {
						// Each tap on the strip adds a new sticker; it never replaces or moves an
						// existing one.
						stickerCount++;
						// Hides the previous sticker's controls so only the newest one shows them.
						if (currentSticker != null) currentSticker.setControlItemsHidden(true);
						currentSticker = new StickerView(getApplicationContext());
						currentSticker.setId(stickerCount);
						currentSticker.setImageResource(StickerResources.stickerIds[position]);
						// Added as the last child, so the FrameLayout draws it above the photos
						// and any earlier stickers.
						collageFrame.addView(currentSticker);
						currentSticker.setOnTouchListener(new DragTouchListener());
						// The frame's click listener is replaced on every add, but it reads the
						// field at tap time, so it always acts on the newest sticker and older
						// ones keep whatever control state they had. Until the first sticker is
						// added, the frame has no click listener.
						collageFrame.setOnClickListener(new View.OnClickListener() {


							@Override
							public void onClick(View v) {

								// Toggles: when ControlPanel.controlPanel is visible a tap hides
								// the newest sticker's controls, otherwise it shows them.
								if (ControlPanel.controlPanel.getVisibility() == View.VISIBLE)
									currentSticker.setControlItemsHidden(true);
								else
									currentSticker.setControlItemsHidden(false);
							}
						});
					}
				}));


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		switch(id)
		{
			case android.R.id.home:

				// Up navigation starts FrameActivity with these flags instead of finishing this
				// activity.
				Intent intent = new Intent(this, FrameActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(intent);
				return true;

		}
		return super.onOptionsItemSelected(item);

	}
	/**
	 * Sets the frame's drawing cache as the system wallpaper straight away, with no confirmation
	 * dialog like the one save uses. buildDrawingCache must run first so getDrawingCache has a
	 * bitmap to return.
	 */
	public void setWallpaper() {
		collageFrame.buildDrawingCache();
		try {
			WallpaperManager.getInstance(this).setBitmap(collageFrame.getDrawingCache());
			Toast.makeText(this,"wallpaper set Successfully",Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
		}
	}
}
