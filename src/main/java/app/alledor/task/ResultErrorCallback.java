/*
 * Turns any error from a result poll, network or parsing, into the activity's failure hook.
 */
package app.alledor.task;

import io.reactivex.rxjava3.functions.Consumer;

public class ResultErrorCallback implements Consumer<Throwable> {
    public final GenerateActivity activity;

    public ResultErrorCallback(GenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        activity.onTaskFailed();
    }
}
