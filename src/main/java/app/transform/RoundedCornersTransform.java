/*
 * A Glide transformation that center-crops like CenterCrop, then redraws the result onto an
 * ARGB_8888 bitmap with rounded corners. The constructor turns a dp radius into pixels, and
 * updateDiskCacheKey puts that radius into the cache key.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class RoundedCornersTransform extends CenterCrop {

    /**
     * This instance's corner radius in pixels.
     */
    public float radius = 10f;

    public RoundedCornersTransform(Context context, int dp) {
        // Rounds to the nearest pixel. For example, 8dp at density 2.75 gives 22.0 + 0.5 = 22.5,
        // which truncates to 22.
        radius = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transform = super.transform(pool, toTransform, outWidth, outHeight);
        // Reuses a pooled bitmap of the cropped size and creates a new one only when the pool
        // returns null.
        Bitmap result = pool.get(transform.getWidth(), transform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(transform.getWidth(),
                    transform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader and the rectangle share the bitmap's size, so only the corners are cut away.
        paint.setShader(new BitmapShader(transform, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, transform.getWidth(), transform.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For example, radius 22 gives "app.transform.RoundedCornersTransform22.0", so results
        // with different radii are cached separately.
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }
}
