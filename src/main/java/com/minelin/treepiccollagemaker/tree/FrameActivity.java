/*
 * Shows a grid of layout choices and, when one is tapped, opens a multi-image album picker with a
 * selection limit and request code fixed for that grid position. When the picker returns, the
 * chosen image paths go as numbered extras ("data1", "data2", ...) to the editor activity for that
 * position, and this activity finishes. On creation it also sets up the ad container, plays the
 * click sound, asks for camera and storage permissions on Android 6.0 and later, and installs the
 * toolbar with an Up button that returns to MainActivity. The grid click listener and
 * onActivityResult must stay in step: position p from 1 to 15 uses request code p, position 0 uses
 * 2000, and each result branch reads as many paths as that position's limit. Permission requests
 * use code 124, and their result handler shows a toast when any of the three permissions is still
 * denied.
 */
package com.minelin.treepiccollagemaker.tree;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.minelin.treepiccollagemaker.R;
import com.minelin.treepiccollagemaker.helpers.AdHelper;
import com.minelin.treepiccollagemaker.helpers.AdManager;
import com.minelin.treepiccollagemaker.helpers.BaseActivity;
import com.minelin.treepiccollagemaker.helpers.ClickSoundHelper;
import com.minelin.treepiccollagemaker.tree.sticker.StickerResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Depends on BaseActivity for adContainer, which onCreate passes to the ad helpers after initViews
 * has run.
 */
public class FrameActivity extends BaseActivity {

    /**
     * Grid whose item position alone decides which picker limit, request code and editor activity
     * are used.
     */
    GridView gridView;
    /**
     * Adapter that supplies the grid items; created in onCreate with this activity as its context.
     */
    StickerResources frameAdapter;
    /**
     * Installed as the support action bar so that the Up arrow arrives in onOptionsItemSelected as
     * android.R.id.home.
     */
    private Toolbar toolbar;


    // Adds the permission to the list if not granted; returns false when no rationale should be shown
    private boolean addIfNotGranted(List<String> permissions, String permission) {
        // Below API 23, or when the permission is already held, nothing is added and the method
        // falls through to return true, so the caller does not list it as denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);

            // The platform reports true here after an earlier plain denial, and false on the first
            // request or after the user chose not to be asked again; only the false case makes the
            // caller add a name to deniedList.
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * requestPermissions and checkSelfPermission exist only from API 23 (M), so the whole request
     * path is skipped on older devices, where install-time grants apply.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        }
    }

    /**
     * Collects every missing permission into permissions and a readable name into deniedList for
     * each one without a rationale. On a first launch with nothing granted, all three are missing
     * and none has a rationale, so both lists end up with three entries and all three are
     * requested together.
     */
    private void requestMissingPermissions() {
        List<String> deniedList = new ArrayList<>();
        List<String> permissions = new ArrayList<>();


        // Each call both fills permissions and reports the rationale state, so all three calls
        // must run even when an earlier one returned false.
        if (!addIfNotGranted(permissions, Manifest.permission.CAMERA)) {
            deniedList.add("Camera");
        }

        if (!addIfNotGranted(permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            deniedList.add("Read Storage");
        }

        if (!addIfNotGranted(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            deniedList.add("Write Storage");
        }

        // When all three are already granted, the list is empty and no request dialog is shown at
        // all.
        if (permissions.size() > 0) {
            if (deniedList.size() > 0) {
                String message = "You need to grant access to " + deniedList.get(0);
                for (int i = 1; i < deniedList.size(); i++) {
                    message = message + ", " + deniedList.get(i);
                }



                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Request code 124 is the only code onRequestPermissionsResult acts on, so any
                    // change here must be made there too.
                    requestPermissions(permissions.toArray(new String[permissions.size()]), 124);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions.toArray(new String[permissions.size()]), 124);
                }

            }
        }
    }


    /**
     * Acts only on RESULT_OK with a non-null intent and a known request code; a cancelled picker
     * or any other code matches no branch, so this activity stays open on the grid. Each branch
     * reads the picker's "images" list, copies the first N paths into extras "data1" to "dataN",
     * starts the editor for that layout and finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        // Code 2000 belongs to grid position 0; positions 1 to 15 use their own position number as
        // the request code.
        if (requestCode == 2000
                && resultCode == RESULT_OK && returnedIntent != null) {


            // The picker returns the selected items under the "images" key as parcelable Image
            // objects; only each object's path field is forwarded.
            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Position 0 asked the picker for up to 5 images, so indexes 0 to 4 become data1 to
            // data5 for FirstActivity. The list must hold at least five entries, since get past
            // its end throws IndexOutOfBoundsException.
            Intent openEditor2 = new Intent(getApplicationContext(), FirstActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);
            openEditor2.putExtra("data5", images.get(4).path);


            // The editor is started from the application context; no new-task flag is needed on
            // current platform versions because this call is made while the activity is in the
            // foreground.
            startActivity(openEditor2);
            // Finishing removes the grid from the back stack, so Back in the editor does not
            // return here.
            finish();

        } else if (requestCode == 1
                && resultCode == RESULT_OK && returnedIntent != null) {

            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Request code 1 comes from position 1 with limit 4, so four paths go to
            // SecondActivity as data1 to data4.
            Intent openEditor2 = new Intent(getApplicationContext(), SecondActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);


            startActivity(openEditor2);
            finish();

        } else if (requestCode == 2
                && resultCode == RESULT_OK && returnedIntent != null) {

            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Request code 2 comes from position 2 with limit 5, so five paths go to ThirdActivity
            // as data1 to data5.
            Intent openEditor2 = new Intent(getApplicationContext(), ThirdActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);
            openEditor2.putExtra("data5", images.get(4).path);


            startActivity(openEditor2);
            finish();

        } else if (requestCode == 3
                && resultCode == RESULT_OK && returnedIntent != null) {

            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Request code 3 comes from position 3 with limit 4; FourthActivity receives data1 to
            // data4.
            Intent openEditor2 = new Intent(getApplicationContext(), FourthActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);


            startActivity(openEditor2);
            finish();

        } else if (requestCode == 4
                && resultCode == RESULT_OK && returnedIntent != null) {

            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Request code 4 comes from position 4 with limit 6; FifthActivity receives six paths,
            // data1 to data6.
            Intent openEditor2 = new Intent(getApplicationContext(), FifthActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);
            openEditor2.putExtra("data5", images.get(4).path);
            openEditor2.putExtra("data6", images.get(5).path);


            startActivity(openEditor2);
            finish();

        } else if (requestCode == 5
                && resultCode == RESULT_OK && returnedIntent != null) {

            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Request code 5 comes from position 5 with limit 8, the largest in this grid;
            // SixthActivity receives data1 to data8, so the list needs at least eight entries.
            Intent openEditor2 = new Intent(getApplicationContext(), SixthActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);
            openEditor2.putExtra("data5", images.get(4).path);
            openEditor2.putExtra("data6", images.get(5).path);
            openEditor2.putExtra("data7", images.get(6).path);
            openEditor2.putExtra("data8", images.get(7).path);


            startActivity(openEditor2);
            finish();

        } else if (requestCode == 6
                && resultCode == RESULT_OK && returnedIntent != null) {

            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Request code 6 comes from position 6 with limit 5; SeventhActivity receives data1 to
            // data5.
            Intent openEditor2 = new Intent(getApplicationContext(), SeventhActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);
            openEditor2.putExtra("data5", images.get(4).path);


            startActivity(openEditor2);
            finish();

        } else if (requestCode == 7
                && resultCode == RESULT_OK && returnedIntent != null) {

            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Request code 7 comes from position 7 with limit 7; EighthActivity receives data1 to
            // data7.
            Intent openEditor2 = new Intent(getApplicationContext(), EighthActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);
            openEditor2.putExtra("data5", images.get(4).path);
            openEditor2.putExtra("data6", images.get(5).path);
            openEditor2.putExtra("data7", images.get(6).path);

            startActivity(openEditor2);
            finish();

        } else if (requestCode == 8
                && resultCode == RESULT_OK && returnedIntent != null) {

            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Request code 8 comes from position 8 with limit 4; NinthActivity receives data1 to
            // data4.
            Intent openEditor2 = new Intent(getApplicationContext(), NinthActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);


            startActivity(openEditor2);
            finish();

        } else if (requestCode == 9
                && resultCode == RESULT_OK && returnedIntent != null) {

            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Request code 9 comes from position 9 with limit 6; TenthActivity receives data1 to
            // data6.
            Intent openEditor2 = new Intent(getApplicationContext(), TenthActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);
            openEditor2.putExtra("data5", images.get(4).path);
            openEditor2.putExtra("data6", images.get(5).path);

            startActivity(openEditor2);
            finish();

        } else if (requestCode == 10
                && resultCode == RESULT_OK && returnedIntent != null) {

            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Request code 10 comes from position 10 with limit 4; EleventhActivity receives data1
            // to data4.
            Intent openEditor2 = new Intent(getApplicationContext(), EleventhActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);


            startActivity(openEditor2);
            finish();

        } else if (requestCode == 11
                && resultCode == RESULT_OK && returnedIntent != null) {

            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Request code 11 comes from position 11 with limit 6; TwelthActivity receives data1
            // to data6.
            Intent openEditor2 = new Intent(getApplicationContext(), TwelthActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);
            openEditor2.putExtra("data5", images.get(4).path);
            openEditor2.putExtra("data6", images.get(5).path);

            startActivity(openEditor2);
            finish();

        } else if (requestCode == 12
                && resultCode == RESULT_OK && returnedIntent != null) {

            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Request code 12 comes from position 12 with limit 6; ThirtinActivity receives data1
            // to data6.
            Intent openEditor2 = new Intent(getApplicationContext(), ThirtinActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);
            openEditor2.putExtra("data5", images.get(4).path);
            openEditor2.putExtra("data6", images.get(5).path);

            startActivity(openEditor2);
            finish();

        } else if (requestCode == 13
                && resultCode == RESULT_OK && returnedIntent != null) {

            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Request code 13 comes from position 13 with limit 4; FourtinthActivity receives
            // data1 to data4.
            Intent openEditor2 = new Intent(getApplicationContext(), FourtinthActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);


            startActivity(openEditor2);
            finish();

        } else if (requestCode == 14
                && resultCode == RESULT_OK && returnedIntent != null) {

            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Request code 14 comes from position 14 with limit 5; FiftinthActivity receives data1
            // to data5.
            Intent openEditor2 = new Intent(getApplicationContext(), FiftinthActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);
            openEditor2.putExtra("data5", images.get(4).path);

            startActivity(openEditor2);
            finish();

        } else if (requestCode == 15
                && resultCode == RESULT_OK && returnedIntent != null) {

            ArrayList<Image> images = returnedIntent.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            // Request code 15 comes from position 15 with limit 7; SixtinthActivity receives data1
            // to data7.
            Intent openEditor2 = new Intent(getApplicationContext(), SixtinthActivity.class);
            openEditor2.putExtra("data1", images.get(0).path);
            openEditor2.putExtra("data2", images.get(1).path);
            openEditor2.putExtra("data3", images.get(2).path);
            openEditor2.putExtra("data4", images.get(3).path);
            openEditor2.putExtra("data5", images.get(4).path);
            openEditor2.putExtra("data6", images.get(5).path);
            openEditor2.putExtra("data7", images.get(6).path);

            startActivity(openEditor2);
            finish();

        }

    }


    /**
     * Plays the click sound before super finishes the activity; the application context is passed
     * because it outlives this activity.
     */
    @Override
    public void onBackPressed() {

        ClickSoundHelper.play(getApplicationContext());
        super.onBackPressed();

    }

    /**
     * The steps run in a fixed order: the layout is inflated, views are bound, the ads are set up,
     * the sound plays and permissions are requested. Only after that are the grid, adapter,
     * toolbar and click listener set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews and every findViewById call, which look up views in this
        // layout.
        setContentView(R.layout.activity_frame);

        initViews();

        // Both ad calls use adContainer, which initViews is expected to set. They must
        // therefore stay after that call.
        AdManager.setupBannerAd(getApplicationContext(), adContainer);

        AdHelper.loadAd(getApplicationContext(), adContainer);

        // The same sound is played on entry, on Back and on every grid tap, so each navigation
        // step sounds alike.
        ClickSoundHelper.play(getApplicationContext());

        // The permission dialog opens asynchronously, so the rest of onCreate goes on and the grid
        // is built while the dialog is shown.
        checkPermissions();


        // R.id.gridImage must exist in activity_frame; otherwise the cast result is null and
        // setAdapter throws.
        gridView = (GridView) findViewById(R.id.gridImage);
        frameAdapter = new StickerResources(this);
        gridView.setAdapter(frameAdapter);

        // The toolbar has to be set as the support action bar before getSupportActionBar can
        // return it below.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The null check covers themes or layouts where no support action bar has been installed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // Handles positions 0 to 15; a tap on any other position matches no branch and does
        // nothing. Each branch plays the sound and opens AlbumSelectActivity with "limit", the
        // most images to pick, and "datalimit", a string tag that the picker receives unchanged.
        // The request code chosen here is what onActivityResult matches on.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {


                if (position == 0) {

                    ClickSoundHelper.play(getApplicationContext());


                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    // Limit 5 together with request code 2000 leads to the FirstActivity branch,
                    // which reads exactly five paths.
                    i.putExtra("limit", 5);
                    i.putExtra("datalimit", "zero_five");
                    startActivityForResult(i, 2000);


                } else if (position == 1) {

                    ClickSoundHelper.play(getApplicationContext());

                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    i.putExtra("limit", 4);
                    i.putExtra("datalimit", "one_four");
                    // Position 1 is the first of fifteen positions whose request code equals the
                    // position number, which keeps them apart from 2000.
                    startActivityForResult(i, 1);

                } else if (position == 2) {

                    ClickSoundHelper.play(getApplicationContext());

                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    i.putExtra("limit", 5);
                    i.putExtra("datalimit", "two_five");
                    startActivityForResult(i, 2);

                } else if (position == 3) {

                    ClickSoundHelper.play(getApplicationContext());

                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    i.putExtra("limit", 4);
                    i.putExtra("datalimit", "three_four");
                    startActivityForResult(i, 3);

                } else if (position == 4) {

                    ClickSoundHelper.play(getApplicationContext());

                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    i.putExtra("limit", 6);
                    i.putExtra("datalimit", "four_six");
                    startActivityForResult(i, 4);

                } else if (position == 5) {

                    ClickSoundHelper.play(getApplicationContext());

                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    i.putExtra("limit", 8);
                    i.putExtra("datalimit", "five_eight");
                    // Position 5 asks for up to 8 images, the highest limit in this grid.
                    startActivityForResult(i, 5);

                } else if (position == 6) {

                    ClickSoundHelper.play(getApplicationContext());

                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    i.putExtra("limit", 5);
                    i.putExtra("datalimit", "six_five");
                    startActivityForResult(i, 6);

                } else if (position == 7) {

                    ClickSoundHelper.play(getApplicationContext());

                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    i.putExtra("limit", 7);
                    i.putExtra("datalimit", "seven_seven");
                    // Limit 7 here matches the seven extras read for request code 7.
                    startActivityForResult(i, 7);

                } else if (position == 8) {

                    ClickSoundHelper.play(getApplicationContext());

                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    i.putExtra("limit", 4);
                    i.putExtra("datalimit", "eight_four");
                    startActivityForResult(i, 8);

                } else if (position == 9) {

                    ClickSoundHelper.play(getApplicationContext());

                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    i.putExtra("limit", 6);
                    i.putExtra("datalimit", "ninth_six");
                    startActivityForResult(i, 9);

                } else if (position == 10) {

                    ClickSoundHelper.play(getApplicationContext());

                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    i.putExtra("limit", 4);
                    i.putExtra("datalimit", "tenth_four");
                    startActivityForResult(i, 10);

                } else if (position == 11) {

                    ClickSoundHelper.play(getApplicationContext());

                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    i.putExtra("limit", 6);
                    i.putExtra("datalimit", "eleventh_six");
                    startActivityForResult(i, 11);

                } else if (position == 12) {

                    ClickSoundHelper.play(getApplicationContext());

                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    i.putExtra("limit", 6);
                    i.putExtra("datalimit", "twelve_six");
                    startActivityForResult(i, 12);

                } else if (position == 13) {

                    ClickSoundHelper.play(getApplicationContext());

                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    i.putExtra("limit", 4);
                    i.putExtra("datalimit", "thirtin_four");
                    startActivityForResult(i, 13);

                } else if (position == 14) {

                    ClickSoundHelper.play(getApplicationContext());

                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    i.putExtra("limit", 5);
                    i.putExtra("datalimit", "fourtin_five");
                    startActivityForResult(i, 14);

                } else if (position == 15) {

                    ClickSoundHelper.play(getApplicationContext());

                    Intent i = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    i.putExtra("limit", 7);
                    i.putExtra("datalimit", "fiftinth_seven");
                    // Position 15 is the last handled position; a grid with more items would need
                    // a new branch here and a matching one in onActivityResult.
                    startActivityForResult(i, 15);

                }

            }
        });


    }

    /**
     * The Up arrow reaches this method as android.R.id.home; every other item goes to the
     * superclass. Returning true marks the Up tap as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // CLEAR_TASK takes effect only together with NEW_TASK; the two flags clear the current
            // task, so MainActivity becomes its only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Finishing here is done in addition to the cleared task, so this grid does not linger
            // while MainActivity starts.
            finish();
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    /**
     * Only code 124, the code used in requestMissingPermissions, is examined. Every result,
     * including other codes, is passed on to the superclass afterwards.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 124:
                Map<String, Integer> perms = new HashMap<>();

                // Every entry is seeded with PackageManager.PERMISSION_GRANTED. A
                // permission left out of the request, because it was already granted, therefore
                // counts as granted in the check below.
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // permissions and grantResults are parallel arrays, so index i of one matches
                // index i of the other. If the request was interrupted, both are empty and the
                // seeded values stay, so no toast appears.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                // Each key was seeded above, so get returns a non-null Integer that can be unboxed
                // here. A single denial among the three is enough to show the toast, for example
                // when camera is granted but write storage is denied.
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
                }

                break;
        }
        // Runs after the switch for every request code, so the superclass also sees results for
        // codes this activity does not handle.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
