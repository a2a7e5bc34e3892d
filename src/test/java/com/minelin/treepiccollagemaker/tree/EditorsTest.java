/*
 * Robolectric tests that reach each collage editor the way a user does. FrameActivity shows a grid
 * of sixteen frames, a tap starts AlbumSelectActivity for a result, the test ticks pictures there
 * and feeds the picker's result back to the grid, and the editor is built from the intent the grid
 * then starts. Before each test, eight small PNGs are written to a DCIM folder on the emulated
 * storage so the picker has pictures to list. Once an editor is open, the tests drive dragging,
 * stickers, saving, sharing, wallpaper and the new-frame dialog, and they check rendered images
 * against the laid-out frame's size. WallpaperShadow takes the place of the wallpaper manager so
 * the bitmap that was set can be read back.
 */
package com.minelin.treepiccollagemaker.tree;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.minelin.treepiccollagemaker.R;
import com.minelin.treepiccollagemaker.tree.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorsTest.WallpaperShadow.class)
public class EditorsTest {
    /**
     * Eight pictures cover the largest limit in the frame table (8, at position 5), so every frame
     * can be filled.
     */
    private static final int PICTURES = 8;
    /**
     * Picks the picture's file name out of a bitmap description; one digit is enough because the
     * names run from photo0 to photo7.
     */
    private static final Pattern PICTURE = Pattern.compile("photo\\d\\.png");

    @Before
    public void putPicturesOnTheStorage() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // mkdirs answers false if DCIM already exists or cannot be made, so each test must start
        // from storage without it.
        assertTrue(dir.mkdirs());
        for (int i = 0; i < PICTURES; i++) {
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // Each picture gets its own colour: i = 0 gives (0, 255, 128) and i = 7 gives (210,
            // 45, 128), all within 0 to 255.
            picture.eraseColor(Color.rgb(30 * i, 255 - 30 * i, 128));
            try (FileOutputStream out = new FileOutputStream(new File(dir, "photo" + i + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void eachFrameGoesThroughThePickerToItsEditorShowingThatManyPhotos() throws Exception {
        // Photos each grid position must ask the picker for, in grid order; openEditor checks the
        // limit extra against these, so position 5 must ask for 8.
        int[] limits = {5, 4, 5, 4, 6, 8, 5, 7, 4, 6, 4, 6, 6, 4, 5, 7};
        List<Class<?>> editors = Arrays.<Class<?>>asList(FirstActivity.class, SecondActivity.class,
                ThirdActivity.class, FourthActivity.class, FifthActivity.class, SixthActivity.class,
                SeventhActivity.class, EighthActivity.class, NinthActivity.class, TenthActivity.class,
                EleventhActivity.class, TwelthActivity.class, ThirtinActivity.class, FourtinthActivity.class,
                FiftinthActivity.class, SixtinthActivity.class);
        // Sixteen positions, matching the grid count that tapFrame asserts; openEditor builds a
        // fresh FrameActivity for each.
        for (int position = 0; position < 16; position++) {
            Activity editor = openEditor(position, limits[position]);
            assertEquals(editors.get(position), editor.getClass());
            // The picker lists the pictures by path, and the first "limit" of them were ticked.
            List<String> expected = new ArrayList<>();
            for (int i = 0; i < limits[position]; i++) {
                expected.add("photo" + i + ".png");
            }
            // The picker sorts by path and tick takes the first rows, so a frame asking for 4 must
            // show photo0 to photo3; shownPictures sorts its result, so the order of the image
            // views does not matter.
            assertEquals("frame " + position, expected, shownPictures(editor.findViewById(R.id.myFrame)));
        }
    }

    @Test
    public void thePickerRefusesFewerPicturesThanTheLimitAndBackCancels() {
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // Position 0 asks for 5, so ticking 4 must be refused.
        ShadowActivity.IntentForResult request = tapFrame(frame, 0);
        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class, request.intent).setup().get();
        tick(picker, 4);
        // The picker's only Button is its done button, so the first one found is that button.
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        assertFalse(picker.isFinishing());
        assertEquals("Select exactly 5 images", ShadowToast.getTextOfLatestToast());

        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // Passing the cancelled result back must neither start an editor nor close the grid.
        shadowOf(frame).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNull(shadowOf(frame).getNextStartedActivity());
        assertFalse(frame.isFinishing());
    }

    @Test
    public void openingTheGridAsksForPermissionsADenialShowsAToastAndUpGoesHome() {
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(frame).getLastRequestedPermission();
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)), new HashSet<>(Arrays.asList(request.requestedPermissions)));
        // Every entry starts as 0, which is PERMISSION_GRANTED; only the last is set to denied,
        // e.g. {granted, granted, denied}, so a single denial among grants must still give the
        // toast.
        int[] results = new int[request.requestedPermissions.length];
        results[results.length - 1] = PackageManager.PERMISSION_DENIED;
        frame.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());

        shadowOf(frame).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dragMovesAPhoto() throws Exception {
        Activity editor = openEditor(0, 5);
        FrameLayout frame = editor.findViewById(R.id.myFrame);
        View photo = editor.findViewById(R.id.img1);
        float x = photo.getX(), y = photo.getY();
        // The down lands 10 px inside img1's top-left corner and the pointer then travels (50,
        // 30), which the photo must follow to within 0.01.
        touch(frame, MotionEvent.ACTION_DOWN, x + 10, y + 10);
        touch(frame, MotionEvent.ACTION_MOVE, x + 60, y + 40);
        touch(frame, MotionEvent.ACTION_UP, x + 60, y + 40);
        assertEquals(x + 50, photo.getX(), 0.01);
        assertEquals(y + 30, photo.getY(), 0.01);
    }

    @Test
    public void aStickerTapAddsAStickerAndFrameTapsToggleItsControls() throws Exception {
        Activity editor = openEditor(0, 5);
        RecyclerView strip = editor.findViewById(R.id.recyclerSticker);
        FrameLayout frame = editor.findViewById(R.id.myFrame);
        assertEquals(View.GONE, strip.getVisibility());
        editor.findViewById(R.id.btnSticker).performClick();
        // Idling runs anything the button posted before the strip is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(strip.getChildCount() > 0);

        // The new sticker must be appended as the frame's last child, at the old child count.
        int children = frame.getChildCount();
        View first = strip.getChildAt(0);
        // getLeft and getTop are relative to the strip, which is also the view the tap is
        // dispatched to, so this hits the centre of the first sticker cell.
        tap(strip, first.getLeft() + first.getWidth() / 2f, first.getTop() + first.getHeight() / 2f);
        assertEquals(children + 1, frame.getChildCount());
        assertTrue(frame.getChildAt(children) instanceof StickerView);
        // The panel is read from ControlPanel's static field and must show as soon as a sticker is
        // added.
        View controls = ControlPanel.controlPanel;
        assertEquals(View.VISIBLE, controls.getVisibility());

        // A tap on an empty corner of the frame, away from the photos and the sticker.
        float x = frame.getWidth() - 4, y = frame.getHeight() - 4;
        // Two taps on the same empty spot: the first hides the controls and the second shows them
        // again.
        tap(frame, x, y);
        assertEquals(View.GONE, controls.getVisibility());
        tap(frame, x, y);
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void saveAsksThenWritesThePngAndAsksTheMediaScanner() throws Exception {
        Activity editor = openEditor(0, 5);
        editor.findViewById(R.id.btnSave).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to save this image ?", shadowOf(dialog).getMessage().toString());
        // Cancelling must dismiss the dialog and write nothing, so the save folder must not yet
        // exist.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        File folder = new File(Environment.getExternalStorageDirectory(), "'" + FirstActivity.folderName + "'");
        assertFalse(folder.exists());

        editor.findViewById(R.id.btnSave).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        View frame = editor.findViewById(R.id.myFrame);
        // The PNG must be exactly the frame's size, so the frame is rendered pixel for pixel with
        // no scaling.
        assertEquals(frame.getWidth(), png.getWidth());
        assertEquals(frame.getHeight(), png.getHeight());
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        Application app = RuntimeEnvironment.getApplication();
        // The scan request must be the last broadcast the application sent, and it must point at
        // the saved file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void shareSendsTheRenderedFrameAsAnImageStream() throws Exception {
        Activity editor = openEditor(0, 5);
        // Robolectric has no media store: its resolver answers the insert with <table>/1, and this
        // stream takes what is written there.
        Uri stored = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Bytes written to that Uri are captured here, which lets the test decode the shared
        // image.
        shadowOf(editor.getContentResolver()).registerOutputStream(stored, written);
        editor.findViewById(R.id.btnshare).performClick();
        Intent sent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        // The stream extra must be the very Uri the image was written to.
        assertEquals(stored, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap image = BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size());
        View frame = editor.findViewById(R.id.myFrame);
        assertEquals(frame.getWidth(), image.getWidth());
        assertEquals(frame.getHeight(), image.getHeight());
    }

    @Test
    public void aShareTheMediaStoreCannotTakeSaysSoAndSendsNothing() throws Exception {
        // Frame position 10 (EleventhActivity, 4 photos) shows that the share failure path is not
        // tied to the first editor.
        Activity editor = openEditor(10, 4);
        Uri stored = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        // The store has no room for the image, so insertImage answers null.
        shadowOf(editor.getContentResolver()).registerOutputStreamSupplier(stored, () -> {
            // Opening the output stream fails, as a full store would.
            throw new UncheckedIOException(new IOException("No space left on device"));
        });
        editor.findViewById(R.id.btnshare).performClick();
        assertEquals("Share failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void aSaveThatCannotMakeItsFolderSaysSo() throws Exception {
        // Position 6 opens SeventhActivity with 5 photos.
        Activity editor = openEditor(6, 5);
        // A file stands where the save folder would go.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "'" + FirstActivity.folderName + "'").createNewFile());
        editor.findViewById(R.id.btnSave).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperSetsTheRenderedFrame() throws Exception {
        Activity editor = openEditor(0, 5);
        // The field is static, so it is cleared first; a bitmap left by an earlier test then
        // cannot satisfy the checks.
        WallpaperShadow.system = null;
        editor.findViewById(R.id.btnWallPaper).performClick();
        Bitmap wallpaper = WallpaperShadow.system;
        View frame = editor.findViewById(R.id.myFrame);
        assertEquals(frame.getWidth(), wallpaper.getWidth());
        assertEquals(frame.getHeight(), wallpaper.getHeight());
        assertEquals("wallpaper set Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newFrameAsksThenOpensTheGridAndUpGoesThereToo() throws Exception {
        Activity editor = openEditor(0, 5);
        editor.findViewById(R.id.btnFrame).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("You want to get new frame ?", shadowOf(dialog).getMessage().toString());
        // Confirming must start FrameActivity once the main looper has run the work the click
        // posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FrameActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // Up from the editor must lead to the frame grid as well.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertEquals(FrameActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the frame at position on the grid and returns the picker request it starts. */
    private static ShadowActivity.IntentForResult tapFrame(FrameActivity frame, int position) {
        GridView grid = frame.findViewById(R.id.gridImage);
        assertEquals(16, grid.getAdapter().getCount());
        // performItemClick gets a freshly made cell view for the position and uses the position as
        // the id too.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        ShadowActivity.IntentForResult request = shadowOf(frame).getNextStartedActivityForResult();
        assertEquals(AlbumSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        // The request code equals the position except at position 0, which sends 2000; e.g.
        // position 3 sends 3.
        assertEquals(position == 0 ? 2000 : position, request.requestCode);
        // The started-activities list keeps the picker too; clear it so the next one read is what the result starts.
        shadowOf(frame).clearNextStartedActivities();
        return request;
    }

    /** Taps frame position on the grid, ticks the first count pictures in the picker and opens the editor. */
    private static Activity openEditor(int position, int count) throws Exception {
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        ShadowActivity.IntentForResult request = tapFrame(frame, position);
        // The grid must pass the frame's photo count to the picker as the limit extra.
        assertEquals(count, request.intent.getIntExtra("limit", 0));

        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class, request.intent).setup().get();
        tick(picker, count);
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(picker.isFinishing());
        // Ticking exactly the limit lets done succeed, so the picker finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Delivers the picker's result to the grid's onActivityResult, as the system would on
        // return; the grid must then finish and start the editor.
        shadowOf(frame).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(frame.isFinishing());
        Intent open = shadowOf(frame).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> editor = (Class<? extends Activity>) Class.forName(open.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(editor, open).setup().get();
        assertTrue(activity.findViewById(R.id.myFrame).getWidth() > 0);
        return activity;
    }

    /**
     * Clicks rows 0 to count-1 once each; in multiple-choice mode a click toggles the check, so
     * ticking a row twice would clear it.
     */
    private static void tick(Activity picker, int count) {
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < count; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
    }

    /**
     * The pictures the frame's image views show, by file name. Under Robolectric's default (legacy)
     * graphics a drawn bitmap keeps no pixels but names the file it was decoded from.
     */
    private static List<String> shownPictures(View frame) {
        List<String> names = new ArrayList<>();
        ViewGroup group = (ViewGroup) frame;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only direct ImageView children holding a BitmapDrawable are counted; a description
            // without a picture name is listed as "?" so a mismatch shows in the assertion.
            if (group.getChildAt(i) instanceof ImageView) {
                Drawable drawable = ((ImageView) group.getChildAt(i)).getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    Matcher name = PICTURE.matcher(shadowOf(((BitmapDrawable) drawable).getBitmap()).getDescription());
                    names.add(name.find() ? name.group() : "?");
                }
            }
        }
        // Sorted so the result does not depend on the order of views in the frame.
        Collections.sort(names);
        return names;
    }

    /**
     * Depth-first search in child order that checks the root itself first and returns the first
     * view of the type, or null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A down and an up at the same point, then an idle so handlers posted by the touch run before
     * the caller checks.
     */
    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and meta state is 0; the event is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow has a method taking
     * android.app.wallpaper.WallpaperDescription, a class SDK 35 lacks, so WallpaperManager can't
     * load under it. This shadow takes its place and keeps the bitmap set for the home screen.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * The last bitmap given for the home screen; it is static, so it lasts from one test to
         * the next until reset.
         */
        static Bitmap system;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            // A bitmap set only for the lock screen (FLAG_LOCK without FLAG_SYSTEM) is not kept.
            if ((which & WallpaperManager.FLAG_SYSTEM) != 0) {
                system = fullImage;
            }
            // A nonzero id, as for a wallpaper that was set.
            return 1;
        }
    }
}
