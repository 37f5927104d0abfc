/*
 * Glide transformation that center-crops a bitmap to the requested size and then paints it into a
 * rounded rectangle, so the corners outside the curve are not drawn. The radius is fixed at
 * construction and also feeds the disk cache key.
 */
package app.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the corners of the centre-cropped bitmap. The radius is in pixels, and getId encodes it
 * rounded to a whole number.
 */
public class RoundedCornerTransformation extends BitmapTransformation {
    /**
     * Radius in pixels, set once by the constructor.
     */
    private float radius = 0f;

    public RoundedCornerTransformation(Context context) {
        // The default radius is 4 dp.
        this(context, 4);
    }

    /**
     * 圆角半径
     *
     * @param context 上下文
     * @param dp      dp
     */
    public RoundedCornerTransformation(Context context, int dp) {
        super();
        // The context argument is not used; density comes from the system resources, so density
        // 3.0 with 7 dp gives a radius of 21 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform,
                            int outWidth, int outHeight) {
        // Center-crop first so the rounded rectangle spans exactly outWidth by outHeight.
        Bitmap nonRoundedRectBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, nonRoundedRectBitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // If pool.get yields null, a new ARGB_8888 bitmap of the source size is made instead.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // The shader fills the round rect with the source pixels. CLAMP would only matter outside
        // the bitmap bounds, which the rect never reaches. Anti-aliasing smooths the curved edges.
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    public String getId() {
        // A radius of 21.0 gives the class name followed by "21". Radii that round to the same
        // integer share an id and therefore a cache entry.
        return this.getClass().getName() + Math.round(this.radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Encodes the id as UTF-8 so Glide keeps cached results apart by radius.
        messageDigest.update(getId().getBytes(java.nio.charset.StandardCharsets.UTF_8));

    }
}
