/*
 * Gives the prompt focus while a finger is down or moving. Any other action, such as up or cancel,
 * clears its focus and moves focus to the create button.
 */
package app.prompts;

import android.view.MotionEvent;
import android.view.View;

import com.diverser.ai.R;
import com.prirara.alledor.HomeActivity;

public class PromptTouchListener implements View.OnTouchListener {
    public final HomeActivity activity;

    public PromptTouchListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            v.requestFocusFromTouch();
        } else {
            v.clearFocus();
            activity.findViewById(R.id.ll_bottom_create).requestFocus();
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
