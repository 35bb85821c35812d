/*
 * Drives HomeActivity's generation flow under Robolectric and checks how it ends. A paid run must
 * store exactly one gallery row and open ArtResultActivity with that same row. A blank prompt and
 * a missing network must stop the flow before any dialog appears. A failed task, a failed task
 * request and a success with no result must all end with the wait-too-long toast and nothing
 * stored. A result that arrives during a rewarded ad must wait for the ad to close. Each test gets
 * a fresh, fully set-up activity after TestEnv.init, and background work is awaited through
 * TestEnv.waitFor conditions.
 */
package com.prirara.alledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import ad.event.RewardedShownEvent;
import ad.event.RewardedClosedEvent;

import app.billing.BillingManager;
import app.event.StartGenerationEvent;
import app.gallery.GalleryLoader;
import app.gallery.LoadTimestamp;

import com.diverser.ai.R;
import com.prirara.alledor.db.MyGallery;
import com.prirara.alledor.models.ResultModel;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import rxhttp.RxHttpPlugins;

/**
 * Create -> token -> translation -> task -> polling -> stored row -> result screen, against the
 * local stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GenerationTest {

    /**
     * The exact toast text that every failure path here is expected to show; it is compared with
     * equals, so any change to the wording breaks waitForFailure.
     */
    private static final String WAIT_TOAST = "Wait time too long, please try later";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        TestEnv.init(app);
        // setup() runs create, start and resume, so views exist and click handlers are wired
        // before a test touches them.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    @After
    public void tearDown() {
        // The activity is torn down in lifecycle order before the shared test environment is
        // reset.
        controller.pause().stop().destroy();
        TestEnv.reset();
    }

    private void typePrompt(String text) {
        ((EditText) home.findViewById(R.id.et_prompt)).setText(text);
    }

    /**
     * Common ending for the failure tests: once the toast appears, the loading dialog must be
     * closed and no gallery row may have been written.
     */
    private void waitForFailure() {
        // The failure arrives asynchronously, so the toast is awaited rather than read at once.
        TestEnv.waitFor(() -> WAIT_TOAST.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.loadingDialog.isShowing());
        assertTrue(GalleryLoader.loadGalleries().isEmpty());
    }

    @Test
    public void paidUserCreatesArtAndTheResultScreenOpensWithTheStoredRow() throws Exception {
        // Sets the subscription flag directly on the singleton so this run goes through as a
        // paying user.
        BillingManager.getInstance().subscribed = true;
        // The padding checks trimming: both stored prompt fields are expected to hold the text
        // without its surrounding spaces.
        typePrompt("  a lighthouse at dusk ");
        // The horizontal choice is made here so the image size can be checked at the end.
        home.findViewById(R.id.ll_orientation_horizontal).performClick();
        home.findViewById(R.id.ll_bottom_create).performClick();
        // The dialog must already be showing when the click returns, before any network work has
        // finished.
        assertTrue(home.loadingDialog.isShowing());

        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        TestEnv.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ArtResultActivity.class.getName(), started.getComponent().getClassName());
        MyGallery shown = (MyGallery) started.getSerializableExtra("result");
        List<MyGallery> stored = GalleryLoader.loadGalleries();
        // Exactly one row must exist, and its id must match the row handed to the result screen.
        assertEquals(1, stored.size());
        assertEquals(shown.getId(), stored.get(0).getId());
        assertEquals("a lighthouse at dusk", stored.get(0).getPromptOrigin());
        assertEquals("a lighthouse at dusk", stored.get(0).getPrompt());
        // Only the prefix is checked, because the rest of the url depends on the task.
        assertTrue(stored.get(0).getUrl().startsWith("https://static.imagecdn.example/stable_diffusion/"));
        assertFalse(home.loadingDialog.isShowing());

        // the task was made at the horizontal size
        try (Response image = TestEnv.SERVER.client().newCall(new Request.Builder().url(shown.getUrl()).build()).execute()) {
            // The image is fetched through the server's own client; 768 by 512 are the width and
            // height expected for the horizontal choice.
            BufferedImage picture = ImageIO.read(image.body().byteStream());
            assertEquals(768, picture.getWidth());
            assertEquals(512, picture.getHeight());
        }
    }

    @Test
    public void blankPromptAndNoNetworkStopBeforeAnyRequest() {
        // A whitespace-only prompt counts as blank, and it is rejected before loadingDialog is
        // ever created, which is why the field is null rather than just hidden.
        typePrompt("   ");
        EventBus.getDefault().post(new StartGenerationEvent());
        assertEquals(app.getString(R.string.str_prompt_not_empty), ShadowToast.getTextOfLatestToast());
        assertNull(home.loadingDialog);

        typePrompt("a cat");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen's connectivity check report offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // a second start within 500 ms is dropped by the double-tap guard
        EventBus.getDefault().post(new StartGenerationEvent());
        // The toast is still the blank-prompt one, which shows that the second post did nothing at
        // all, not even the network check.
        assertEquals(app.getString(R.string.str_prompt_not_empty), ShadowToast.getTextOfLatestToast());
        // Zeroing the guard's last-start time lets the next post count as a new start.
        LoadTimestamp.timestamp = 0;
        EventBus.getDefault().post(new StartGenerationEvent());
        assertEquals(app.getString(R.string.str_no_network), ShadowToast.getTextOfLatestToast());
        assertNull(home.loadingDialog);
    }

    @Test
    public void failedTaskClosesTheDialogAndTellsTheUser() {
        // The server will fail the next task; startGeneration is called directly, which bypasses
        // the create button and its enabled state.
        TestEnv.SERVER.failNextTask();
        typePrompt("a failing task");
        home.startGeneration();
        waitForFailure();
    }

    @Test
    public void taskRequestThatFailsIsAFailure() {
        // Every request passes through unchanged except the task request, which throws, so the
        // failure is raised at task creation.
        RxHttpPlugins.init(TestEnv.SERVER.client().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().equals("/task_id")) {
                throw new IOException("task server down");
            }
            return chain.proceed(chain.request());
        }).build());
        typePrompt("a task server that is down");
        home.startGeneration();
        waitForFailure();
    }

    @Test
    public void subscribingOffTheMainThreadReturnsWhenTheScopeCallbackThrows() {
        // Swallows errors that RxJava would route to its global handler, so a throw from the
        // lifecycle cannot fail the test that way; the finally block restores the default handler.
        RxJavaPlugins.setErrorHandler(e -> { });
        // Both observer methods throw, so registering or removing the scope fails, while the
        // reported state stays RESUMED.
        Lifecycle broken = new Lifecycle() {
            @Override
            public void addObserver(LifecycleObserver observer) {
                throw new IllegalStateException("broken lifecycle");
            }

            @Override
            public void removeObserver(LifecycleObserver observer) {
                throw new IllegalStateException("broken lifecycle");
            }

            @Override
            public State getCurrentState() {
                return State.RESUMED;
            }
        };
        LifecycleOwner owner = () -> broken;
        // The subscription is made off the main thread; the test passes only if this thread
        // finishes, meaning subscribe returned despite the throwing scope.
        Thread subscriber = new Thread(() -> Observable.just(1).to(RxLife.asOnMain(owner)).subscribe(v -> { }, e -> { }));
        // A daemon thread cannot keep the JVM alive if it hangs.
        subscriber.setDaemon(true);
        try {
            subscriber.start();
            TestEnv.waitFor(() -> !subscriber.isAlive());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void successWithoutAResultIsAFailure() {
        // The server reports success but with an empty result, and this must still be treated as a
        // failure.
        TestEnv.SERVER.emptyNextResult();
        typePrompt("an empty result");
        home.startGeneration();
        waitForFailure();
    }

    @Test
    public void resultThatComesBeforeTheAdClosesOpensWhenTheAdCloses() {
        // A result is built by hand with an id and one file name, and onResultReady is called
        // directly, so no network is involved.
        ResultModel result = new ResultModel();
        result.setId("task-1");
        result.getResult().add("task-1.png");
        // The rewarded ad is marked as showing first, so the screen has to hold the result back.
        EventBus.getDefault().post(new RewardedShownEvent());
        home.onResultReady(result, new StringBuilder("a kite"), "a kite");
        // While the ad shows, the row is already stored but no activity has been started.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(1, GalleryLoader.loadGalleries().size());

        EventBus.getDefault().post(new RewardedClosedEvent());
        // Closing the ad opens the held result; the null that follows shows it is opened only
        // once.
        MyGallery shown = (MyGallery) shadowOf(home).getNextStartedActivity().getSerializableExtra("result");
        assertEquals("a kite", shown.getPromptOrigin());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
