/*
 * Binds saved gallery entries. Each item loads its image URL through Glide into iv_tip, shows the
 * original prompt, and gets margins by position parity. Tapping tv_use hands the entry to
 * MyGalleryClickListener, which passes the prompt on and closes the screen.
 */
package app.adapter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.diverser.ai.R;
import com.prirara.alledor.db.MyGallery;

import java.util.List;

public class MyGalleryAdapter extends BaseQuickAdapter {

    public MyGalleryAdapter(List<MyGallery> data) {
        super(R.layout.layout_my_gallery_item, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        MyGallery gallery = (MyGallery) item;
        // tips_no shows while the image loads. Glide.with ties the request to the adapter's
        // context.
        RequestBuilder drawableTypeRequest = (RequestBuilder) Glide.with(getContext()).load(gallery.getUrl()).placeholder(R.drawable.tips_no);
        ImageView imageView = holder.itemView.findViewById(R.id.iv_tip);

        drawableTypeRequest.into(imageView);

        FrameLayout.LayoutParams layoutParams;
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height. Even positions get 16dp start
        // and 8dp end, and odd ones get 8dp start and 16dp end. For example, position 4 takes this
        // branch and position 5 the other.
        if(holder.getLayoutPosition() % 2 == 0){
            layoutParams = new FrameLayout.LayoutParams(-1, -2);
            layoutParams.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
            layoutParams.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
        } else {
            layoutParams = new FrameLayout.LayoutParams(-1, -2);
            layoutParams.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
            layoutParams.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
        }

        // Every item gets the same 16dp top margin whichever branch ran.
        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics());

        holder.itemView.setLayoutParams(layoutParams);

        ((AppCompatTextView) holder.itemView.findViewById(R.id.tv_prompt)).setText(gallery.getPromptOrigin());

        (holder.itemView.findViewById(R.id.tv_use)).setOnClickListener(new MyGalleryClickListener(this, gallery));
    }
}
