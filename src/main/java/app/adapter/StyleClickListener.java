/*
 * Toggles a style card on tap and reports the new state to the adapter's listener.
 */
package app.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.diverser.ai.R;
import com.prirara.alledor.models.StyleModel;

public class StyleClickListener implements View.OnClickListener {
    public final StyleAdapter adapter;
    public final BaseViewHolder holder;
    public final StyleModel style;

    public StyleClickListener(StyleAdapter adapter, BaseViewHolder holder, StyleModel style) {
        this.adapter = adapter;
        this.holder = holder;
        this.style = style;
    }

    @Override
    public void onClick(View v) {
        // Selecting moves selectedPosition here and rebinds the old card so it loses its style_yes
        // background. Deselecting changes only this card's look and leaves selectedPosition as it
        // was.
        if(!holder.itemView.isSelected()){
            holder.itemView.setSelected(true);
            holder.itemView.findViewById(R.id.ll_background).setBackgroundResource(R.drawable.style_yes);
            adapter.previousPosition = adapter.selectedPosition;
            adapter.selectedPosition = holder.getLayoutPosition();
            adapter.notifyItemChanged(adapter.previousPosition);
        } else {
            holder.itemView.setSelected(false);
            holder.itemView.findViewById(R.id.ll_background).setBackgroundResource(R.drawable.style_no);
        }
        // Runs in both branches, so listener must be set through setListener before any tap.
        adapter.listener.onStyleSelected(holder.getLayoutPosition(), style, holder.itemView.isSelected());
    }
}
