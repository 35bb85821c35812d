package com.prirara.alledor;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.diverser.ai.R;

/**
 * Settings screen: shows the app name and version; the toolbar's up arrow and back close it.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is null when no toolbar was set, so the title and up arrow are
        // guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.str_settings);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Falls back to the layout's plain app name if the version cannot be read.
        TextView version = findViewById(R.id.tv_version);
        try {
            // Flag 0 asks for no extra package data; only versionName is read.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText(getString(R.string.app_name) + " " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; returning true consumes the
        // click.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
