/*
 * Handles the task-id endpoint's reply. When it carries a non-blank task id, this starts result
 * polling through fetchTaskResult. It forwards the same timestamp and token that signed the task
 * request, and splits the size pair into width and height.
 */
package app.alledor.task;

import kotlin.text.StringsKt;

import com.prirara.alledor.models.TaskModel;

import io.reactivex.rxjava3.functions.Consumer;

public class TaskIdCallback implements Consumer<TaskModel> {
    public final GenerateActivity activity;
    public final String timestamp;
    public final String token;
    public final StringBuilder prompt;
    /**
     * Two-element array of width at index 0 and height at index 1, as TranslateTask sends them.
     */
    public final Integer[] size;
    public final int steps;
    public final int outputs;
    public final int styleType;
    public final int modelType;
    public final int modelSelectType;
    public final String originalPrompt;

    public TaskIdCallback(GenerateActivity activity,
                   String timestamp, String token, StringBuilder prompt, Integer[] size,
                   int steps, int outputs, int styleType, int modelType, int modelSelectType,
                   String originalPrompt) {
        this.activity = activity;
        this.timestamp = timestamp;
        this.token = token;
        this.prompt = prompt;
        this.size = size;
        this.steps = steps;
        this.outputs = outputs;
        this.styleType = styleType;
        this.modelType = modelType;
        this.modelSelectType = modelSelectType;
        this.originalPrompt = originalPrompt;
    }

    @Override
    public void accept(TaskModel taskModel) {
        // Blank means empty or only whitespace; such an id would give the result endpoint nothing
        // to look up, so the chain is reported as failed instead.
        if (!StringsKt.isBlank(taskModel.getTask_id())) {
            GenerateActivity.fetchTaskResult(activity, taskModel.getTask_id(), timestamp, token, prompt, size[0], size[1],
                    steps, outputs, styleType, modelType, modelSelectType, originalPrompt);
        } else {
            activity.onTaskFailed();
        }
    }
}
