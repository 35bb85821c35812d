package app.prompts;

import com.prirara.alledor.HomeActivity;
import com.prirara.alledor.models.StyleItemModel;

/**
 * Fetches the anime style list on every run; nothing is cached, unlike LoadStylesRunnable.
 */
public class FetchAnimeStylesRunnable implements Runnable {

    public final HomeActivity activity;

    public FetchAnimeStylesRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        k.d.i.q.g("https://static.example/anime_style.json")
                .c(StyleItemModel.class)
                .a(new d.d.a.e.b_2<StyleItemModel>() {
                    @Override
                    public void a(StyleItemModel model) {
                        // The callback may arrive off the main thread, so adapter updates are
                        // posted to the UI thread.
                        activity.runOnUiThread(new ApplyStyleItemsRunnable(FetchAnimeStylesRunnable.this, model));
                    }
                }, d.d.a.f.b.a.c, d.d.a.f.b.a.a_4);
    }
}
