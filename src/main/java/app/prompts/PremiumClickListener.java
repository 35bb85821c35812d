/*
 * Opens StoreActivity from the daily-limit dialog. The intent is built from the dialog's context
 * and started by the fragment. This click does not dismiss the dialog.
 */
package app.prompts;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prirara.alledor.StoreActivity;

public class PremiumClickListener implements View.OnClickListener {
    public final DailyLimitDialogFragment dialog;

    public PremiumClickListener(final DailyLimitDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        Fragment fragment = this.dialog;
        Intent intent = new Intent(this.dialog.getContext(), StoreActivity.class);
        fragment.startActivity(intent);
    }
}
