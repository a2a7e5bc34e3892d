/*
 * Robolectric test that reaches the tnemgarFgnitteS1 screen the way the app does: it launches home
 * through the splash, presses back, and reads the intent home started. On that screen it checks
 * that the pager holds two promoted apps with the expected names. It checks that the indicator has
 * one dot per page and that its selection follows the current page. It also checks that the
 * download button sends a view intent for a store page and that the exit button finishes the
 * screen.
 */
package com.minelin.treepiccollagemaker.helpers;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelin.treepiccollagemaker.R;
import com.minelin.treepiccollagemaker.TestSupport;
import com.minelin.treepiccollagemaker.tree.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @Test
    public void showsThePromotedAppsOfTheServedListAndOpensTheirStorePage() throws Exception {
        Intent homeIntent = TestSupport.launchFromSplash();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, homeIntent).setup().get();
        home.onBackPressed();
        Intent exitIntent = shadowOf(home).getNextStartedActivity();
        tnemgarFgnitteS1 exit = Robolectric.buildActivity(tnemgarFgnitteS1.class, exitIntent).setup().get();

        ViewPager pager = (ViewPager) exit.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        List<String> names = new ArrayList<String>();
        // With two pages and ViewPager's default offscreen limit of one, both page views exist as
        // children after setup, so this loop reads every name; the names are checked only for
        // presence because child order is not fixed here.
        for (int i = 0; i < pager.getChildCount(); i++) {
            names.add(((TextView) pager.getChildAt(i).findViewById(R.id.txtAppName)).getText().toString());
        }
        assertTrue(names.contains("Photo Frames") && names.contains("Sticker Studio"));

        ViewGroup indicator = (ViewGroup) exit.findViewById(R.id.indicator);
        assertEquals(2, indicator.getChildCount());
        assertTrue(indicator.getChildAt(0).isSelected());
        pager.setCurrentItem(1);
        assertTrue(indicator.getChildAt(1).isSelected() && !indicator.getChildAt(0).isSelected());

        exit.findViewById(R.id.FL_Download).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.stickerstudio", store.getDataString());

        exit.findViewById(R.id.FL_Exit).performClick();
        assertTrue(exit.isFinishing());
    }
}
