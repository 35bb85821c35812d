/*
 * Drives ArtResultActivity with a MyGallery extra and checks each user action end to end. Each
 * screen opened is added to controllers, so tearDown destroys it before TestEnv.reset. Download,
 * share and wallpaper each show the loading dialog, download into a file named after the prompt in
 * the files directory, and end in a toast or a started chooser. Without storage permissions they
 * request them with a per-action code instead, and the grant callback then runs the action. A
 * local task server, reached through TestEnv.SERVER's client, drives the case where the image
 * first fails and then reloads.
 */
package com.prirara.alledor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.diverser.ai.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huxq17.download.android.ViewLifecycleHandler;
import com.prirara.alledor.db.MyGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.LocalServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

/** The result screen: the image, its exits, and download, share and wallpaper with their permissions. */
@RunWith(RobolectricTestRunner.class)
public class ArtResultActivityTest {

    /**
     * In these tests, loads and downloads succeed for this URL.
     */
    private static final String OK_URL = "https://static.example/img/x.png";
    /**
     * Every action on this URL ends in the download-failure toast.
     */
    private static final String MISSING_URL = "https://static.example/missing.png";
    /**
     * Granted before any action that writes the image file.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each activity opened is tracked here so that tearDown can destroy it.
     */
    private final List<ActivityController<ArtResultActivity>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        TestEnv.init(app);
    }

    @After
    public void tearDown() {
        for (ActivityController<ArtResultActivity> c : controllers) {
            c.pause().stop().destroy();
        }
        TestEnv.reset();
    }

    private ArtResultActivity open(String prompt, String url) {
        Intent intent = new Intent(app, ArtResultActivity.class);
        // A null url leaves the result extra out entirely, which is the case covered by
        // withoutResultExtraAttachesNothing.
        if (url != null) {
            intent.putExtra("result", new MyGallery(1L, "m", prompt, prompt, url, null, "u", null, 1L));
        }
        ActivityController<ArtResultActivity> c = Robolectric.buildActivity(ArtResultActivity.class, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Clicks the button, checks the loading dialog shows, and waits until the listener hid it. */
    private static void clickAndWaitForDialog(ArtResultActivity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        // The dialog must already be showing when the click returns, before the download listener
        // hides it.
        assertTrue(activity.loadingDialog.isShowing());
        TestEnv.waitFor(() -> !activity.loadingDialog.isShowing());
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private File fileFor(String name) {
        return new File(app.getFilesDir(), name);
    }

    @Test
    public void showsImageAndSavesDownloadUnderPromptName() {
        shadowOf(app).grantPermissions(STORAGE);
        ArtResultActivity activity = open("a red cat", OK_URL);
        ImageView image = activity.findViewById(R.id.result_view_image);
        TestEnv.waitFor(() -> visibility(activity, R.id.progressBar) == View.GONE);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, visibility(activity, R.id.ll_error));

        clickAndWaitForDialog(activity, R.id.btn_download);
        assertEquals(app.getString(R.string.str_image_saved), ShadowToast.getTextOfLatestToast());
        // The spaces in "a red cat" become underscores, giving a_red_cat.png.
        assertTrue(fileFor("a_red_cat.png").length() > 0);

        // the download observer lets go of the screen when it is destroyed
        activity.getLifecycle().addObserver(new ViewLifecycleHandler.DownloadListenerObserver());
        controllers.remove(0).pause().stop().destroy();
    }

    @Test
    public void closeRefreshAndBackLeaveWithResultOk() {
        // Here 0 is not a view id; it selects the back-press path.
        for (int id : new int[] {R.id.result_iv_close, R.id.result_iv_refresh, 0}) {
            ArtResultActivity activity = open("p", OK_URL);
            if (id == 0) {
                activity.onBackPressed();
            } else {
                assertTrue(activity.findViewById(id).performClick());
            }
            assertTrue(activity.isFinishing());
            // Close, refresh and back all set RESULT_OK before finishing.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
    }

    /** Posts a form to the local task server and returns its JSON answer. */
    private static JsonObject post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // fields must come as name, value pairs; an odd count throws at the last name.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url("https://task.example" + path).post(form.build()).build();
        // try-with-resources closes the response once its body has been read.
        try (Response response = TestEnv.SERVER.client().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void loadFailureShowsErrorAndReloadRetriesTheUrlCleanly() throws Exception {
        // The token is the hex MD5 of the time field, "1", followed by the server's salt.
        String token = HexFormat.of().formatHex(MessageDigest.getInstance("MD5")
                .digest(("1" + LocalServer.TOKEN_SALT).getBytes(StandardCharsets.UTF_8)));
        String id = post("/task_id", "time", "1", "token", token, "prompt", "p").get("task_id").getAsString();
        ArtResultActivity activity = open("p", "https://static.imagecdn.example/stable_diffusion/" + id + ".png");
        // The image for a fresh task fails to load at first, so the error view appears and the
        // spinner goes.
        TestEnv.waitFor(() -> visibility(activity, R.id.ll_error) == View.VISIBLE);
        assertEquals(View.GONE, visibility(activity, R.id.progressBar));

        // The first poll's answer is ignored; the second must report SUCCESS.
        post("/task_result", "task_id", id);
        assertEquals("SUCCESS", post("/task_result", "task_id", id).get("status").getAsString());
        assertTrue(activity.findViewById(R.id.btn_reload).performClick());
        // Reload shows the spinner and hides the error at once, before the image arrives.
        assertEquals(View.VISIBLE, visibility(activity, R.id.progressBar));
        assertEquals(View.GONE, visibility(activity, R.id.ll_error));
        TestEnv.waitFor(() -> visibility(activity, R.id.progressBar) == View.GONE);
        assertEquals(View.GONE, visibility(activity, R.id.ll_error));
        assertTrue(((ImageView) activity.findViewById(R.id.result_view_image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void shareOpensChooserWithTheDownloadedImage() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        ArtResultActivity activity = open("a red cat", OK_URL);
        clickAndWaitForDialog(activity, R.id.btn_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The shared stream must read back the same bytes as the saved file.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(fileFor("a_red_cat.png").toPath()), in.readAllBytes());
        }
    }

    @Test
    public void wallpaperIsSetFromTheDownloadedImage() {
        shadowOf(app).grantPermissions(STORAGE);
        ArtResultActivity activity = open("a red cat", OK_URL);
        clickAndWaitForDialog(activity, R.id.result_iv_wallpaper);

        assertEquals(app.getString(R.string.str_wallpaper_set), ShadowToast.getTextOfLatestToast());
        // ShadowWallpaperManager keeps the bitmap passed to setBitmap, so its width of 64 is read
        // back here.
        assertEquals(64, shadowOf(WallpaperManager.getInstance(app))
                .getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void failedDownloadTellsUserInEveryAction() {
        shadowOf(app).grantPermissions(STORAGE);
        ArtResultActivity activity = open("a red cat", MISSING_URL);
        for (int id : new int[] {R.id.btn_download, R.id.btn_share, R.id.result_iv_wallpaper}) {
            int toasts = ShadowToast.shownToastCount();
            clickAndWaitForDialog(activity, id);
            // Each action adds exactly one toast, and that toast is the failure text.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.str_download_image_fail), ShadowToast.getTextOfLatestToast());
        }
        // After the failures, no chooser was started and no image file was left behind.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(fileFor("a_red_cat.png").exists());
    }

    @Test
    public void withoutPermissionsAsksWithMethodCodeAndGrantRunsIt() {
        ArtResultActivity activity = open("a red cat", OK_URL);
        int[] ids = {R.id.btn_download, R.id.btn_share, R.id.result_iv_wallpaper};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(activity.findViewById(ids[i]).performClick());
            // Request codes run per action: download 2, share 3, wallpaper 4.
            assertEquals(i + 2, shadowOf(activity).getLastRequestedPermission().requestCode);
            // A null dialog shows that none of the actions started without permission.
            assertNull(activity.loadingDialog);
        }

        shadowOf(app).grantPermissions(STORAGE);
        // Each 0 equals PackageManager.PERMISSION_GRANTED, one for each STORAGE permission.
        int[] granted = {0, 0};
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops the permission requests
        }
        // Feeding back each code runs its action: 2 saves, 3 opens the chooser, 4 sets the
        // wallpaper.
        activity.onRequestPermissionsResult(2, STORAGE, granted);
        TestEnv.waitFor(() -> app.getString(R.string.str_image_saved).equals(ShadowToast.getTextOfLatestToast()));
        activity.onRequestPermissionsResult(3, STORAGE, granted);
        TestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onRequestPermissionsResult(4, STORAGE, granted);
        TestEnv.waitFor(() -> app.getString(R.string.str_wallpaper_set).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void longPromptNameIsCutTo128CharactersInEveryAction() {
        shadowOf(app).grantPermissions(STORAGE);
        String prompt = "a cat ".repeat(40);
        ArtResultActivity activity = open(prompt, OK_URL);
        for (int id : new int[] {R.id.btn_download, R.id.btn_share, R.id.result_iv_wallpaper}) {
            clickAndWaitForDialog(activity, id);
        }
        // The prompt is 240 characters, which becomes 21 copies of "a_cat_" plus "a_" at the 128
        // cut, and then ".png".
        String name = prompt.replace(' ', '_').substring(0, 128) + ".png";
        // All three actions reuse that single file.
        assertEquals(List.of(name), List.of(app.getFilesDir().list((dir, n) -> n.endsWith(".png"))));
    }

    @Test
    public void withoutResultExtraAttachesNothing() {
        ArtResultActivity activity = open(null, null);
        assertNull(activity.gallery);
        for (int id : new int[] {R.id.result_iv_close, R.id.result_iv_refresh, R.id.btn_reload,
                R.id.btn_download, R.id.btn_share, R.id.result_iv_wallpaper}) {
            // performClick returns false on every button, so none of them got a click listener.
            assertFalse(activity.findViewById(id).performClick());
        }
        assertFalse(activity.isFinishing());
    }
}
