/*
 * Runs on the UI thread after LoadModelsRunnable has a model list. It removes the first item whose
 * title contains "++", shows the select-model label and hands the list to modelAdapter. An empty
 * list only hides the label and leaves the adapter untouched.
 */
package app.prompts;

import android.view.View;

import com.diverser.ai.R;
import com.prirara.alledor.models.ModelItemModel;
import com.prirara.alledor.models.MyModel;

public class ApplyModelsRunnable implements Runnable {

    public final LoadModelsRunnable parent;
    public final MyModel model;

    public ApplyModelsRunnable(final LoadModelsRunnable parent, final MyModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void run() {
        if (!model.getItems().isEmpty()) {
            for (ModelItemModel item : model.getItems()) {
                // Only the first matching item is removed. The break stops the loop right after
                // the list it walks has changed. Emptiness was tested before the removal, so a
                // list holding one "++" item still shows the label and gives the adapter an empty
                // list.
                if (item.getTitle().contains("++")) {
                    model.getItems().remove(item);
                    break;
                }
            }
            parent.activity.findViewById(R.id.tv_select_model).setVisibility(View.VISIBLE);
            parent.activity.modelAdapter.setList(model.getItems());
        } else {
            parent.activity.findViewById(R.id.tv_select_model).setVisibility(View.GONE);
        }
    }
}
