package app.alledor.task;

import com.prirara.alledor.models.ModelItemModel;
import com.prirara.alledor.models.ResultModel;
import com.prirara.alledor.models.StyleModel;

import java.util.Objects;

import b.b.c.h_2;
import k.d.i.e_2;
import k.d.i.q;
import k.d.i.s;

public class GenerateActivity extends h_2 {
    public static final int MODE_DEFAULT = 0;
    public ResultModel lastResult;
    public StyleModel primaryStyle;
    public StyleModel secondaryStyle;
    public ModelItemModel selectedModel;

    public void onTaskFailed() {
    }

    public void onResultReady(ResultModel resultModel, StringBuilder prompt, String originalPrompt) {
    }

    public static void fetchTaskResult(final GenerateActivity activity, String taskId, String timestamp, String token,
                                       StringBuilder prompt, int width, int height, int steps, int outputs, int styleType, int modelType,
                                       int modelSelectType, String originalPrompt) {
        Objects.requireNonNull(activity);
        final String resultUrl = q.f("http://203.0.113.10:8080/task_result");
        e_2 resultRequest = new e_2(resultUrl, 3);
        s resultBuilder = new s(resultRequest);
        resultBuilder.i("time", timestamp);
        resultBuilder.i("token", token);
        resultBuilder.i("task_id", taskId);

        resultBuilder.c(ResultModel.class)
                .d(c.e.b.b.a.L(activity))
                .a(new ResultCallback(activity, timestamp, token, prompt, width, height,
                        steps, outputs, styleType, modelType, modelSelectType, originalPrompt),
                        new ResultErrorCallback(activity));
    }
}
