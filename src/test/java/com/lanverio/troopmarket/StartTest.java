/*
 * Launches the dashboard as the launcher would, with no test-base setup, and waits for the explore
 * screen to show its categories. It polls up to 300 times, sleeping 50 ms and running the main
 * looper each time, about 15 seconds in all, and gathers the texts of every name view under the
 * content view. It stops once any text appears, then checks the screen title and that a "Design"
 * category is listed.
 */
package com.lanverio.troopmarket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanverio.troopmarket.ui.dashboard.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on Robolectric directly rather than on AppTest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensExploreWithTheSystemCategories() throws Exception {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = controller.get();
        List<String> names = new ArrayList<>();
        // Stops at the first pass that finds any name, or after 300 tries.
        for (int i = 0; i < 300 && names.isEmpty(); i++) {
            Thread.sleep(50);
            // Runs the callbacks posted to the main thread so loaded categories can reach the
            // views.
            shadowOf(activity.getMainLooper()).idle();
            collect(activity.findViewById(R.id.content), names);
        }
        // Printed so a failing run shows what the screen did show.
        System.out.println("Explore shows: " + activity.getTitle() + " " + names);
        assertEquals("Explore", activity.getTitle());
        assertTrue(names.toString(), names.contains("Design"));
    }

    /**
     * Depth-first walk that adds text in child order, only from TextViews whose id is R.id.name.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getId() == R.id.name) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
