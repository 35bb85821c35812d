/*
 * On a long press, makes the prompt EditText's text selectable.
 */
package app.prompts;

import android.view.View;
import android.widget.EditText;

import com.diverser.ai.R;
import com.prirara.alledor.HomeActivity;

public class PromptLongClickListener implements View.OnLongClickListener {

    public final HomeActivity activity;

    public PromptLongClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        EditText promptView = activity.findViewById(R.id.et_prompt);
        promptView.setTextIsSelectable(true);
        // Returning false leaves the long click unconsumed, so the view's own long-press handling
        // still runs.
        return false;
    }
}
