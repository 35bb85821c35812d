package app.prompts;

import androidx.fragment.app.DialogFragment;
import com.blankj.utilcode.util.Utils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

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

import ad.event.RewardedClosedEvent;
import app.event.StartGenerationEvent;
import app.event.RefreshEvent;

/**
 * Dialog shown when the daily limit is reached. It is registered on the event bus from creation to
 * destruction and closes itself on refresh or when a rewarded ad closes.
 */
public class DailyLimitDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the layout's own card shape show through.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }

        View rootView = inflater.inflate(R.layout.fragment_daily_limit_reached_dialog, container);

        rootView.findViewById(R.id.cardWatchAnAd).setOnClickListener(new WatchAdClickListener(this));
        rootView.findViewById(R.id.cardViewPremium).setOnClickListener(new PremiumClickListener(this));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here must be paired with the unregister in onDestroy(), or the bus keeps a
        // reference to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        EventBus.getDefault().post(new StartGenerationEvent());
        // Dismisses the dialog, with the same arguments as when a rewarded ad closes.
        dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RewardedClosedEvent event) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Uses the real screen size, including system bars; if no window manager is available,
            // MATCH_PARENT is used instead.
            WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (wm != null) {
                Point size = new Point();
                wm.getDefaultDisplay().getRealSize(size);
                width = size.x;
            }
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // 32dp rounded to pixels, e.g. 84 at density 2.625. It is subtracted from the width.
            int padding = (int) (32 * metrics.density + 0.5f);

            getDialog().getWindow().setLayout(width - padding, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
