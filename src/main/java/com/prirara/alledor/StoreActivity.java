/*
 * Subscription store screen with two selectable plans. Tapping a plan selects it, deselects the
 * other and changes the caption. The subscribe button launches a purchase through the
 * BillingManager singleton, for the product id tied to whichever plan is selected. The activity is
 * a purchase listener from onCreate until onDestroy. On a completed or restored purchase it shows
 * a toast, calls disableAd on AdManager and closes; a restore also posts RefreshEvent.
 */
package com.prirara.alledor;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import app.prompts.BackButtonListener;
import app.event.RefreshEvent;

import app.ads.AdManager;
import app.billing.BillingManager;
import app.billing.listener.PurchaseListener;

import com.android.billingclient.api.Purchase;
import com.diverser.ai.R;

import org.greenrobot.eventbus.EventBus;

public class StoreActivity extends AppCompatActivity implements View.OnClickListener, PurchaseListener {

    public AppCompatImageView weekItem;
    public AppCompatImageView yearItem;
    public TextView subsText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or Android throws because the window features are
        // already fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_store);


        findViewById(R.id.close_btn).setOnClickListener(new BackButtonListener(this));

        weekItem =  findViewById(R.id.week_item);
        // Week is selected by default, so subscribing without tapping a plan uses the week
        // product.
        weekItem.setSelected(true);
        yearItem =  findViewById(R.id.year_item);
        yearItem.setSelected(false);
        weekItem.setOnClickListener(this);
        yearItem.setOnClickListener(this);

        findViewById(R.id.subs_btn).setOnClickListener(this);

        subsText =  findViewById(R.id.subs_text);

        // Registered here and removed in onDestroy before super, so billing callbacks stop once
        // this screen is gone.
        BillingManager.getInstance().addPurchaseListener(this);

    }

    @Override
    public void onDestroy() {
        BillingManager.getInstance().removePurchaseListener((this));
        super.onDestroy();
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onPurchaseUpdated(Purchase purchase, Bundle bundle) {
        Toast.makeText(StoreActivity.this, R.string.congratulations, Toast.LENGTH_LONG).show();
        AdManager.getInstance().setTestModeEnabled(true).disableAd();
        onBackPressed();
    }

    @Override
    public void onPurchaseRestored(Purchase purchase, Bundle bundle) {
        Toast.makeText(StoreActivity.this, R.string.congratulations, Toast.LENGTH_LONG).show();
        AdManager.getInstance().setTestModeEnabled(true).disableAd();
        onBackPressed();
        // Posted after onBackPressed; EventBus delivers it to subscribers whether or not this
        // activity is still finishing.
        EventBus.getDefault().post(new RefreshEvent());

    }

    @Override
    public void onBillingError(Bundle bundle) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.week_item:
                weekItem.setSelected(true);
                yearItem.setSelected(false);
                subsText.setText(R.string.pro_unlock_pro);
                break;
            case R.id.year_item:
                weekItem.setSelected(false);
                yearItem.setSelected(true);
                subsText.setText(R.string.pro_start_trial);
                break;
            case R.id.subs_btn:
                String productId;
                Bundle bundle;
                // Only the week item's selection is checked: if it isn't selected, the other
                // product id is used.
                if(weekItem.isSelected()){
                    productId = "sub_pro_week";
                    bundle = new Bundle();
                    bundle.putString("product_id", productId);
                }else{
                    productId = "sub_pro_month";
                    bundle = new Bundle();
                    bundle.putString("product_id", productId);
                }
                // Billing results come back through onPurchaseUpdated, onPurchaseRestored or
                // onBillingError on this listener.
                BillingManager.getInstance().launchPurchase(this, productId, bundle);
                break;
        }
    }
}
