/*
 * Receives one result-endpoint reply and hands it to ResultPoller on the UI thread. It keeps every
 * argument of the fetchTaskResult call that produced it, so the poller can issue the identical
 * next poll. prompt is the translated prompt and originalPrompt the user's untranslated text, as
 * TranslateTask passes them.
 */
package app.alledor.task;

import com.prirara.alledor.models.ResultModel;

import io.reactivex.rxjava3.functions.Consumer;

public class ResultCallback implements Consumer<ResultModel> {
    public final GenerateActivity activity;
    public final String timestamp;
    public final String token;
    public final StringBuilder prompt;
    public final String originalPrompt;
    public final int width;
    public final int height;
    public final int steps;
    public final int outputs;
    public final int styleType;
    public final int modelType;
    public final int modelSelectType;

    public ResultCallback(
            GenerateActivity activity, String timestamp, String token, StringBuilder prompt,
            int width, int height, int steps, int outputs, int styleType, int modelType,
            int modelSelectType, String originalPrompt) {
        this.activity = activity;
        this.timestamp = timestamp;
        this.token = token;
        this.prompt = prompt;
        this.width = width;
        this.height = height;
        this.steps = steps;
        this.outputs = outputs;
        this.styleType = styleType;
        this.modelType = modelType;
        this.modelSelectType = modelSelectType;
        this.originalPrompt = originalPrompt;
    }

    @Override
    public void accept(ResultModel resultModel) {
        // Already on the main thread because of asOnMain, so runOnUiThread runs the poller at once
        // rather than queuing it.
        activity.runOnUiThread(new ResultPoller(this, resultModel));
    }
}
