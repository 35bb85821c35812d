/*
 * Runs the final stage of an image-generation request chain: posting a task id to the result
 * endpoint and routing the reply into a polling loop. TranslateTask reads this activity's style
 * and model selections when it builds the task request, and ResultPoller stores a successful reply
 * in lastResult. The chain reports its outcome through onResultReady or onTaskFailed.
 */
package app.alledor.task;

import com.prirara.alledor.models.ModelItemModel;
import com.prirara.alledor.models.ResultModel;
import com.prirara.alledor.models.StyleModel;

import java.util.Objects;

import androidx.appcompat.app.AppCompatActivity;

import com.rxjava.rxlife.RxLife;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class GenerateActivity extends AppCompatActivity {
    /**
     * Set by ResultPoller only when a poll reports SUCCESS, just before onResultReady is called
     * with it.
     */
    public ResultModel lastResult;
    /**
     * Read by TranslateTask as the "type" form field; null is sent as -1.
     */
    public StyleModel primaryStyle;
    public StyleModel secondaryStyle;
    /**
     * Read by TranslateTask as "model_type"; null is sent as -1.
     */
    public ModelItemModel selectedModel;

    /**
     * The failure hook: the error callbacks, TaskIdCallback, TranslateTask and ResultPoller call
     * it when any step of the chain fails.
     */
    public void onTaskFailed() {
    }

    public void onResultReady(ResultModel resultModel, StringBuilder prompt, String originalPrompt) {
    }

    /**
     * Only time, token and task_id go on the wire; the size, step, output and type arguments just
     * ride along in ResultCallback so a PENDING poll can call this again with the same values.
     */
    public static void fetchTaskResult(final GenerateActivity activity, String taskId, String timestamp, String token,
                                       StringBuilder prompt, int width, int height, int steps, int outputs, int styleType, int modelType,
                                       int modelSelectType, String originalPrompt) {
        Objects.requireNonNull(activity);
        final String resultUrl = "http://203.0.113.10:8080/task_result";
        RxHttpFormParam resultBuilder = RxHttp.postForm(resultUrl);
        resultBuilder.add("time", timestamp);
        resultBuilder.add("token", token);
        resultBuilder.add("task_id", taskId);

        // RxLife.asOnMain delivers on the main thread and disposes the request with the activity's
        // lifecycle, so neither callback fires after it is gone.
        resultBuilder.asClass(ResultModel.class)
                .to(RxLife.asOnMain(activity))
                .subscribe(new ResultCallback(activity, timestamp, token, prompt, width, height,
                        steps, outputs, styleType, modelType, modelSelectType, originalPrompt),
                        new ResultErrorCallback(activity));
    }
}
