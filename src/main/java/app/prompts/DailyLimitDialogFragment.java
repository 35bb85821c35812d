package app.prompts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.diverser.ai.R;

import org.greenrobot.eventbus.ThreadMode;

import ad.event.RewardedLoadedEvent;
import app.event.ClearCacheEvent;
import app.event.RefreshEvent;

/**
 * Dialog shown when the daily limit is reached. It is registered on the event bus from creation to
 * destruction and closes itself on refresh or on a rewarded load.
 */
public class DailyLimitDialogFragment extends b.k.a.c_2 {
    @Override
    public View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the layout's own card shape show through.
        if (e0 != null && e0.getWindow() != null) {
            e0.getWindow().setBackgroundDrawable(new ColorDrawable(r().getColor(android.R.color.transparent)));
        }

        View rootView = inflater.inflate(R.layout.fragment_daily_limit_reached_dialog, container);

        rootView.findViewById(R.id.cardWatchAnAd).setOnClickListener(new WatchAdClickListener(this));
        rootView.findViewById(R.id.cardViewPremium).setOnClickListener(new PremiumClickListener(this));
        return rootView;
    }

    @Override
    public void B(Bundle savedInstanceState) {
        super.B(savedInstanceState);
        // Registration here must be paired with the unregister in D(), or the bus keeps a
        // reference to a destroyed fragment.
        i.a.a.c_2.c().j(this);
    }

    @i.a.a.j_2(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        i.a.a.c_2.c().f(new ClearCacheEvent());
        // Dismisses the dialog, with the same arguments as on a rewarded load.
        X(true, false);
    }

    @i.a.a.j_2(threadMode = ThreadMode.MAIN)
    public void onEvent(RewardedLoadedEvent event) {
        X(true, false);
    }

    @Override
    public void D() {
        i.a.a.c_2.c().l(this);
        G = true;
    }

    @Override
    public void J() {
        // G is set before the dialog is shown, as the lifecycle expects from an override.
        G = true;
        if (e0 != null) {
            f0 = false;
            e0.show();
        }
        if (e0 != null) {
            // Uses the real screen size, including system bars; if no window manager is available,
            // MATCH_PARENT is used instead.
            WindowManager wm = (WindowManager) b.h.b.f_2.x().getSystemService(Context.WINDOW_SERVICE);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (wm != null) {
                Point size = new Point();
                wm.getDefaultDisplay().getRealSize(size);
                width = size.x;
            }
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // 32dp rounded to pixels, e.g. 84 at density 2.625. It is subtracted from the width.
            int padding = (int) (32 * metrics.density + 0.5f);

            e0.getWindow().setLayout(width - padding, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
