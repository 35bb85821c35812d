package app.prompts;

import android.view.View;

import com.prirara.alledor.HomeActivity;
import com.prirara.alledor.app.App;

/**
 * Subscribers start generation right away; others get the limit dialog.
 */
public class OptionsClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public OptionsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (App.instance.hasSubscription()) {
            activity.startGeneration();
        } else {
            // Shows the limit dialog with the tag "opt" through a fragment transaction
            b.k.a.c_2 dialog = new DailyLimitDialogFragment();
            b.k.a.j_2 fragmentManager = activity.p();
            // These flags are set before the transaction is committed so the dialog is shown as a
            // dialog and not added as an embedded view.
            dialog.g0 = false;
            dialog.h0 = true;
            b.k.a.a transaction = new b.k.a.a((b.k.a.k_2) fragmentManager);
            transaction.b(dialog, "opt");
            // A normal commit, not one that allows state loss.
            transaction.e(false);
        }
    }
}
