package app.alledor.task;

import d.d.a.e.b_2;

public class TaskErrorCallback implements b_2<Throwable> {
    public final GenerateActivity activity;

    public TaskErrorCallback(GenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Throwable throwable) {
        activity.onTaskFailed();
    }
}
