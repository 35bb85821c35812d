package app.adapter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.d.a.a.a.b_2;
import c.d.a.a.a.c_2;

import com.diverser.ai.R;
import com.prirara.alledor.models.ModelItemModel;

import java.util.List;

/**
 * Binds model items for a horizontal list with one tracked selection.
 */
public class ModelAdapter extends b_2 {


    public SelectionListener listener;
    /**
     * Starts at 0, so the first item is drawn selected before any tap.
     */
    public int selectedPosition;
    public int previousPosition = -1;

    public ModelAdapter(List<ModelItemModel> data) {
        // The given data is not passed on, so items must be supplied to the base adapter
        // separately.
        super(R.layout.layout_model_item, null);
    }

    @Override
    public void i(c_2 holder, Object item) {
        ModelItemModel model = (ModelItemModel) item;
        ((TextView) holder.b_4.findViewById(R.id.tv_item_tip)).setText(model.getTitle());
        // Any title containing "magic", in any case, is shown as "Dream".
        if(model.getTitle().toLowerCase().contains("magic")){
            ((TextView) holder.b_4.findViewById(R.id.tv_item_tip)).setText("Dream");
        }
        ((TextView) holder.b_4.findViewById(R.id.tv_item_desc)).setText(model.getDesc());
        // Selection state is set on every bind so recycled views do not keep a stale highlight.
        holder.b_4.setSelected(holder.e() == selectedPosition);
        holder.b_4.findViewById(R.id.tv_item_tip).setSelected(holder.e() == selectedPosition);
        holder.b_4.findViewById(R.id.tv_item_desc).setSelected(holder.e() == selectedPosition);
        holder.b_4.setOnClickListener(new ModelClickListener(this, holder, model));

        RelativeLayout.LayoutParams layoutParams;
        // The first item gets a 16 dp leading margin and the last a 16 dp trailing margin; inner
        // items get 8 dp on both sides.
        if(holder.e() == 0){
            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
            layoutParams.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
        } else if(holder.e() == m.size() -1){
            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
            layoutParams.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
        } else {
            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
            layoutParams.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
        }

        holder.b_4.setLayoutParams(layoutParams);

    }

    public interface SelectionListener {
    }
}
