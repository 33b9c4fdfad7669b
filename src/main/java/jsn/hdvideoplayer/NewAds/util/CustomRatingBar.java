/*
 * A rating bar that draws its stars by tiling one star image across the bar instead of stretching
 * it. The constructor takes the style's progress drawable and rebuilds it through convertToTiled.
 * convertToTiled walks wrappers and layers, rasterizes vector drawables with toBitmapDrawable, and
 * turns each bitmap into a horizontally repeating shader. The first bitmap found is kept in
 * starBitmap, and onMeasure uses its width so the bar is exactly one image wide per star.
 */
package jsn.hdvideoplayer.NewAds.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.VectorDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;

import jsn.hdvideoplayer.R;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class CustomRatingBar extends androidx.appcompat.widget.AppCompatRatingBar {
    /**
     * Set once, from the first bitmap met during conversion; null means no bitmap was found and
     * onMeasure keeps the default width.
     */
    public Bitmap starBitmap;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.ratingBarStyle);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Drawable sourceDrawable = getProgressDrawable();

        Drawable tiledDrawable = convertToTiled(sourceDrawable, false);

        // The cast requires the style's progress drawable to be a LayerDrawable; any other
        // top-level type throws ClassCastException.
        setProgressDrawable((LayerDrawable) tiledDrawable);
    }

    private Shape getDrawableShape() {
        // The eight values are the x and y radii for the four corners, here 5 px each, and the
        // shape has no inner cutout.
        float[] roundedCorners = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
        return new RoundRectShape(roundedCorners, null, null);
    }

    @SuppressLint("RestrictedApi")
    public final Drawable convertToTiled(Drawable sourceDrawable, boolean toClip) {
        // A wrapper is converted in place and then returned itself, so the same wrapper object is
        // kept.
        if (sourceDrawable instanceof DrawableWrapper) {
            DrawableWrapper dw = (DrawableWrapper) sourceDrawable;
            Drawable internalDrawable = dw.getDrawable();
            if (internalDrawable != null) {
                dw.setDrawable(convertToTiled(internalDrawable, toClip));
            }
        } else if (sourceDrawable instanceof LayerDrawable) {
            LayerDrawable sourceLayerDrawable = (LayerDrawable) sourceDrawable;

            int numberOfLayers = sourceLayerDrawable.getNumberOfLayers();
            Drawable[] drawables = new Drawable[numberOfLayers];

            for (int i = 0; i < numberOfLayers; i++) {
                int id = sourceLayerDrawable.getId(i);

                // Only the two progress layers are clipped, so the background layer shows the full
                // row of empty stars while the filled layers show the rated fraction.
                boolean clip = (id == android.R.id.progress || id == android.R.id.secondaryProgress);

                drawables[i] = convertToTiled(sourceLayerDrawable.getDrawable(i), clip);
            }

            LayerDrawable newLayerDrawable = new LayerDrawable(drawables);
            for (int i = 0; i < numberOfLayers; i++) {
                // Layer ids are copied so the rating bar can still find its progress layers by id
                // in the rebuilt drawable.
                newLayerDrawable.setId(i, sourceLayerDrawable.getId(i));
            }

            return newLayerDrawable;
        } else if (sourceDrawable instanceof BitmapDrawable) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) sourceDrawable;
            final Bitmap bitmap = bitmapDrawable.getBitmap();

            if (starBitmap == null) {
                starBitmap = bitmap;
            }

            final ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());
            // REPEAT tiles the star horizontally once per image width, and CLAMP repeats the edge
            // row vertically if the bar is taller than the image.
            final BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());

            // A ClipDrawable anchored at START reveals a width in proportion to its level, e.g. a
            // rating of 3.5 out of 5 stars shows 70% of the tiled row.
            return (toClip) ? new ClipDrawable(shapeDrawable, Gravity.START,
                    ClipDrawable.HORIZONTAL) : shapeDrawable;
        } else if (sourceDrawable instanceof VectorDrawable) {
            // A vector is first rasterized at its intrinsic size and then handled as a bitmap.
            return convertToTiled(toBitmapDrawable(sourceDrawable), toClip);
        } else if (sourceDrawable instanceof VectorDrawableCompat) {
            return convertToTiled(toBitmapDrawable(sourceDrawable), toClip);
        }

        return sourceDrawable;
    }

    public final BitmapDrawable toBitmapDrawable(Drawable drawable) {
        // The intrinsic width and height must be positive, because Bitmap.createBitmap rejects
        // zero or negative sizes, for example from a shape drawable with no set size.
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (starBitmap != null) {
            int height = getMeasuredHeight();
            // The desired width is the star width times the star count, e.g. 48 px × 5 = 240 px.
            // Under an AT_MOST limit of 200 px the result is 200 with the too-small state bit set,
            // and the height from super is kept.
            int width = resolveSizeAndState(starBitmap.getWidth() * getNumStars(), widthMeasureSpec, 0);

            setMeasuredDimension(width, height);
        }
    }
}
