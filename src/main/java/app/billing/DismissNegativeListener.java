/*
 * Click handler that closes the dialog it was built with; the manager argument is accepted but not
 * kept.
 */
package app.billing;

import android.app.Dialog;
import android.view.View;

public class DismissNegativeListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissNegativeListener(BillingManager manager, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
