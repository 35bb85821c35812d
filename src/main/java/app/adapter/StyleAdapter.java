/*
 * Binds style cards, each with a title and image, and tracks one selected card. convert uses a
 * bundled drawable named after the title when one exists and lookup is not skipped. Otherwise it
 * uses the style's URL, or a fixed no-style icon. It then marks the card selected by position and
 * attaches a StyleClickListener that toggles selection and reports it through listener.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.transform.RoundedCornersTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.diverser.ai.R;
import com.prirara.alledor.models.StyleModel;

import java.util.List;

import kotlin.text.StringsKt;

public class StyleAdapter extends BaseQuickAdapter {

    public StyleSelectListener listener;
    /**
     * -1 means nothing is selected, so every card starts unselected.
     */
    public int selectedPosition = -1;
    public int previousPosition = -1;
    /**
     * When true, bundled drawables are never used and images load from the style's URL.
     */
    public boolean skipResourceLookup;

    public StyleAdapter(List<StyleModel> data, boolean skipResourceLookup) {
        super(R.layout.layout_style_item, data);
        this.skipResourceLookup = skipResourceLookup;
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        StyleModel style = (StyleModel) item;
        ((TextView) holder.getView(R.id.tv_item_style)).setText(style.getTitle());
        // The no-style icon is used only when the URL is blank and resId is 1010. Either condition
        // alone still takes the image path.
        if (!StringsKt.isBlank(style.getImgUrl()) || style.getResId() != 1010) {
            AppCompatImageView imageView = (AppCompatImageView) holder.getView(R.id.iv_item_style);


            // Builds a drawable name from the title, for example "Oil Painting" becomes
            // "oil_painting".
            String imgName = style.getTitle().toLowerCase().replace(" ", "_");
            // Android resource names cannot start with a digit or be a Java keyword, so these two
            // names are looked up with a leading underscore, for example "3d" becomes "_3d".
            if ("3d".equals(imgName) || "abstract".equals(imgName)) {
                imgName = "_" + imgName;
            }


            Context context = getContext();
            // getIdentifier returns 0 when no such drawable exists, which sends the card to the
            // URL branch.
            int identifier = context.getResources().getIdentifier(imgName,
                    "drawable", context.getPackageName());

            if(skipResourceLookup){
                identifier = 0;
            }

            RequestBuilder drawableTypeRequest;

            if (identifier > 0) {
                RequestManager requestManager = Glide.with(getContext());
                Integer integer = identifier;
                RequestBuilder request = requestManager.asDrawable().load(integer);
                // Signs the resource request with the app version, cached per package name
                Context requestContext = getContext();
                // Glide drops cached results for the drawable when the app version, and with it
                // the signature, changes.
                Key signature = ApplicationVersionSignature.obtain(requestContext);
                drawableTypeRequest = (RequestBuilder) ((RequestBuilder) request.apply(new RequestOptions().signature(signature)).placeholder(R.drawable.style_no)).transform(new RoundedCornersTransform(getContext(), 8));
            } else {
                drawableTypeRequest = (RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(style.getImgUrl()).placeholder(R.drawable.style_no)).transform(new RoundedCornersTransform(getContext(), 8));
            }
            drawableTypeRequest.into(imageView);
            // Art gets a 2dp inset. The no-style icon below gets 40dp, which shrinks it within the
            // card.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, Resources.getSystem().getDisplayMetrics());
            holder.itemView.findViewById(R.id.iv_item_style).setPadding(padding, padding, padding, padding);
        } else {
            ((AppCompatImageView) holder.itemView.findViewById(R.id.iv_item_style)).setImageResource(R.drawable.ic_no_style);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, Resources.getSystem().getDisplayMetrics());
            holder.itemView.findViewById(R.id.iv_item_style).setPadding(padding, padding, padding, padding);
        }

        // The selected state and background are reset on every bind because recycled holders carry
        // over the previous item's look.
        holder.itemView.setSelected(holder.getLayoutPosition() == selectedPosition);

        if (holder.itemView.isSelected()) {
            holder.itemView.findViewById(R.id.ll_background).setBackgroundResource(R.drawable.style_yes);
        } else {
            holder.itemView.findViewById(R.id.ll_background).setBackgroundResource(R.drawable.style_no);
        }
        holder.itemView.setOnClickListener(new StyleClickListener(this, holder, style));

    }

    public void setListener(StyleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * StyleClickListener calls this after each tap with the tapped position, its style and whether
     * the card is now selected.
     */
    public interface StyleSelectListener {
        void onStyleSelected(int position, StyleModel style, boolean selected);
    }
}
