package com.prirara.alledor;

import android.app.Activity;

/**
 * Leaves a screen from its back handling.
 */
public final class AppExit {

    /**
     * Only finishes the given activity; the process and other screens are left as they are.
     */
    public static void handleBack(Activity activity) {
        activity.finish();
    }
}
