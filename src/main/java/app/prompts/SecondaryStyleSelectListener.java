/*
 * Bridges the anime style adapter's selection callback to the activity's secondary style field.
 */
package app.prompts;

import com.prirara.alledor.HomeActivity;
import com.prirara.alledor.models.StyleModel;

import app.adapter.StyleAdapter;

/**
 * Sets the secondary style, from the anime style list.
 */
public class SecondaryStyleSelectListener implements StyleAdapter.StyleSelectListener {

    public final HomeActivity activity;

    public SecondaryStyleSelectListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStyleSelected(int position, StyleModel style, boolean isSelected) {
        // isSelected false stores null and true stores the style. The position argument is not
        // used.
        activity.secondaryStyle = !isSelected ? null : style;
    }
}
