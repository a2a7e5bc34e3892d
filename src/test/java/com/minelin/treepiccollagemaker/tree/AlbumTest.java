/*
 * Robolectric tests for the album of saved collages. Collages are made the way a user makes them,
 * by opening FirstActivity with five photos and confirming its save dialog. AlbumActivity is then
 * built to list them in a grid, and a cell click yields the intent from which
 * FullScreenViewActivity is built. Storage is reported as mounted before each test and emptied
 * after it, so files saved by one test never show in another.
 */
package com.minelin.treepiccollagemaker.tree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.minelin.treepiccollagemaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Before
    public void deviceWithStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void cleanStorage() {
        delete(Environment.getExternalStorageDirectory());
    }

    /**
     * Empties a folder depth-first: each child is emptied before it is deleted, as File.delete
     * fails on a non-empty directory. The folder passed in is kept, so the storage root survives.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
                child.delete();
            }
        }
    }

    /** Opens the five-photo editor on five small pictures and saves its frame through the save dialog. */
    private static void saveCollage() throws Exception {
        Intent intent = new Intent();
        // Writes photo1.jpg to photo5.jpg as 40x30 solid reds of rising strength (40, 80 … 200,
        // all under 255) and hands their paths to the editor as extras data1 to data5.
        for (int i = 1; i <= 5; i++) {
            File photo = new File(Environment.getExternalStorageDirectory(), "photo" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40 * i, 0, 0));
            FileOutputStream out = new FileOutputStream(photo);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            intent.putExtra("data" + i, photo.getAbsolutePath());
        }
        FirstActivity editor = Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
        View frame = editor.findViewById(R.id.myFrame);
        // Setup must have laid the frame out with a size, since the saved image is taken from it.
        assertTrue(frame.getWidth() > 0 && frame.getHeight() > 0);

        editor.findViewById(R.id.btnSave).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the confirm click posted, so the collage file
        // exists once this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoSavedCollagesShowInTheAlbumAndTheirPager() throws Exception {
        saveCollage();
        // Saves are named after the time in ms; two must not share a name.
        Thread.sleep(5);
        saveCollage();

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        GridView grid = album.findViewById(R.id.imageGrid);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals(View.GONE, album.findViewById(R.id.layoutNoImg).getVisibility());

        // The second cell (index 1) is clicked, and the viewer's pager must then open on that same
        // index.
        adapter.getView(1, null, grid).performClick();
        Intent opened = shadowOf(album).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), opened.getComponent().getClassName());

        FullScreenViewActivity viewer = Robolectric.buildActivity(FullScreenViewActivity.class, opened).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pagerFoot);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void withNoSavedCollageTheAlbumShowsTheNoImageLayout() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        assertEquals(View.VISIBLE, album.findViewById(R.id.layoutNoImg).getVisibility());
    }

    @Test
    public void withoutStorageTheAlbumSaysSoAndShowsTheNoImageLayout() {
        // Runs after the @Before that mounts storage, so this state holds for this test only.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, album.findViewById(R.id.layoutNoImg).getVisibility());
    }

    @Test
    public void anEmptyFileInTheFolderStillLetsThePagerOpen() throws Exception {
        // As on a device, a file that holds no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        saveCollage();
        // The album folder is FirstActivity.folderName wrapped in single quotes, under the storage
        // root.
        File folder = new File(Environment.getExternalStorageDirectory(), "'" + FirstActivity.folderName + "'");
        // A save cut short leaves an empty file.
        new FileOutputStream(folder.listFiles()[0]).close();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        GridView grid = album.findViewById(R.id.imageGrid);
        // The emptied file still counts as an entry; the point is that it stops neither the grid
        // nor, below, the one-page pager from opening.
        assertEquals(1, grid.getAdapter().getCount());

        grid.getAdapter().getView(0, null, grid).performClick();
        Intent opened = shadowOf(album).getNextStartedActivity();
        FullScreenViewActivity viewer = Robolectric.buildActivity(FullScreenViewActivity.class, opened).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pagerFoot);
        assertEquals(1, pager.getAdapter().getCount());
    }
}
