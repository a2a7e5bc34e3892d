/*
 * Robolectric test of MainActivity's navigation: the start button must start FrameActivity, the
 * album button must start AlbumActivity, and back must start the tnemgarFgnitteS1 screen and
 * finish home. nextScreen takes the next intent off the shadow's queue of started activities, so
 * each check sees only what the step just before it started.
 */
package com.minelin.treepiccollagemaker.tree;

import android.app.Activity;

import com.minelin.treepiccollagemaker.R;
import com.minelin.treepiccollagemaker.helpers.tnemgarFgnitteS1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startAndAlbumOpenTheirScreensAndBackOpensTheExitScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.findViewById(R.id.btnStart).performClick();
        assertEquals(FrameActivity.class.getName(), nextScreen(home));
        home.findViewById(R.id.btnAlbum).performClick();
        assertEquals(AlbumActivity.class.getName(), nextScreen(home));

        home.onBackPressed();
        assertEquals(tnemgarFgnitteS1.class.getName(), nextScreen(home));
        assertTrue(home.isFinishing());
    }
}
