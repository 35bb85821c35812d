package app.prompts;

import com.prirara.alledor.models.StyleItemModel;

/**
 * Runs on the UI thread. A non-empty result sets showAnimeStyles and fills the adapter; an empty
 * one only clears the flag.
 */
public class ApplyStyleItemsRunnable implements Runnable {

    public final FetchAnimeStylesRunnable parent;
    public final StyleItemModel model;

    public ApplyStyleItemsRunnable(final FetchAnimeStylesRunnable parent, final StyleItemModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void run() {
        if (!model.getItems().isEmpty()) {
            parent.activity.showAnimeStyles = true;
            parent.activity.animeStyleAdapter.setList(model.getItems());
        } else {
            parent.activity.showAnimeStyles = false;
        }
    }
}
