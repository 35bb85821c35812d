// Stand-in for a start-up SDK's Initializer (the SDK is not available here): it only keeps the enabled flag.
package startup;

import android.content.Context;

public final class Initializer {

    private static final Initializer INSTANCE = new Initializer();

    private volatile boolean enabled;

    private Initializer() {
    }

    public static Initializer with(Context context) {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
