package com.prirara.alledor.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.diverser.ai.R;

/**
 * Small dialog with a spinner and a "Loading..." label, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    /**
     * Cancelable stays at the Dialog default, so back can dismiss it while a request runs.
     */
    public LoadingDialog(Context context) {
        super(context);
        // Must be requested before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
    }
}
