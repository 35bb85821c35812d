/*
 * Handles a tap on a model card. It moves the adapter's selection to the tapped card, stores the
 * tapped model on the listener's activity, and shows or hides the style title and two style lists
 * by the model's type. Types 3 and 4 hide all three. Type 2 hides the plain list and may show the
 * anime one. Other types hide the anime list and may show the plain one.
 */
package app.adapter;

import android.view.View;

import app.alledor.task.GenerateActivity;
import app.prompts.HomeModelListener;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.diverser.ai.R;
import com.prirara.alledor.HomeActivity;
import com.prirara.alledor.models.ModelItemModel;

public class ModelClickListener implements View.OnClickListener{
    public final ModelAdapter adapter;
    public final BaseViewHolder holder;
    public final ModelItemModel model;

    public ModelClickListener(ModelAdapter adapter, BaseViewHolder holder, ModelItemModel model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        holder.itemView.setSelected(true);
        holder.itemView.findViewById(R.id.tv_item_tip).setSelected(true);
        holder.itemView.findViewById(R.id.tv_item_desc).setSelected(true);
        adapter.previousPosition = adapter.selectedPosition;
        adapter.selectedPosition = holder.getLayoutPosition();
        // Rebinds the old card so convert clears its selected look. When the same card is tapped
        // twice both positions match, so it stays selected.
        adapter.notifyItemChanged(adapter.previousPosition);
        ModelAdapter.SelectionListener listener = adapter.listener;
        // The view was marked selected above, so this reads true and selectedModel becomes the
        // tapped model.
        boolean selected = holder.itemView.isSelected();
        // The selection listener is the home screen one, which shows or hides the style lists
        HomeModelListener homeListener = (HomeModelListener) listener;
        GenerateActivity activity = homeListener.activity;
        activity.selectedModel = selected ? model : null;
        View hiddenView;
        if (model.getType() != 3 && model.getType() != 4) {
            if (model.getType() != 2) {
                homeListener.activity.findViewById(R.id.anime_style_list).setVisibility(View.GONE);
                HomeActivity homeActivity = homeListener.activity;
                // With showStyles false, the title and the plain list keep whatever visibility
                // they had.
                if (!homeActivity.showStyles) {
                    return;
                }
                homeActivity.findViewById(R.id.tv_style).setVisibility(View.VISIBLE);
                homeListener.activity.findViewById(R.id.style_list).setVisibility(View.VISIBLE);
                return;
            }
            HomeActivity homeActivity = homeListener.activity;
            // With showAnimeStyles false, the anime list keeps its visibility, but the plain list
            // is still hidden below.
            if (homeActivity.showAnimeStyles) {
                homeActivity.findViewById(R.id.tv_style).setVisibility(View.VISIBLE);
                homeListener.activity.findViewById(R.id.anime_style_list).setVisibility(View.VISIBLE);
            }
            hiddenView = homeListener.activity.findViewById(R.id.style_list);
        } else {
            homeListener.activity.findViewById(R.id.style_list).setVisibility(View.GONE);
            homeListener.activity.findViewById(R.id.anime_style_list).setVisibility(View.GONE);
            hiddenView = homeListener.activity.findViewById(R.id.tv_style);
        }
        hiddenView.setVisibility(View.GONE);
    }
}
