package app.prompts;

import android.text.TextUtils;

import com.prirara.alledor.HomeActivity;
import com.prirara.alledor.models.MyModel;

/**
 * Loads models from the "models_new.json" cache, or from the network when the cache is empty.
 */
public class LoadModelsRunnable implements Runnable {

    public final HomeActivity activity;

    public LoadModelsRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String modelJson = c.e.b.b.a.l(activity, "models_new.json");
        if (!TextUtils.isEmpty(modelJson)) {
            MyModel model = new c.e.d.k_2().b(modelJson, MyModel.class);
            activity.runOnUiThread(new ApplyModelsRunnable(this, model));
        } else {
            k.d.i.q.g("https://static.example/models_new.json")
                    .c(MyModel.class)
                    .a(new d.d.a.e.b_2<MyModel>() {
                        @Override
                        public void a(MyModel model) {
                            activity.runOnUiThread(new ApplyModelsRunnable(LoadModelsRunnable.this, model));
                            c.e.b.b.a.a(activity, "models_new.json", model);
                        }
                    }, d.d.a.f.b.a.c, d.d.a.f.b.a.a_4);
        }
    }
}
