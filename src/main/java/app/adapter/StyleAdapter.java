package app.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.transform.RoundedCornersTransform;

import c.c.a.h_2;
import c.c.a.i_2;
import c.d.a.a.a.b_2;
import c.d.a.a.a.c_2;

import com.diverser.ai.R;
import com.prirara.alledor.models.StyleModel;

import java.util.List;
import java.util.UUID;

/**
 * Binds style items with an image, title and a single selection toggled by tap.
 */
public class StyleAdapter extends b_2 {

    public StyleSelectListener listener;
    /**
     * Starts at -1, so no item is drawn selected until one is tapped.
     */
    public int selectedPosition = -1;
    public int previousPosition = -1;
    /**
     * When true, bundled drawables are ignored and images always load by URL.
     */
    public boolean skipResourceLookup;

    public StyleAdapter(List<StyleModel> data, boolean skipResourceLookup) {
        super(R.layout.layout_style_item, null);
        this.skipResourceLookup = skipResourceLookup;
    }

    @Override
    public void i(c_2 holder, Object item) {
        StyleModel style = (StyleModel) item;
        ((TextView) holder.v(R.id.tv_item_style)).setText(style.getTitle());
        // The "no style" icon with large padding is used only when the URL matches that check and
        // the resource id is 1010.
        if (!e.r.e_2.l(style.getImgUrl()) || style.getResId() != 1010) {
            AppCompatImageView imageView = (AppCompatImageView) holder.v(R.id.iv_item_style);


            // Drawable names come from titles, e.g. "Oil Painting" becomes oil_painting.
            String imgName = style.getTitle().toLowerCase().replace(" ", "_");
            // These two names get a prefix before lookup, since a resource name cannot start with
            // a digit.
            if ("3d".equals(imgName) || "abstract".equals(imgName)) {
                imgName = c.a.a.a.a.i("_", imgName);
            }


            Context context = j;
            // Returns 0 when no drawable has that name, which sends the request to the URL branch.
            int identifier = context.getResources().getIdentifier(imgName,
                    "drawable", context.getPackageName());

            if(skipResourceLookup){
                identifier = 0;
            }

            h_2 drawableTypeRequest;

            // A bundled drawable is loaded through the image request with a version signature so
            // cache entries change when the app version changes.
            if (identifier > 0) {
                i_2 requestManager = c.c.a.c_2.d(j);
                Integer integer = identifier;
                h_2 request = new h_2<>(requestManager.b_4, requestManager, Drawable.class, requestManager.c_4);
                request.J = integer;
                request.M = true;
                // Signs the resource request with the app version, cached per package name
                Context requestContext = request.E;
                String packageName = requestContext.getPackageName();
                c.c.a.m.f_2 signature = c.c.a.r.a.a.get(packageName);
                // If the package info cannot be read, a random UUID is used, so the cache is not
                // reused across such failures.
                if (signature == null) {
                    PackageInfo packageInfo;
                    try {
                        packageInfo = requestContext.getPackageManager().getPackageInfo(requestContext.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException exception) {
                        Log.e("AppVersionSignature",
                                c.a.a.a.a.o("Cannot resolve info for").append(requestContext.getPackageName()).toString(), exception);
                        packageInfo = null;
                    }
                    String version = packageInfo != null ? String.valueOf(packageInfo.versionCode)
                            : UUID.randomUUID().toString();
                    signature = new c.c.a.r.c_2(version);
                    // putIfAbsent keeps the first signature stored for the package when two binds
                    // race.
                    c.c.a.m.f_2 existing = c.c.a.r.a.a.putIfAbsent(packageName, signature);
                    if (existing != null) {
                        signature = existing;
                    }
                }
                // Both branches use the style_no placeholder and an 8 dp rounded-corner transform.
                drawableTypeRequest = (h_2) ((h_2) request.b((c.c.a.q.e_2) new c.c.a.q.e_2().n(signature)).j(R.drawable.style_no)).q(new RoundedCornersTransform(j, 8), true);
            } else {
                drawableTypeRequest = (h_2) ((h_2) c.c.a.c_2.d(j).j(style.getImgUrl()).j(R.drawable.style_no)).q(new RoundedCornersTransform(j, 8), true);
            }
            drawableTypeRequest.y(imageView);
            // Loaded images get 2 dp padding, while the "no style" icon gets 40 dp.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, Resources.getSystem().getDisplayMetrics());
            holder.b_4.findViewById(R.id.iv_item_style).setPadding(padding, padding, padding, padding);
        } else {
            ((AppCompatImageView) holder.b_4.findViewById(R.id.iv_item_style)).setImageResource(R.drawable.ic_no_style);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, Resources.getSystem().getDisplayMetrics());
            holder.b_4.findViewById(R.id.iv_item_style).setPadding(padding, padding, padding, padding);
        }

        // Background follows the selected state on every bind so recycled views show the right
        // frame.
        holder.b_4.setSelected(holder.e() == selectedPosition);

        if (holder.b_4.isSelected()) {
            holder.b_4.findViewById(R.id.ll_background).setBackgroundResource(R.drawable.style_yes);
        } else {
            holder.b_4.findViewById(R.id.ll_background).setBackgroundResource(R.drawable.style_no);
        }
        holder.b_4.setOnClickListener(new StyleClickListener(this, holder, style));

    }

    public interface StyleSelectListener {
        void onStyleSelected(int position, StyleModel style, boolean selected);
    }
}
