/*
 * Handles the options button. A subscriber starts generation at once. Anyone else gets
 * DailyLimitDialogFragment, whose watch-ad and premium buttons decide what happens next.
 */
package app.prompts;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.view.View;

import com.prirara.alledor.HomeActivity;
import com.prirara.alledor.app.App;

public class OptionsClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public OptionsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No limit check happens here for subscribers; hasSubscription alone decides the branch.
        if (App.instance.hasSubscription()) {
            activity.startGeneration();
        } else {
            // Shows the limit dialog with the tag "opt" through a fragment transaction
            DialogFragment dialog = new DailyLimitDialogFragment();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            dialog.show(fragmentManager, "opt");
        }
    }
}
