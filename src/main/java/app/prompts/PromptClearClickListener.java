/*
 * Clears the prompt text, debounced by LoadTimestamp.timestamp, a static time that other code can
 * also update. A click within 500 ms of the last accepted one is ignored.
 */
package app.prompts;

import android.view.View;
import android.widget.EditText;

import com.diverser.ai.R;
import com.prirara.alledor.HomeActivity;

import app.gallery.LoadTimestamp;

public class PromptClearClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public PromptClearClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Example: accepted at 1000 ms, a click at 1400 gives 400 and returns, a click at 1600
        // gives 600 and clears. Exactly 500 is still ignored.
        if (now - LoadTimestamp.timestamp > 500) {
            LoadTimestamp.timestamp = now;
        } else {
            return;
        }
        EditText promptView = activity.findViewById(R.id.et_prompt);
        promptView.setText("");
    }
}
