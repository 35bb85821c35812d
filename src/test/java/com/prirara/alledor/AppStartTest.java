/*
 * Boots the real App under Robolectric and checks what a clean install gets: the App singleton,
 * its DAO session, a billing client and no subscription. It then opens HomeActivity and waits
 * until the style, model and anime style lists are filled and the reward ad config is present.
 * When the app.start.print system property is true, it prints each list's titles.
 */
package com.prirara.alledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import app.ads.AdManager;
import app.billing.BillingManager;

import com.prirara.alledor.app.App;
import com.prirara.alledor.models.ModelItemModel;
import com.prirara.alledor.models.StyleModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The start: App from the manifest, HomeActivity as the launcher on a clean install. With
 * -Dapp.start.print=true (the README's start command) it prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        TestEnv.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestEnv.reset();
    }

    @Test
    public void launchShowsListsFromTheServer() {
        // App.instance, the gallery DAO and the billing client all exist before any activity is
        // built.
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(App.instance);
        assertNotNull(App.daoSession.getMyGalleryDao());
        assertNotNull(BillingManager.getInstance().billingClient);
        // A clean install starts with no subscription.
        assertFalse(app.hasSubscription());

        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Waiting for the reward key in adMap as well makes sure the ad config has arrived, not
        // only the lists.
        TestEnv.waitFor(() -> !home.styleAdapter.getData().isEmpty()
                && !home.modelAdapter.getData().isEmpty()
                && !home.animeStyleAdapter.getData().isEmpty()
                && AdManager.getInstance().adLoader.adMap.containsKey("KEY_AD_VIDEO_REWARD"));

        // the model whose title has "++" is dropped
        assertEquals(4, home.modelAdapter.getData().size());
        // Both flags are set once the home screen is up.
        assertTrue(home.showStyles);
        assertTrue(app.initStarted);

        // Boolean.getBoolean reads a system property, so ordinary runs print nothing.
        if (Boolean.getBoolean("app.start.print")) {
            // Each list gets its own line with every title in brackets, for example "  Styles: [A]
            // [B]".
            StringBuilder out = new StringBuilder("Home screen\n  Styles:");
            for (Object style : home.styleAdapter.getData()) {
                out.append(" [").append(((StyleModel) style).getTitle()).append(']');
            }
            out.append("\n  Models:");
            for (Object model : (List<?>) home.modelAdapter.getData()) {
                out.append(" [").append(((ModelItemModel) model).getTitle()).append(']');
            }
            out.append("\n  Anime styles:");
            for (Object style : home.animeStyleAdapter.getData()) {
                out.append(" [").append(((StyleModel) style).getTitle()).append(']');
            }
            System.out.println(out);
        }
    }
}
