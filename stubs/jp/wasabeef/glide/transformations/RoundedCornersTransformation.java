// Stand-in for glide-transformations' RoundedCornersTransformation (Glide 3 build,
// not served by a registry): copies the bitmap through a rounded-rectangle mask, rounding all
// corners or those of one side.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class RoundedCornersTransformation implements Transformation<Bitmap> {

    /**
     * The library's CornerType also has single-corner, diagonal and other combined values; this
     * stub keeps only ALL and the four sides.
     */
    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private final BitmapPool mBitmapPool;
    private final int mRadius;
    private final int mMargin;
    private final CornerType mCornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this(Glide.get(context).getBitmapPool(), radius, margin, cornerType);
    }

    public RoundedCornersTransformation(BitmapPool pool, int radius, int margin, CornerType cornerType) {
        mBitmapPool = pool;
        mRadius = radius;
        mMargin = margin;
        mCornerType = cornerType;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        Bitmap result = round(source, mRadius, mMargin, mCornerType);
        return BitmapResource.obtain(result, mBitmapPool);
    }

    static Bitmap round(Bitmap source, int radius, int margin, CornerType cornerType) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Unlike the library, which first asks the bitmap pool for a width-by-height ARGB_8888
        // bitmap and creates one only when the pool has none, this stub always allocates a fresh
        // bitmap.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = width - margin;
        float bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // square off the corners that stay sharp
        switch (cornerType) {
            case TOP:
                canvas.drawRect(new RectF(margin, bottom - radius, right, bottom), paint);
                break;
            case BOTTOM:
                canvas.drawRect(new RectF(margin, margin, right, margin + radius), paint);
                break;
            case LEFT:
                canvas.drawRect(new RectF(right - radius, margin, right, bottom), paint);
                break;
            case RIGHT:
                canvas.drawRect(new RectF(margin, margin, margin + radius, bottom), paint);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public String getId() {
        return "RoundedTransformation(radius=" + mRadius + ", margin=" + mMargin + ", cornerType=" + mCornerType.name() + ")";
    }
}
