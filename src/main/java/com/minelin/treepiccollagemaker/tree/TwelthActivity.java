/*
 * Builds a six-photo collage screen. onCreate reads six image paths from the launching intent,
 * decodes each into a 300x300 center-cropped bitmap, and shows each one in its own draggable image
 * view inside a frame layout. It also fills a horizontal strip of stickers. Tapping a sticker adds
 * a new draggable sticker view on top of the frame, and the newest one is kept in a field that the
 * frame's click handler toggles. The toolbar buttons route through onClick to save, share, set the
 * wallpaper or open the frame picker, and each output captures whatever photos and stickers are on
 * the frame at that moment.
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
import com.minelin.treepiccollagemaker.helpers.AdManager;
import com.minelin.treepiccollagemaker.helpers.AdHelper;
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
 * Acts as the click listener for all five toolbar buttons. The view fields are bound in onCreate,
 * so every other method assumes onCreate has already run.
 */
public class TwelthActivity extends BaseActivity implements View.OnClickListener
{

	ImageButton frameButton, stickerButton, saveButton, shareButton,
			wallpaperButton;

	/**
	 * Each path must be present in the intent, because onCreate passes it straight to the File
	 * constructor.
	 */
	String imagePath1, imagePath2, imagePath3, imagePath4, imagePath5,
			imagePath6;

	ImageView imageView1, imageView2, imageView3, imageView4, imageView5,
			imageView6;

	/**
	 * After onCreate each field holds the 300x300 cropped bitmap, not the larger decoded one.
	 */
	Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6;

	File imageFile1, imageFile2, imageFile3, imageFile4, imageFile5, imageFile6;

	FrameLayout photoFrame;

	private RecyclerView stickerList;
	/**
	 * Holds only the most recently added sticker. Earlier stickers stay in the frame, but the
	 * frame click handler can no longer reach them.
	 */
	StickerView stickerView;
	/**
	 * Incremented before use, so sticker view ids run 1, 2, 3 and so on, one per tap.
	 */
	int stickerCount = 0;

	private Toolbar toolbar;


	/**
	 * Draws the frame view into a bitmap of its current size and inserts that bitmap into the
	 * shared media store. The returned content URI is then offered to any app that accepts
	 * ACTION_SEND with an image type. The view must already be laid out, because a zero width or
	 * height makes createBitmap throw.
	 */
	private void shareImage()
	{
		View v = findViewById(R.id.myFrame);

		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(b);

		v.draw(c);

		String filename="title";

		// Every shared image gets the fixed title "title" and no description. A null return means
		// the insert failed, so a toast is shown and no intent is sent.
		String path =  MediaStore.Images.Media.insertImage(getContentResolver(),b,filename,null);
		if (path == null)
		{
			Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
			return;
		}


		Uri imageuri = Uri.parse(path);

		Intent sIntent = new Intent(Intent.ACTION_SEND);
		sIntent.putExtra(Intent.EXTRA_STREAM, imageuri);
		sIntent.setType("image/*");
		startActivity(sIntent);

	}

	/**
	 * The dialog is non-cancelable, so back and outside taps do not dismiss it. Only the Yes
	 * button calls saveImage.
	 */
	public void showSaveDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to save this image ?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						saveImage();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						//  Action for 'NO' Button
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.setTitle("Save");
		alert.show();
	}

	/**
	 * Yes opens the frame picker with no transition animation. This activity is not finished, so
	 * it stays on the back stack underneath.
	 */
	public void showFrameDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You want to get new frame ?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						startActivity(new Intent(getApplicationContext(),
								FrameActivity.class));
						overridePendingTransition(0, 0);

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						//  Action for 'NO' Button
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.setTitle("Frame");
		alert.show();
	}

	/**
	 * Renders the frame view into an ARGB_8888 bitmap the size of the view. It writes that bitmap
	 * as a PNG into a folder named by FirstActivity.folderName under external storage. Both the
	 * folder name and the file name are wrapped in single quotes. For example, ts = 123 gives the
	 * file "'123'.png".
	 */
	public void saveImage()
	{
		View v = findViewById(R.id.myFrame);
		Bitmap b =
				Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);

		v.draw(c);

		// Read once, so the output stream and the scanned File below point to the same path. Two
		// saves in the same millisecond would produce the same name.
		long ts = System.currentTimeMillis();

		try
		{
			File folder = new File(Environment.getExternalStorageDirectory() + "/'" +
					FirstActivity.folderName + "'/");

			if (folder.exists())
			{
				Log.d("files", "folder already created");
			}
			else
			{
				// mkdir creates only the last path level and its result is ignored. If it fails,
				// the failure shows up as a FileNotFoundException when the stream below is opened.
				folder.mkdir();
			}

			FileOutputStream fos = new FileOutputStream(new File(
					Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName +
							"'/" + "'" + ts + "'" + ".png"));
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();

			File file =
					new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.folderName +
							"'/" + "'" + ts + "'" + ".png");

			// The media scanner broadcast lets gallery apps index the new file. The success toast
			// is shown before the broadcast is sent.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG)
					.show();
			this.sendBroadcast(intent);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Every button plays the click sound first and then dispatches on the view id. The sticker
	 * button only reveals the sticker list, and nothing in this class hides it again.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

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

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_twelth);
		initViews();

		// Load the ads
		AdManager.setupBannerAd(getApplicationContext(), adContainer);
		AdHelper.loadAd(getApplicationContext(), adContainer);

		ClickSoundHelper.play(getApplicationContext());

		// Initialise the toolbar
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}


		Intent intent = getIntent();
		// Extras "data1" to "data6" map in order to imagePath1 to imagePath6 and then to
		// imageView1 to imageView6.
		imagePath1 = intent.getStringExtra("data1");
		imagePath2 = intent.getStringExtra("data2");
		imagePath3 = intent.getStringExtra("data3");
		imagePath4 = intent.getStringExtra("data4");
		imagePath5 = intent.getStringExtra("data5");
		imagePath6 = intent.getStringExtra("data6");

		imageView1 = (ImageView) findViewById(R.id.img121);
		imageView2 = (ImageView) findViewById(R.id.img122);
		imageView3 = (ImageView) findViewById(R.id.img123);
		imageView4 = (ImageView) findViewById(R.id.img124);
		imageView5 = (ImageView) findViewById(R.id.img125);
		imageView6 = (ImageView) findViewById(R.id.img126);

		photoFrame = (FrameLayout) findViewById(R.id.myFrame);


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
		BitmapFactory.Options options = new BitmapFactory.Options();

		// Decodes at the largest sample size that still covers the 300x300 crop. The same options
		// object is reused for all six images.
		options.inSampleSize = sampleSize(imageFile1.getAbsolutePath(), 300);
		bitmap1 = BitmapFactory.decodeFile(imageFile1.getAbsolutePath(), options);
		// extractThumbnail scales the bitmap so its shorter side matches 300, then cuts out the
		// center. For example, a decoded 1200x800 bitmap scales by max(300/1200, 300/800) = 0.375
		// to 450x300, and the middle 300 columns are kept.
		bitmap1 = ThumbnailUtils.extractThumbnail(bitmap1, 300, 300);

		imageView1.setImageBitmap(bitmap1);

		imageFile2 = new File(imagePath2);
		options.inSampleSize = sampleSize(imageFile2.getAbsolutePath(), 300);
		bitmap2 = BitmapFactory.decodeFile(imageFile2.getAbsolutePath(), options);
		bitmap2 = ThumbnailUtils.extractThumbnail(bitmap2, 300, 300);
		imageView2.setImageBitmap(bitmap2);

		imageFile3 = new File(imagePath3);
		options.inSampleSize = sampleSize(imageFile3.getAbsolutePath(), 300);
		bitmap3 = BitmapFactory.decodeFile(imageFile3.getAbsolutePath(), options);
		bitmap3 = ThumbnailUtils.extractThumbnail(bitmap3, 300, 300);
		imageView3.setImageBitmap(bitmap3);

		imageFile4 = new File(imagePath4);
		options.inSampleSize = sampleSize(imageFile4.getAbsolutePath(), 300);
		bitmap4 = BitmapFactory.decodeFile(imageFile4.getAbsolutePath(), options);
		bitmap4 = ThumbnailUtils.extractThumbnail(bitmap4, 300, 300);
		imageView4.setImageBitmap(bitmap4);

		imageFile5 = new File(imagePath5);
		options.inSampleSize = sampleSize(imageFile5.getAbsolutePath(), 300);
		bitmap5 = BitmapFactory.decodeFile(imageFile5.getAbsolutePath(), options);
		bitmap5 = ThumbnailUtils.extractThumbnail(bitmap5, 300, 300);
		imageView5.setImageBitmap(bitmap5);


		imageFile6 = new File(imagePath6);
		options.inSampleSize = sampleSize(imageFile6.getAbsolutePath(), 300);
		bitmap6 = BitmapFactory.decodeFile(imageFile6.getAbsolutePath(), options);
		bitmap6 = ThumbnailUtils.extractThumbnail(bitmap6, 300, 300);
		imageView6.setImageBitmap(bitmap6);


		imageView1.setOnTouchListener(new DragTouchListener());
		imageView2.setOnTouchListener(new DragTouchListener());
		imageView3.setOnTouchListener(new DragTouchListener());
		imageView4.setOnTouchListener(new DragTouchListener());
		imageView5.setOnTouchListener(new DragTouchListener());
		imageView6.setOnTouchListener(new DragTouchListener());


		// Lays the stickers out in a single horizontal row that does not scroll in reverse.
		stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

		ArrayList<StickerItem> stickers = new ArrayList<>();
		// List positions match the indices of StickerResources.stickerIds, and onItemClick relies
		// on this when it looks up the resource by position.
		for (int stickerId : StickerResources.stickerIds)
		{
			stickers.add(new StickerItem(stickerId));
		}

		final StickerAdapter stickerAdapter = new StickerAdapter(this, stickers);
		stickerList.setAdapter(stickerAdapter);
		stickerAdapter.notifyDataSetChanged();

		// Each tapped sticker is added to the frame as a new draggable view
		stickerList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
				new RecyclerItemClickListener.OnItemClickListener()
				{
					@Override
					public void onItemClick(View childView, int position)
					{

						stickerCount = stickerCount + 1;

						// Hides the controls on the previous sticker before the reference is
						// replaced, so only the newest sticker shows them.
						if (stickerView != null) stickerView.setControlItemsHidden(true);
						stickerView = new StickerView(getApplicationContext());
						stickerView.setId(stickerCount);
						stickerView.setImageResource(StickerResources.stickerIds[position]);
						// Added last, so the sticker is drawn above the photo views and above
						// earlier stickers.
						photoFrame.addView(stickerView);
						stickerView.setOnTouchListener(new DragTouchListener());

						// Each tap replaces the frame's previous click listener. The listener
						// reads the stickerView field when clicked, so it always toggles whichever
						// sticker was added most recently. If ControlPanel.controlPanel is visible
						// the controls are hidden, and otherwise they are shown.
						photoFrame.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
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
	 * Up navigation starts a new FrameActivity with the NEW_TASK and CLEAR_WHEN_TASK_RESET flags
	 * instead of finishing this screen, and returns true to mark the item as handled. Any other
	 * item falls through to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;
		switch (item.getItemId())
		{
			case android.R.id.home:
				Intent intent = new Intent(this, FrameActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(intent);
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	/**
	 * Unlike save and share, this uses the frame's drawing cache rather than drawing onto a new
	 * canvas, so the wallpaper reflects the frame as last rendered. An IOException from setBitmap
	 * shows a failure toast instead of the success one.
	 */
	public void setWallpaper()
	{
		photoFrame.buildDrawingCache();
		try
		{
			WallpaperManager.getInstance(this).setBitmap(photoFrame.getDrawingCache());
			Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_LONG).show();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Toast.makeText(this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
		}

	}


}
