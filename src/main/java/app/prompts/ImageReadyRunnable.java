package app.prompts;

import android.view.View;

import com.diverser.ai.R;
import com.prirara.alledor.ArtResultActivity;

/**
 * Hides the result screen's spinner once the image is in.
 */
public class ImageReadyRunnable implements Runnable {

    public final ArtResultActivity activity;

    public ImageReadyRunnable(ArtResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Changes a view, so it must run on the main thread; GONE also frees the spinner's layout
     * space.
     */
    @Override
    public void run() {
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
    }
}
