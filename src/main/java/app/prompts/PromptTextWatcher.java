/*
 * Keeps the prompt's selected state and the create button in step with the prompt text. Only
 * afterTextChanged acts; the other two callbacks are empty.
 */
package app.prompts;

import kotlin.text.StringsKt;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.diverser.ai.R;
import com.prirara.alledor.HomeActivity;

public class PromptTextWatcher implements TextWatcher {

    public final HomeActivity activity;

    public PromptTextWatcher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Marks the prompt and enables the create button only while the text passes the isBlank check.
     */
    @Override
    public void afterTextChanged(Editable s) {
        EditText promptView = activity.findViewById(R.id.et_prompt);
        // StringsKt.isBlank is true for empty or whitespace-only text. So "  " leaves the prompt
        // unselected and the button disabled, while " a" selects and enables both. A null Editable
        // counts as blank.
        promptView.setSelected(s != null && !StringsKt.isBlank(s));
        activity.findViewById(R.id.ll_bottom_create).setEnabled(s != null && !StringsKt.isBlank(s));
    }
}
