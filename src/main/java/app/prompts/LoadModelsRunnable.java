/*
 * Loads the model list, preferring the JSON cached under "models_new.json". Only when that cache
 * is empty is the list fetched over HTTP. In either case ApplyModelsRunnable applies it on the UI
 * thread. A fetched list is written back under the same name, so later runs read the cache instead
 * of the network.
 */
package app.prompts;

import app.core.JsonCache;
import com.google.gson.Gson;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import rxhttp.wrapper.param.RxHttp;

import android.text.TextUtils;

import com.prirara.alledor.HomeActivity;
import com.prirara.alledor.models.MyModel;

public class LoadModelsRunnable implements Runnable {

    public final HomeActivity activity;

    public LoadModelsRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String modelJson = JsonCache.read(activity, "models_new.json");
        // TextUtils.isEmpty is true for both null and "", so a missing cache and an empty one both
        // lead to the fetch.
        if (!TextUtils.isEmpty(modelJson)) {
            MyModel model = new Gson().fromJson(modelJson, MyModel.class);
            activity.runOnUiThread(new ApplyModelsRunnable(this, model));
        } else {
            RxHttp.get("https://static.example/models_new.json")
                    .asClass(MyModel.class)
                    .subscribe(new Consumer<MyModel>() {
                        @Override
                        public void accept(MyModel model) {
                            activity.runOnUiThread(new ApplyModelsRunnable(LoadModelsRunnable.this, model));
                            // Stored under the name read above, so the next run takes the cached
                            // branch. Network errors are only printed and leave the cache
                            // untouched.
                            JsonCache.write(activity, "models_new.json", model);
                        }
                    }, Throwable::printStackTrace, Functions.EMPTY_ACTION);
        }
    }
}
