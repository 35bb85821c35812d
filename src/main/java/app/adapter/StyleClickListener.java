package app.adapter;

import android.view.View;

import c.d.a.a.a.c_2;

import com.diverser.ai.R;
import com.prirara.alledor.models.StyleModel;

/**
 * Toggles a style item and reports the new state to the adapter's listener.
 */
public class StyleClickListener implements View.OnClickListener {
    public final StyleAdapter adapter;
    public final c_2 holder;
    public final StyleModel style;

    public StyleClickListener(StyleAdapter adapter, c_2 holder, StyleModel style) {
        this.adapter = adapter;
        this.holder = holder;
        this.style = style;
    }

    @Override
    public void onClick(View v) {
        // Selecting redraws the old position; deselecting leaves selectedPosition unchanged, so a
        // later bind may show it selected again.
        if(!holder.b_4.isSelected()){
            holder.b_4.setSelected(true);
            holder.b_4.findViewById(R.id.ll_background).setBackgroundResource(R.drawable.style_yes);
            adapter.previousPosition = adapter.selectedPosition;
            adapter.selectedPosition = holder.e();
            adapter.d(adapter.previousPosition);
        } else {
            holder.b_4.setSelected(false);
            holder.b_4.findViewById(R.id.ll_background).setBackgroundResource(R.drawable.style_no);
        }
        // Called for both selecting and deselecting; the listener must be set or this throws.
        adapter.listener.onStyleSelected(holder.e(), style, holder.b_4.isSelected());
    }
}
