/*
 * Shows one generated image passed in the intent under "result" and offers share, save and
 * set-as-wallpaper actions on it. The image is loaded with Glide while a progress bar shows, and a
 * failure reveals an error panel whose reload button repeats the load. Each action checks storage
 * permissions through EasyPermissions. If they are held, it builds a file name from the prompt,
 * shows the loading dialog and downloads the image with Pump to a path under StoragePaths. A
 * per-action listener (ArtResultShareTask, SaveListener, WallpaperListener) receives the download
 * result. The gallery field set in onCreate is what all three actions read.
 */
package com.prirara.alledor;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huxq17.download.Pump;
import com.huxq17.download.core.DownloadRequest;

import app.prompts.ArtResultShareTask;
import app.prompts.ImageReadyRunnable;
import app.prompts.SaveListener;
import app.prompts.WallpaperListener;
import app.storage.StoragePaths;

import com.diverser.ai.R;
import com.prirara.alledor.db.MyGallery;
import com.prirara.alledor.loading.LoadingDialog;

import kotlin.text.StringsKt;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.Serializable;

public class ArtResultActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any button listener is attached, so the click methods only run
     * once it holds the received entry.
     */
    public MyGallery gallery;
    /**
     * Created lazily by showLoadingDialog and then reused for every later action;
     * hideLoadingDialog dismisses it.
     */
    public LoadingDialog loadingDialog;

    public static final int DEFAULT_VALUE = 0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_result);
        Intent intent = getIntent();
        // Without this extra the method returns early, leaving the layout shown with no image load
        // and no click handlers attached.
        Serializable extra = intent.getSerializableExtra("result");
        if (extra == null) {
            return;
        }
        // The cast throws ClassCastException if the extra is some other Serializable type.
        MyGallery result = (MyGallery) extra;

        loadImage(result.getUrl());

        gallery = result;

        AppCompatTextView tvResultTitle = findViewById(R.id.tv_result_title);
        tvResultTitle.setText(result.getPromptOrigin());

        AppCompatImageView ivClose = findViewById(R.id.result_iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        AppCompatButton btnReLoad = findViewById(R.id.btn_reload);
        btnReLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the same URL; loadImage itself hides the error panel and shows the
                // progress bar again before the new request.
                loadImage(result.getUrl());
            }
        });

        AppCompatImageButton refresh = findViewById(R.id.result_iv_refresh);
        AppCompatImageButton download = findViewById(R.id.btn_download);
        AppCompatImageButton share = findViewById(R.id.btn_share);
        // Closes the screen the same way the close icon does, through onBackPressed.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClicked(ArtResultActivity.this);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClicked(ArtResultActivity.this);
            }
        });

        AppCompatButton setWallpaper = findViewById(R.id.result_iv_wallpaper);

        setWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWallpaperClicked(ArtResultActivity.this);
            }
        });

    }


    /**
     * Reports RESULT_OK to the caller before AppExit decides how to leave.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        AppExit.handleBack(this);
    }


    /**
     * Shows the progress bar and hides the error panel, then starts a Glide load of the URL into
     * the image view. On success it posts an ImageReadyRunnable to the UI thread; on failure it
     * hides the progress bar and shows the error panel. Both callbacks skip view changes once the
     * activity is finishing or destroyed, since Glide may report after the screen has gone.
     */
    public final void loadImage(String url) {
        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        LinearLayoutCompat errorLl = findViewById(R.id.ll_error);
        errorLl.setVisibility(View.GONE);
        ImageView imageView = findViewById(R.id.result_view_image);
        RequestListener listener = new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                if (isFinishing() || isDestroyed()) {
                } else {
                    runOnUiThread(new ImageReadyRunnable(ArtResultActivity.this));
                }
                // Returning false lets Glide go on and put the resource into the image view
                // itself.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                if (isFinishing() || isDestroyed()) {
                } else {
                    progressBar.setVisibility(View.GONE);
                    errorLl.setVisibility(View.VISIBLE);
                }
                // False lets Glide carry out its own failure handling for the target as well.
                return false;
            }
        };
        RequestBuilder load = Glide.with(this).load(url);
        // this listener replaces any listeners set before
        load.listener(listener);
        load.into(imageView);
    }


    /**
     * EasyPermissions calls this method again once every permission asked for with request code 3
     * is granted, so this code must match the one passed to requestPermissions below.
     */
    @AfterPermissionGranted(3)
    private void clickShare() {
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {
            String fileName = gallery.getPromptOrigin();
            String url = gallery.getUrl();
            // Spaces and path separators become underscores, so the prompt "red cat/dog" gives
            // "red_cat_dog". Names longer than 128 characters are cut to 128 before ".png" is
            // added, giving at most 132 characters.
            fileName = StringsKt.replace(StringsKt.replace(fileName, " ", "_", false), File.separator, "_", false);
            if (fileName.length() > 128) {
                fileName = fileName.substring(0, 128);
            }
            fileName += ".png";
            // The path depends only on the prompt, so the same prompt always maps to the same
            // file, for every action.
            String PATH = StoragePaths.getStoragePath() + File.separator + fileName;
            showLoadingDialog();
            // download the image to PATH; the listener handles the result
            DownloadRequest.DownloadGenerator request = Pump.newRequest(url, PATH);
            request.listener(new ArtResultShareTask(this, PATH));
            // Downloads with three threads and up to three retries spaced by the 200 value given
            // to Pump.
            request.threadNum(3);
            request.setRetry(3, 200);
            request.submit();
        } else {
            // Ask permission to write Storage.
            EasyPermissions.requestPermissions(this, "", 3, PERMISSIONS_STORAGE);
        }
    }

    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so it can be called
     * whatever the dialog's state.
     */
    public static void hideLoadingDialog(ArtResultActivity activity) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    /**
     * Static entry point that reaches the private clickShare from the click listener.
     */
    public static void onShareClicked(ArtResultActivity activity) {
        activity.clickShare();
    }

    /**
     * Same flow as clickShare, but with request code 2 and a SaveListener receiving the download.
     */
    @AfterPermissionGranted(2)
    private void clickDownload() {
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {
            String fileName = gallery.getPromptOrigin();
            String url = gallery.getUrl();
            fileName = StringsKt.replace(StringsKt.replace(fileName, " ", "_", false), File.separator, "_", false);
            if (fileName.length() > 128) {
                fileName = fileName.substring(0, 128);
            }
            fileName += ".png";
            String PATH = StoragePaths.getStoragePath() + File.separator + fileName;
            showLoadingDialog();
            // download the image to PATH; the listener handles the result
            DownloadRequest.DownloadGenerator request = Pump.newRequest(url, PATH);
            request.listener(new SaveListener(this, PATH));
            request.threadNum(3);
            request.setRetry(3, 200);
            request.submit();
        } else {
            // Ask permission to write Storage.
            EasyPermissions.requestPermissions(this, "", 2, PERMISSIONS_STORAGE);
        }
    }
    /**
     * Same flow again, with request code 4 and a WallpaperListener receiving the download.
     */
    @AfterPermissionGranted(4)
    private void clickSetWallpaper() {
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {
            String fileName = gallery.getPromptOrigin();
            String url = gallery.getUrl();
            fileName = StringsKt.replace(StringsKt.replace(fileName, " ", "_", false), File.separator, "_", false);
            if (fileName.length() > 128) {
                fileName = fileName.substring(0, 128);
            }
            fileName += ".png";
            String PATH = StoragePaths.getStoragePath() + File.separator + fileName;
            showLoadingDialog();
            // download the image to PATH; the listener handles the result
            DownloadRequest.DownloadGenerator request = Pump.newRequest(url, PATH);
            request.listener(new WallpaperListener(this, PATH));
            request.threadNum(3);
            request.setRetry(3, 200);
            request.submit();
        } else {
            // Ask permission to write Storage.
            EasyPermissions.requestPermissions(this, "", 4, PERMISSIONS_STORAGE);
        }
    }

    public static void onDownloadClicked(ArtResultActivity activity) {
        activity.clickDownload();
    }
    public static void onWallpaperClicked(ArtResultActivity activity) {
        activity.clickSetWallpaper();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
