/*
 * Keeps a reference to the home activity as a model SelectionListener. The class declares no
 * methods of its own.
 */
package app.prompts;

import com.prirara.alledor.HomeActivity;

import app.adapter.ModelAdapter;

public class HomeModelListener implements ModelAdapter.SelectionListener {

    public final HomeActivity activity;

    public HomeModelListener(HomeActivity activity) {
        this.activity = activity;
    }
}
