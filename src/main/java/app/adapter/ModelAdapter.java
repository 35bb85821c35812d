/*
 * Binds model items into selectable cards and tracks which card is selected. convert fills the
 * title and description, marks the view selected when its position equals selectedPosition,
 * attaches a ModelClickListener and sets margins by position. The click listener then updates
 * selectedPosition and previousPosition, asks the adapter to redraw the old card, and reads the
 * listener set through setListener.
 */
package app.adapter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.diverser.ai.R;
import com.prirara.alledor.models.ModelItemModel;

import java.util.List;

public class ModelAdapter extends BaseQuickAdapter {


    public SelectionListener listener;
    /**
     * Position of the selected card. As an int field it starts at 0, so the first card shows as
     * selected before any click.
     */
    public int selectedPosition;
    /**
     * Stays -1 until the first click copies selectedPosition into it.
     */
    public int previousPosition = -1;

    public ModelAdapter(List<ModelItemModel> data) {
        super(R.layout.layout_model_item, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        ModelItemModel model = (ModelItemModel) item;
        ((TextView) holder.itemView.findViewById(R.id.tv_item_tip)).setText(model.getTitle());
        // A title containing "magic" in any letter case is shown as "Dream" instead; the
        // description is not affected.
        if(model.getTitle().toLowerCase().contains("magic")){
            ((TextView) holder.itemView.findViewById(R.id.tv_item_tip)).setText("Dream");
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_item_desc)).setText(model.getDesc());
        // Set on every bind, not only when selected, because recycled holders keep the state of
        // the item they showed before.
        holder.itemView.setSelected(holder.getLayoutPosition() == selectedPosition);
        holder.itemView.findViewById(R.id.tv_item_tip).setSelected(holder.getLayoutPosition() == selectedPosition);
        holder.itemView.findViewById(R.id.tv_item_desc).setSelected(holder.getLayoutPosition() == selectedPosition);
        holder.itemView.setOnClickListener(new ModelClickListener(this, holder, model));

        RelativeLayout.LayoutParams layoutParams;
        // -2 is WRAP_CONTENT. The first card gets 16dp start and 8dp end, the last gets 8dp start
        // and 16dp end, and others get 8dp on both sides, so the outer edges have wider gutters. A
        // one-item list takes this first branch, so its end margin is 8dp.
        if(holder.getLayoutPosition() == 0){
            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
            layoutParams.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
        } else if(holder.getLayoutPosition() == getData().size() -1){
            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
            layoutParams.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
        } else {
            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
            layoutParams.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
        }

        holder.itemView.setLayoutParams(layoutParams);

    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Has no methods. ModelClickListener casts the stored listener to HomeModelListener, so
     * anything passed to setListener must be of that type.
     */
    public interface SelectionListener {
    }
}
