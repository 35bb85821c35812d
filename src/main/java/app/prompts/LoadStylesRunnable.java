package app.prompts;

import android.text.TextUtils;

import com.prirara.alledor.HomeActivity;
import com.prirara.alledor.models.StyleItemModel;

/**
 * Reads styles from the local "style.json" cache first, and downloads and caches them only if the
 * cache is empty.
 */
public class LoadStylesRunnable implements Runnable {

    public final HomeActivity activity;

    public LoadStylesRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String styleJson = c.e.b.b.a.l(activity, "style.json");
        // A cache that is present but unparsable is not refetched here.
        if (!TextUtils.isEmpty(styleJson)) {
            StyleItemModel model = new c.e.d.k_2().b(styleJson, StyleItemModel.class);
            activity.runOnUiThread(new ApplyStylesRunnable(this, model));
        } else {
            k.d.i.q.g("https://static.example/style.json")
                    .c(StyleItemModel.class)
                    .a(new d.d.a.e.b_2<StyleItemModel>() {
                        @Override
                        public void a(StyleItemModel model) {
                            // The UI is posted before the model is written to the cache, so
                            // display does not wait on the write.
                            activity.runOnUiThread(new ApplyStylesRunnable(LoadStylesRunnable.this, model));
                            c.e.b.b.a.a(activity, "style.json", model);
                        }
                    }, new d.d.a.e.b_2<Throwable>() {
                        @Override
                        public void a(Throwable anError) {
                            anError.printStackTrace();
                        }
                    }, d.d.a.f.b.a.a_4);
        }
    }
}
