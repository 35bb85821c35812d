/*
 * Both callbacks run after the download library has finished with imagePath, so onSuccess can read
 * the file straight from disk. Each callback toasts exactly once and then closes the activity's
 * loading dialog.
 */
package app.prompts;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.diverser.ai.R;
import com.huxq17.download.core.DownloadListener;
import com.prirara.alledor.ArtResultActivity;

import java.io.IOException;

/**
 * Download listener of the result screen's wallpaper button: on success the image becomes the
 * wallpaper; a failed download or an unreadable image toasts; both hide the loading dialog.
 */
public class WallpaperListener extends DownloadListener {

    public final ArtResultActivity activity;
    public final String imagePath;

    public WallpaperListener(ArtResultActivity activity, String imagePath) {
        super();
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onFailed() {
        Toast.makeText(activity, R.string.str_download_image_fail, Toast.LENGTH_SHORT).show();
        ArtResultActivity.hideLoadingDialog(activity);
    }

    @Override
    public void onSuccess() {
        // decodeFile returns null rather than throwing when the file is missing or cannot be
        // decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        try {
            if (bitmap == null) {
                // Turning the null into an IOException lets it share the failure toast with
                // setBitmap's own IOException.
                throw new IOException("Unreadable image " + imagePath);
            }
            WallpaperManager.getInstance(activity).setBitmap(bitmap);
            Toast.makeText(activity, R.string.str_wallpaper_set, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(activity, R.string.str_download_image_fail, Toast.LENGTH_SHORT).show();
        }
        // This sits outside the try, so the dialog closes whether or not the wallpaper was set.
        ArtResultActivity.hideLoadingDialog(activity);
    }
}
