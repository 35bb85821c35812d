/*
 * Lists saved gallery entries in a RecyclerView. Entries come from GalleryLoader, are sorted by
 * HistoryComparator when there are several, and are handed to the adapter. The toolbar's up arrow
 * closes the screen.
 */
package com.prirara.alledor;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.prompts.HistoryComparator;
import app.adapter.MyGalleryAdapter;
import app.gallery.GalleryLoader;

import com.diverser.ai.R;
import com.prirara.alledor.db.MyGallery;

import java.util.Collections;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public MyGalleryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_history);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter starts without data and is filled by setList once the entries are loaded.
        adapter = new MyGalleryAdapter(null);

        recyclerView.setAdapter(adapter);

        List<MyGallery> myGalleries = GalleryLoader.loadGalleries();
        // Sorting is skipped for zero or one entries; the size call requires loadGalleries to
        // return a non-null list.
        if (myGalleries.size() > 1){
            HistoryComparator comparator = new HistoryComparator(this);
            Collections.sort(myGalleries, comparator);
        }
        adapter.setList(myGalleries);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes the activity, and the event still goes on to the superclass.
        if (id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
