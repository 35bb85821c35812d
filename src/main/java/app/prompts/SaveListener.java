package app.prompts;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.diverser.ai.R;
import com.huxq17.download.core.DownloadListener;
import com.prirara.alledor.ArtResultActivity;

import java.io.File;

/**
 * Download listener of the result screen's save button: on success the saved image is announced
 * to the media scanner and the user told; on failure a toast; both hide the loading dialog.
 */
public class SaveListener extends DownloadListener {

    public final ArtResultActivity activity;
    public final String imagePath;

    /**
     * imagePath must name the file the download writes, since the success path scans that path.
     */
    public SaveListener(ArtResultActivity activity, String imagePath) {
        super();
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onFailed() {
        Toast.makeText(activity, R.string.str_download_image_fail, Toast.LENGTH_SHORT).show();
        // Hidden on both paths, so a failed save does not leave the dialog up.
        ArtResultActivity.hideLoadingDialog(activity);
    }

    @Override
    public void onSuccess() {
        // Asks the media scanner to index the saved file so it shows up in galleries.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
        Toast.makeText(activity, R.string.str_image_saved, Toast.LENGTH_SHORT).show();
        ArtResultActivity.hideLoadingDialog(activity);
    }
}
