/*
 * Runs on the UI thread after LoadStylesRunnable has a style list. It toggles the style label and
 * fills styleAdapter.
 */
package app.prompts;

import android.view.View;

import com.diverser.ai.R;
import com.prirara.alledor.models.StyleItemModel;

public class ApplyStylesRunnable implements Runnable {

    public final LoadStylesRunnable parent;
    public final StyleItemModel model;

    public ApplyStylesRunnable(final LoadStylesRunnable parent, final StyleItemModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void run() {
        // showStyles reflects whether any styles exist; the spinner is hidden in both cases.
        if (!model.getItems().isEmpty()) {
            parent.activity.findViewById(R.id.tv_style).setVisibility(View.VISIBLE);
            parent.activity.styleAdapter.setList(model.getItems());
            parent.activity.showStyles = true;
        } else {
            parent.activity.findViewById(R.id.tv_style).setVisibility(View.GONE);
            parent.activity.showStyles = false;
        }
        // This hides the spinner after a result is applied. When the fetch fails, no result
        // arrives, so LoadStylesRunnable's error handler hides it instead.
        parent.activity.findViewById(R.id.progress_loading).setVisibility(View.GONE);
    }
}
