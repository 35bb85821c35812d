/*
 * Bridges the main style adapter's selection callback to the activity's primary style field.
 */
package app.prompts;

import com.prirara.alledor.HomeActivity;
import com.prirara.alledor.models.StyleModel;

import app.adapter.StyleAdapter;

/**
 * Sets the primary style, from the main style list.
 */
public class StyleSelectListener implements StyleAdapter.StyleSelectListener {

    public final HomeActivity activity;

    public StyleSelectListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStyleSelected(int position, StyleModel style, boolean isSelected) {
        // isSelected false stores null and true stores the style. The position argument is not
        // used.
        activity.primaryStyle = !isSelected ? null : style;
    }
}
