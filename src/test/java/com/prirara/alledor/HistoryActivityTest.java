/*
 * Writes gallery rows straight through the app's DAO session, opens HistoryActivity from the
 * intent the home screen starts, and checks three things. Rows must be listed by date, newest
 * first. "Use" must close the history screen and put the chosen prompt back into the home screen's
 * field. An empty gallery must list nothing, and the up button must close the screen. Every
 * activity a test builds is added to controllers, so tearDown destroys each one before
 * TestEnv.reset.
 */
package com.prirara.alledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MyGalleryAdapter;
import app.gallery.GalleryLoader;

import com.diverser.ai.R;
import com.prirara.alledor.app.App;
import com.prirara.alledor.db.MyGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** History: the stored results newest first, and "use" giving a prompt back to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects every activity a test builds, so tearDown can destroy all of them, even when home
     * and history are both open.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        TestEnv.init(app);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        TestEnv.reset();
    }

    /**
     * The date feeds the ids and the image url, so each call with a different date makes a
     * distinct row; the list is expected to show the plain prompt, not the value with "en " in
     * front.
     */
    private static void store(String prompt, long date) {
        App.daoSession.getMyGalleryDao().insertOrReplace(new MyGallery(null, "id" + date, "en " + prompt,
                prompt, "https://static.example/img/" + date + ".png", null, "u" + date, null, date));
    }

    private HistoryActivity openHistory(Intent intent) {
        ActivityController<HistoryActivity> c = Robolectric.buildActivity(HistoryActivity.class, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Waits until the item at position is laid out and its image has loaded. */
    private static View item(HistoryActivity history, int position) {
        RecyclerView list = history.recyclerView;
        // Waits for a bound holder whose iv_tip holds a BitmapDrawable, so the item's image has
        // finished loading before its text is read.
        TestEnv.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && ((ImageView) list.findViewHolderForAdapterPosition(position).itemView
                        .findViewById(R.id.iv_tip)).getDrawable() instanceof BitmapDrawable);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String prompt(View item) {
        return ((TextView) item.findViewById(R.id.tv_prompt)).getText().toString();
    }

    @Test
    public void listsStoredResultsNewestFirstAndUseGivesPromptToHome() {
        // The rows are inserted out of date order, so the expected order can only come from
        // sorting.
        store("old", 1000);
        store("newest", 3000);
        store("middle", 2000);
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        controllers.add(homeController);
        HomeActivity home = homeController.get();
        // performClick returns true only when a click listener is set, so this also checks that
        // the history button is wired.
        assertTrue(home.findViewById(R.id.ll_history).performClick());
        // The history screen is built from the intent home actually started, so the test covers
        // what home puts into it.
        HistoryActivity history = openHistory(shadowOf(home).getNextStartedActivity());

        assertEquals(3, history.adapter.getItemCount());
        // A new adapter built on loadGalleries must report the same count as the screen's own
        // adapter.
        assertEquals(3, new MyGalleryAdapter(GalleryLoader.loadGalleries()).getItemCount());
        assertEquals("newest", prompt(item(history, 0)));
        assertEquals("middle", prompt(item(history, 1)));
        assertEquals("old", prompt(item(history, 2)));

        // Home stays alive here, so the prompt of the middle item can be read from its field after
        // history finishes.
        assertTrue(item(history, 1).findViewById(R.id.tv_use).performClick());
        assertTrue(history.isFinishing());
        assertEquals("middle", ((TextView) home.findViewById(R.id.et_prompt)).getText().toString());
    }

    @Test
    public void emptyGalleryListsNothingAndUpCloses() {
        HistoryActivity history = openHistory(new Intent(app, HistoryActivity.class));
        assertEquals(0, history.adapter.getItemCount());
        // With no items, the list lays out no child views.
        assertEquals(0, history.recyclerView.getChildCount());

        // android.R.id.home is the action bar's up button.
        shadowOf(history).clickMenuItem(android.R.id.home);
        assertTrue(history.isFinishing());
    }
}
