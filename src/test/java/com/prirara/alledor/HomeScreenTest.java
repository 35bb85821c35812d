/*
 * Exercises HomeActivity's main screen: the model and style lists, which style list each model
 * type shows, when the create button is enabled, the guard on clear, cached list JSON, list
 * downloads that fail, and the orientation, inspire, history and settings controls. launch()
 * builds the activity and waits until both adapters hold data and showAnimeStyles is set, so list
 * taps find laid-out items. Tests that need other starting conditions build the controller
 * themselves, and tearDown destroys a controller only when one was built.
 */
package com.prirara.alledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ModelAdapter;
import app.adapter.StyleAdapter;
import app.core.JsonCache;
import app.prompts.PromptList;

import com.diverser.ai.R;
import com.prirara.alledor.models.ModelItemModel;
import com.prirara.alledor.models.StyleItemModel;
import com.prirara.alledor.models.StyleModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import rxhttp.RxHttpPlugins;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        TestEnv.init(app);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestEnv.reset();
    }

    private void launch() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Tapping before these conditions hold would find no items in the lists.
        TestEnv.waitFor(() -> !home.styleAdapter.getData().isEmpty() && !home.modelAdapter.getData().isEmpty()
                && home.showAnimeStyles);
    }

    /** Taps the item at position of the list with this id, once the list has laid it out. */
    private void tapItem(int listId, int position) {
        RecyclerView list = home.findViewById(listId);
        // findViewHolderForAdapterPosition returns null until the list has laid out that position,
        // so the tap waits for it.
        TestEnv.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Looks a model up by type instead of a fixed position, so the tests don't depend on the order
     * the models come back in; a missing type fails with its number.
     */
    private int positionOfModelType(int type) {
        for (int i = 0; i < home.modelAdapter.getData().size(); i++) {
            if (((ModelItemModel) home.modelAdapter.getData().get(i)).getType() == type) {
                return i;
            }
        }
        throw new AssertionError("no model of type " + type);
    }

    private boolean shown(int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pickModelAndStyleThenTypePromptEnablesCreate() {
        launch();
        View create = home.findViewById(R.id.ll_bottom_create);
        // Create starts disabled because the prompt is still empty.
        assertFalse(create.isEnabled());

        tapItem(R.id.model_list, positionOfModelType(1));
        assertEquals(1, home.selectedModel.getType());
        // Position 1 of the style list is expected to hold the "3D Objects" entry from the
        // server's data.
        tapItem(R.id.style_list, 1);
        assertEquals("3D Objects", home.primaryStyle.getTitle());

        EditText prompt = home.findViewById(R.id.et_prompt);
        prompt.setText("a red fox in the snow");
        assertTrue(create.isEnabled());
        // Typing also marks the field as selected.
        assertTrue(prompt.isSelected());
        // Whitespace-only text disables create again, so enabling it depends on trimmed text.
        prompt.setText("   ");
        assertFalse(create.isEnabled());
    }

    @Test
    public void modelTypeDecidesWhichStyleListShows() {
        launch();
        // Type 2 shows the anime list and the style title, type 3 hides all style views, and type
        // 1 shows the main style list and the title.
        tapItem(R.id.model_list, positionOfModelType(2));
        assertTrue(shown(R.id.anime_style_list));
        assertTrue(shown(R.id.tv_style));
        assertFalse(shown(R.id.style_list));

        tapItem(R.id.model_list, positionOfModelType(3));
        assertFalse(shown(R.id.anime_style_list));
        assertFalse(shown(R.id.style_list));
        assertFalse(shown(R.id.tv_style));

        tapItem(R.id.model_list, positionOfModelType(1));
        assertFalse(shown(R.id.anime_style_list));
        assertTrue(shown(R.id.style_list));
        assertTrue(shown(R.id.tv_style));
    }

    @Test
    public void tappingAStyleAgainDeselectsItAndEachListSetsItsOwnStyle() {
        launch();
        // The first tap stores the very same object as primaryStyle (checked with assertSame), and
        // the second tap on it clears the selection to null.
        tapItem(R.id.style_list, 2);
        StyleModel picked = (StyleModel) home.styleAdapter.getData().get(2);
        assertSame(picked, home.primaryStyle);
        tapItem(R.id.style_list, 2);
        assertNull(home.primaryStyle);

        tapItem(R.id.model_list, positionOfModelType(2));
        // A pick from the anime list sets only secondaryStyle and leaves primaryStyle null.
        tapItem(R.id.anime_style_list, 0);
        assertSame(home.animeStyleAdapter.getData().get(0), home.secondaryStyle);
        assertNull(home.primaryStyle);
    }

    @Test
    public void clearIsIgnoredWithin500msOfTheLastClear() {
        launch();
        EditText prompt = home.findViewById(R.id.et_prompt);
        prompt.setText("first");
        home.findViewById(R.id.iv_clear).performClick();
        assertEquals("", prompt.getText().toString());
        prompt.setText("second");
        // This second clear runs well within 500 ms of the first, so it is ignored and the text
        // stays.
        home.findViewById(R.id.iv_clear).performClick();
        assertEquals("second", prompt.getText().toString());
    }

    @Test
    public void cachedListsAreReadBeforeTheNetworkAndDownloadsAreCached() {
        // A single style is written to style.json before launch; the screen must show only that
        // one, so the cached style list is used ahead of the network's.
        StyleModel cached = new StyleModel();
        cached.setTitle("Cached Style");
        cached.setImgUrl("https://static.example/img/cached.png");
        cached.setType(101);
        StyleItemModel styles = new StyleItemModel();
        styles.setItems(Collections.singletonList(cached));
        JsonCache.write(app, "style.json", styles);

        launch();
        assertEquals(1, home.styleAdapter.getData().size());
        assertEquals("Cached Style", ((StyleModel) home.styleAdapter.getData().get(0)).getTitle());
        // the models came from the network and are cached now
        assertTrue(JsonCache.read(app, "models_new.json").contains("Realistic"));
        // an adapter made with a list lists it
        assertEquals(1, new StyleAdapter(styles.getItems(), false).getItemCount());
        // The server's model data is expected to hold four models.
        assertEquals(4, new ModelAdapter(home.modelAdapter.getData()).getItemCount());
    }

    @Test
    public void listsThatFailToDownloadHideTheSpinnerAndLeaveNoUnhandledError() throws Exception {
        // Collects any error that reaches RxJava's global handler; a list load whose error escaped
        // its subscriber would land here.
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        AtomicInteger failed = new AtomicInteger();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        // Every request throws, and each attempt is counted in failed.
        RxHttpPlugins.init(TestEnv.SERVER.client().newBuilder().addInterceptor(chain -> {
            failed.incrementAndGet();
            throw new IOException("offline");
        }).build());
        try {
            controller = Robolectric.buildActivity(HomeActivity.class).setup();
            home = controller.get();
            // Waits for at least three failed requests and for the spinner to hide; the 300 ms
            // sleep that follows gives late errors time to reach the handler before the list is
            // checked.
            TestEnv.waitFor(() -> failed.get() >= 3 && !shown(R.id.progress_loading));
            Thread.sleep(300);
            assertTrue(unhandled.isEmpty());
        } finally {
            // Restores the default handler so later tests are not affected.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void orientationInspireLongPressAndTheHistoryAndSettingsButtons() {
        launch();
        // The orientation choices are exclusive: picking vertical leaves square and horizontal
        // unselected.
        home.findViewById(R.id.ll_orientation_vertical).performClick();
        assertTrue(home.verticalOrientation.isSelected());
        assertFalse(home.squareOrientation.isSelected());
        assertFalse(home.horizontalOrientation.isSelected());

        home.findViewById(R.id.inspire).performClick();
        // Inspire must fill the prompt with one of the entries in PromptList.prompts.
        assertTrue(PromptList.prompts.contains(((EditText) home.findViewById(R.id.et_prompt)).getText().toString()));

        home.findViewById(R.id.et_prompt).performLongClick();
        // A long press must make the prompt text selectable.
        assertTrue(((EditText) home.findViewById(R.id.et_prompt)).isTextSelectable());

        home.findViewById(R.id.ll_history).performClick();
        Intent history = shadowOf(home).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        home.findViewById(R.id.iv_settings).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen is built from the intent home started, and calling
        // onOptionsItemSelected with the up id must close it.
        SettingActivity settingScreen = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        settingScreen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settingScreen.isFinishing());
    }
}
