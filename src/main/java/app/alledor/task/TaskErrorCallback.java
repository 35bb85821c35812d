/*
 * Turns any error from the task-id request into the activity's failure hook.
 */
package app.alledor.task;

import io.reactivex.rxjava3.functions.Consumer;

public class TaskErrorCallback implements Consumer<Throwable> {
    public final GenerateActivity activity;

    public TaskErrorCallback(GenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        activity.onTaskFailed();
    }
}
