/*
 * Click handler that, on any click of the view it is registered on, calls onBackPressed on the
 * StoreActivity given at construction.
 */
package app.prompts;

import android.view.View;

import com.prirara.alledor.StoreActivity;

public class BackButtonListener implements View.OnClickListener {
    public final StoreActivity storeActivity;

    public BackButtonListener(StoreActivity storeActivity) {
        this.storeActivity = storeActivity;
    }

    @Override
    public void onClick(View v) {
        storeActivity.onBackPressed();
    }
}
