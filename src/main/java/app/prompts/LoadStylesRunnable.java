/*
 * Loads the style list the same way models are loaded. It uses the JSON cached under "style.json"
 * if there is one, otherwise fetches it and writes it back to that cache. The list is applied on
 * the UI thread through ApplyStylesRunnable, which also hides the loading spinner. This class adds
 * an error handler, so the spinner is cleared even when the fetch fails.
 */
package app.prompts;

import app.core.JsonCache;
import com.google.gson.Gson;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import rxhttp.wrapper.param.RxHttp;

import android.text.TextUtils;
import android.view.View;

import com.diverser.ai.R;
import com.prirara.alledor.HomeActivity;
import com.prirara.alledor.models.StyleItemModel;

public class LoadStylesRunnable implements Runnable {

    public final HomeActivity activity;

    public LoadStylesRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String styleJson = JsonCache.read(activity, "style.json");
        if (!TextUtils.isEmpty(styleJson)) {
            StyleItemModel model = new Gson().fromJson(styleJson, StyleItemModel.class);
            activity.runOnUiThread(new ApplyStylesRunnable(this, model));
        } else {
            RxHttp.get("https://static.example/style.json")
                    .asClass(StyleItemModel.class)
                    .subscribe(new Consumer<StyleItemModel>() {
                        @Override
                        public void accept(StyleItemModel model) {
                            activity.runOnUiThread(new ApplyStylesRunnable(LoadStylesRunnable.this, model));
                            // Stored under the name read above, so the next run takes the cached
                            // branch.
                            JsonCache.write(activity, "style.json", model);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable anError) {
                            anError.printStackTrace();
                            // On failure ApplyStylesRunnable never runs, so this is the only step
                            // that hides the spinner. It is posted to the UI thread because it
                            // touches a view.
                            activity.runOnUiThread(() -> activity.findViewById(R.id.progress_loading).setVisibility(View.GONE));
                        }
                    }, Functions.EMPTY_ACTION);
        }
    }
}
