/*
 * Robolectric checks of the launcher: it lists the single Photos entry and opens the gallery on a
 * tap, it shares the app, Up finishes an inner screen, and ColumnGridLayoutManager takes its
 * column count from the view's width.
 */
package com.mivorio.dev672710.app686529;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Starts the app as the launcher does, from the launch intent that its manifest gives. */
    private static HomeActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivorio.dev672710.app686529");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch);
        // setup runs create, start, post-create and resume and then makes the window visible, so
        // the menus and views exist.
        return controller.setup().get();
    }

    @Test
    public void launcherListsTheScreensAndOpensOneOnATap() {
        HomeActivity home = launch();
        RecyclerView recycler = home.findViewById(R.id.recycler);
        // measure(0, 0) passes UNSPECIFIED specs; the layout call that follows sets the 1080 ×
        // 1920 bounds in which the rows are created.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        TextView entry = (TextView) recycler.getChildAt(0);
        System.out.println("Launcher: " + home.getTitle());
        for (int i = 0; i < recycler.getChildCount(); i++) {
            System.out.println("  screen: " + ((TextView) recycler.getChildAt(i)).getText());
        }
        assertEquals("Photo Gallery", home.getTitle().toString());
        // One row means the class array holds one name, which the click below resolves to
        // Gallery178930.
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("Photos", entry.getText().toString());

        entry.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery178930.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareItemSharesTheAppAndUpLeavesAnInnerScreen() {
        HomeActivity home = launch();
        // True from the home screen means the share item is handled; the chooser wraps the send
        // intent under EXTRA_INTENT.
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.mivorio.dev672710.app686529"));

        Gallery178930 gallery = Robolectric.setupActivity(Gallery178930.class);
        // Up reaches AppUtils.handleOptionsItem, which finishes the screen.
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(gallery.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void columnCountFollowsTheViewWidth() {
        HomeActivity home = launch();
        RecyclerView wide = new RecyclerView(home);
        // The bounds are set before attaching, so the manager sees a 1920 px width; 3 columns are
        // requested and 5 are expected.
        wide.layout(0, 0, 1920, 100);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(home, 3);
        wide.setLayoutManager(manager);
        home.setContentView(wide);
        assertEquals(5, manager.getSpanCount());

        // A view that was never laid out has width 0, and the requested 3 is expected to stand.
        RecyclerView unmeasured = new RecyclerView(home);
        ColumnGridLayoutManager waiting = new ColumnGridLayoutManager(home, 3);
        unmeasured.setLayoutManager(waiting);
        home.setContentView(unmeasured);
        assertEquals(3, waiting.getSpanCount());

        // Reattaching the wide view must not reset the count to 3.
        home.setContentView(wide);
        assertEquals("re-attaching keeps the count", 5, manager.getSpanCount());
    }
}
