/*
 * Fetches the anime style list as JSON with RxHttp, parses it into StyleItemModel and hands it to
 * ApplyStyleItemsRunnable. Unlike LoadStylesRunnable, this class reads and writes no cache. A
 * failed request is only printed.
 */
package app.prompts;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import rxhttp.wrapper.param.RxHttp;

import com.prirara.alledor.HomeActivity;
import com.prirara.alledor.models.StyleItemModel;

public class FetchAnimeStylesRunnable implements Runnable {

    public final HomeActivity activity;

    public FetchAnimeStylesRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RxHttp.get("https://static.example/anime_style.json")
                .asClass(StyleItemModel.class)
                .subscribe(new Consumer<StyleItemModel>() {
                    @Override
                    public void accept(StyleItemModel model) {
                        // Posted with runOnUiThread because the apply step changes activity state
                        // and the adapter.
                        activity.runOnUiThread(new ApplyStyleItemsRunnable(FetchAnimeStylesRunnable.this, model));
                    }
                }, Throwable::printStackTrace, Functions.EMPTY_ACTION);
    }
}
