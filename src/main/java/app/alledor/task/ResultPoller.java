/*
 * Decides what one result-endpoint reply means. A PENDING reply schedules another fetchTaskResult
 * after a one-second delay, reusing the stored token, timestamp and parameters. A SUCCESS reply
 * with results goes to the activity. Any other status, and any SUCCESS reply with an empty result
 * list, counts as failure.
 */
package app.alledor.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prirara.alledor.models.ResultModel;

import kotlin.jvm.internal.Intrinsics;

public class ResultPoller implements Runnable {
    public final ResultCallback callback;
    public final ResultModel resultModel;

    public ResultPoller(ResultCallback callback, ResultModel resultModel) {
        this.callback = callback;
        this.resultModel = resultModel;
    }

    @Override
    public void run() {
        if (Intrinsics.areEqual(resultModel.getStatus(), "PENDING")) {
            // Each delayed poll is a fresh request with its own ResultCallback, so polling goes on
            // once per second for as long as the server keeps answering PENDING.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    GenerateActivity.fetchTaskResult(callback.activity, resultModel.getTask_id(), callback.timestamp,
                            callback.token, callback.prompt, callback.width, callback.height, callback.steps, callback.outputs,
                            callback.styleType, callback.modelType, callback.modelSelectType, callback.originalPrompt);
                }
            }, 1000);
        } else {
            if (Intrinsics.areEqual(resultModel.getStatus(), "SUCCESS")) {
                // Stored on the activity before the count check, so lastResult is updated even
                // when the count is neither 1 nor 2 and only an error is logged.
                callback.activity.lastResult = resultModel;
                if (!callback.activity.lastResult.getResult().isEmpty()) {
                    int resultCount = callback.activity.lastResult.getResult().size();
                    // Counts 1 and 2 take the same path. A count of 3 or more only logs and never
                    // calls either hook.
                    if (resultCount == 1) {
                        callback.activity.onResultReady(callback.activity.lastResult, callback.prompt, callback.originalPrompt);
                    } else if (resultCount == 2) {
                        callback.activity.onResultReady(callback.activity.lastResult, callback.prompt, callback.originalPrompt);
                    } else {
                        Log.e("log", "error.");
                    }
                } else {
                    callback.activity.onTaskFailed();
                }
            } else {
                callback.activity.onTaskFailed();
            }
        }
    }
}
