/*
 * Static helpers that draw map markers and small badges, convert between density and colour
 * formats, reshape bitmaps (crop, fit, rotate, round, compress) and pass image URLs to Glide. The
 * two getMarkerBitmap variants follow one recipe: build a teardrop clip path around the marker
 * circle, fill it with equal pie wedges of the given colours, draw the border resource over it,
 * then draw a centred place icon found through getIconDrawable. Only the first variant keeps
 * state, and only in the caller's BitmapCacheProvider, where it stores the scaled border bitmap.
 * The other helpers are independent of each other.
 */
package com.ralteno.mapstr.utils.graphic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;
import android.view.WindowManager;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.utils.extensions.ImageExtensionsKt;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class Graphic {
    private static final String TAG = "Graphic";
    /**
     * Caller-owned store for marker borders; getMarkerBitmap treats a null return from
     * getCachedBitmap as a miss and then decodes, scales and stores the border under the same id.
     */
    public interface BitmapCacheProvider {
        void cacheBitmap(String id, Bitmap bitmap);
        Bitmap getCachedBitmap(String id);
    }

    public static Point getScreenRect(Context context) {
        Point screenRect = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the result is a square whose side is the drawer-width dimension,
        // not the real display size.
        if (wm != null)
            wm.getDefaultDisplay().getSize(screenRect);
        else{
            int defaultSize = (int)context.getResources().getDimension(R.dimen.main_drawer_width);
            screenRect.set(defaultSize, defaultSize);
        }
        return screenRect;
    }

    /**
     * Builds a marker bitmap the size of the (scaled) border resource: colour wedges clipped to
     * the marker shape, then the border, then the icon centred on the circle, plus an optional
     * badge in the top-right corner when isToTry is set.
     */
    public static Bitmap getMarkerBitmap(Context context, BitmapCacheProvider bitmapCacheProvider, String iconName, List<Integer> colors, boolean isSelected, boolean isToTry, int cluster, double scaleF) {
        Resources res = context.getResources();
        Drawable drawable = getIconDrawable(context, Tools.isNullOrEmpty(iconName) ? "generic" : iconName);
        int dataSRC = R.drawable.marker;
        // getIconDrawable already falls back to the generic icon but returns null if loading
        // throws, so the generic icon is asked for once more.
        if (drawable == null)
            drawable = getIconDrawable(context, "generic");
        // cluster 3 or more picks cluster_3, exactly 2 picks cluster_2, and anything lower keeps
        // the plain marker.
        if (cluster > 2)
            dataSRC = R.drawable.cluster_3;
        else if (cluster > 1)
            dataSRC = R.drawable.cluster_2;

        // The key uses the scale rounded to two decimals before the selection multiplier, e.g. 1.0
        // gives "1.00"; scales that round alike share one cached border, and isSelected in the key
        // keeps the 1.3× border apart.
        BigDecimal bd = new BigDecimal(scaleF);
        bd = bd.setScale(2, RoundingMode.HALF_EVEN);
        String key = "border_" + dataSRC + isSelected + bd.toString();

        Bitmap borderBitmap = bitmapCacheProvider.getCachedBitmap(key);

        boolean bitmapHasCache = (borderBitmap != null);
        if (!bitmapHasCache)
            borderBitmap = BitmapFactory.decodeResource(res, dataSRC).copy(Bitmap.Config.ARGB_8888, true);
        int borderWidth = borderBitmap.getWidth();
        int borderHeight = borderBitmap.getHeight();

        float circleBorderSize = res.getDimension(R.dimen.map_marker_radius);
        float pointBorderSize = res.getDimension(R.dimen.map_marker_peak);
        float circleToBottom = res.getDimension(R.dimen.map_marker_center_to_bottom);
        // Selection enlarges every measured size, the border and the icon by 1.3, e.g. 1.0 becomes
        // 1.3.
        if (isSelected)
            scaleF = scaleF * 1.3;
        float circleBorderScaled = (float)(circleBorderSize * scaleF);
        float pointBorderScaled = (float)(pointBorderSize * scaleF);
        float circleToBottomScaled = (float)(circleToBottom * scaleF);

        if (!bitmapHasCache) {
            // Scaling happens only on a miss, using the scale that already includes the selection
            // factor, and the scaled result is what goes into the cache.
            borderBitmap = Bitmap.createScaledBitmap(borderBitmap, (int) (borderWidth * scaleF), (int) (borderHeight * scaleF), true);
            borderWidth = borderBitmap.getWidth();
            borderHeight = borderBitmap.getHeight();
        }
        if (!bitmapHasCache)
            bitmapCacheProvider.cacheBitmap(key, borderBitmap);

        Bitmap resultBitmap = Bitmap.createBitmap(borderWidth, borderHeight, Bitmap.Config.ARGB_8888);
        Path path = new Path();
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();

        float cX = (float) (borderWidth / 2.0f);
        // The circle centre sits circleToBottomScaled above the bottom edge, horizontally in the
        // middle of the border bitmap.
        float cY = (float) (borderHeight - circleToBottomScaled);

        // Sweeping 330° from 105° ends at 75°, leaving a 30° gap centred on the bottom of the
        // circle (Android angles grow clockwise from the right), where the line to the tip joins.
        path.arcTo(getRectFContainer(cX, cY, circleBorderScaled), 105, 330, false);
        // The tip lies pointBorderScaled below the circle's lowest point, so the closed path is a
        // teardrop.
        path.lineTo(cX, cY + circleBorderScaled + pointBorderScaled);
        path.close();

        canvas.save();
        canvas.clipPath(path);

        // Every colour gets an equal wedge, e.g. three colours give 120° each: 52–172, 172–292 and
        // 292–412; with an empty list the loop draws nothing.
        float angleFragment = (float)360 / (float)colors.size();
        float startAngleDegrees = 52f;
        for (Integer color : colors) {
            paint.setColor(color);
            // Wedges use the larger radius (circle plus peak) so that they also cover the tip; the
            // clip trims them to the teardrop.
            canvas.drawArc(getRectFContainer(cX, cY, circleBorderScaled + pointBorderScaled), startAngleDegrees, angleFragment, true, paint);
            startAngleDegrees += angleFragment;
        }
        canvas.restore();

        // The border goes over the clipped colours, so its opaque pixels hide the wedge edges.
        canvas.drawBitmap(borderBitmap, 0, 0, null);

        if (drawable != null) {
            Bitmap iconBitmap = DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
            // The comparison uses the scale after the selection factor, so a selected marker at
            // 1.0 still scales its icon.
            if (scaleF != 1.0f)
                iconBitmap = Bitmap.createScaledBitmap(iconBitmap, (int)(iconBitmap.getWidth()*scaleF), (int)(iconBitmap.getHeight()*scaleF), false);
            canvas.drawBitmap(iconBitmap, cX - (float)iconBitmap.getScaledWidth(canvas)/2.0f, cY - (float)iconBitmap.getScaledHeight(canvas)/2.0f, null);
        }

        if (isToTry) {
            Paint toTryPaint = new Paint();
            toTryPaint.setAntiAlias(true);
            toTryPaint.setColor(0xffffffff);
            Paint toTryTextPaint = new TextPaint();
            toTryTextPaint.setTextSize(Graphic.dpToPx(context, 14) * (float) scaleF);
            toTryTextPaint.setTextAlign(Paint.Align.CENTER);

            float r = Graphic.dpToPx(context, 9.5f) * (float) scaleF;
            // The badge circle, radius 9.5 dp times the scale, touches the top and right edges of
            // the marker bitmap.
            canvas.drawCircle((float)borderWidth - r, r, r, toTryPaint);

            // The text is centred on the badge's x, with its baseline half a radius below the
            // circle's centre.
            canvas.drawText("\uD83E\uDD14", (float)borderWidth - r, r*1.5f, toTryTextPaint);
        }

        return resultBitmap;
    }

    /**
     * Same drawing as the cached variant but always decodes the plain marker border, with no
     * cache, cluster art or badge, and with anti-aliased wedges.
     */
    public static Bitmap getMarkerBitmap(Context context, String iconName, List<Integer> colors, boolean isSelected, double scaleF) {
        Resources res = context.getResources();
        Drawable drawable = getIconDrawable(context, Tools.isNullOrEmpty(iconName) ? "generic" : iconName);
        int dataSRC = R.drawable.marker;
        if (drawable == null)
            drawable = getIconDrawable(context, "generic");

        BigDecimal bd = new BigDecimal(scaleF);
        bd = bd.setScale(2, RoundingMode.HALF_EVEN);

        Bitmap borderBitmap = BitmapFactory.decodeResource(res, dataSRC);
        borderBitmap = borderBitmap.copy(Bitmap.Config.ARGB_8888, true);

        int borderWidth = borderBitmap.getWidth();
        int borderHeight = borderBitmap.getHeight();

        float circleBorderSize = res.getDimension(R.dimen.map_marker_radius);
        float pointBorderSize = res.getDimension(R.dimen.map_marker_peak);
        float circleToBottom = res.getDimension(R.dimen.map_marker_center_to_bottom);
        if (isSelected)
            scaleF = scaleF * 1.3;
        float circleBorderScaled = (float)(circleBorderSize * scaleF);
        float pointBorderScaled = (float)(pointBorderSize * scaleF);
        float circleToBottomScaled = (float)(circleToBottom * scaleF);

        // The result bitmap is sized from the unscaled border times the final scale, and the
        // border is scaled to exactly that size before being drawn.
        int resultBitmapWidth = (int) (borderWidth * scaleF);
        int resultBitmapHeight = (int) (borderHeight * scaleF);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(borderBitmap, resultBitmapWidth, resultBitmapHeight, true);
        Bitmap resultBitmap = Bitmap.createBitmap(resultBitmapWidth, resultBitmapHeight, Bitmap.Config.ARGB_8888);
        Path path = new Path();
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Integer division first, so an odd width puts the centre half a pixel left, e.g. 45 gives
        // 22.
        float cX = (float) (resultBitmapWidth / 2);
        float cY = (float) (resultBitmapHeight - circleToBottomScaled);

        path.arcTo(getRectFContainer(cX, cY, circleBorderScaled), 105, 330, false);
        path.lineTo(cX, cY + circleBorderScaled + pointBorderScaled);
        path.close();

        canvas.save();
        canvas.clipPath(path);

        float angleFragment = (float)360 / (float)colors.size();

        float startAngleDegrees = 52f;
        for (Integer color : colors) {
            paint.setColor(color);
            canvas.drawArc(getRectFContainer(cX, cY, circleBorderScaled + pointBorderScaled), startAngleDegrees, angleFragment, true, paint);
            startAngleDegrees += angleFragment;
        }
        canvas.restore();

        canvas.drawBitmap(scaledBitmap, 0, 0, null);

        if (drawable != null) {
            Bitmap iconBitmap = DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
            if (scaleF != 1.0f)
                iconBitmap = Bitmap.createScaledBitmap(iconBitmap, (int)(iconBitmap.getWidth()*scaleF), (int)(iconBitmap.getHeight()*scaleF), false);
            // Icon offsets also use integer halves, matching the truncated centre above.
            canvas.drawBitmap(iconBitmap, (resultBitmapWidth - iconBitmap.getWidth())/2, cY - (iconBitmap.getHeight()/2), null);
        }

        return resultBitmap;
    }

    /**
     * Draws a filled circle of the given colour in a 2·radius square bitmap, and writes count in
     * white at its centre only when count is positive.
     */
    public static Bitmap getTagIconColor(int color, int radius, int count) {
        Bitmap bitmap  = Bitmap.createBitmap(radius*2, radius*2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        String slogan = count + "";
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(radius, radius, radius, paint);
        if (count > 0) {
            paint.setColor(0xffffffff);
            // Text size is four fifths of the radius in integer arithmetic, e.g. radius 20 gives
            // 16, and the baseline then sits 16 / 2.4 ≈ 6.7 px below the centre.
            paint.setTextSize(radius*4/5);
            canvas.drawText(slogan, radius - (int)paint.measureText(slogan)/2, radius + (radius*4/5/2.4f), paint);
        }
        return bitmap;
    }

    /**
     * Resolves "place_icon_" + name as a drawable resource; a null or empty name means generic,
     * and an unknown name falls back to place_icon_generic.
     */
    public static Drawable getIconDrawable(Context context, String icon) {
        String iconPlace = Tools.isNullOrEmpty(icon) ? "generic" : icon;
        try {
            Drawable drawable = getDrawable(context,  "place_icon_" + iconPlace);
            if (drawable == null)
                drawable = getDrawable(context,"place_icon_generic");
            return drawable;
        }
        catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 14 dp
        // at density 2.625 is 36.75 + 0.5 = 37.25, giving 37.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Any exception from the resource lookup, such as an unknown id, yields null instead of
     * propagating.
     */
    public static Drawable getDrawable(Context context, int id) {
        try {
            return ContextCompat.getDrawable(context, id);
        } catch(Exception e){
            return null;
        }
    }

    public static Drawable getDrawable(Context context, String name) {
        // getIdentifier returns 0 for a name with no drawable, and the int overload then catches
        // the failed lookup and returns null.
        return getDrawable(context, context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }

    public static int getColorValueFromIOS(String val ) {
        // Turns a component written as a fraction from 0 to 1 into 0–255, truncating, e.g. "0.5"
        // gives 127; text that is not a number throws NumberFormatException.
        Float f = Float.parseFloat(val) * 255.0f;
        return f.intValue();
    }

    public static String getIOSColorString(int color) {
        // Writes red, green and blue as fractions with nine decimals separated by commas, e.g.
        // pure red gives "1.000000000,0.000000000,0.000000000"; alpha is dropped, and the English
        // locale keeps the decimal point a dot.
        return String.format(Locale.ENGLISH, "%1.9f,%1.9f,%1.9f", Color.red(color)/255.0f, Color.green(color)/255.0f, Color.blue(color)/255.0f);
    }

    /**
     * Square bounds of side 2·border centred on the point, as arc drawing expects.
     */
    private static RectF getRectFContainer(float centerX, float centerY, float border) {
        return new RectF(centerX - border, centerY - border, centerX + border, centerY + border);
    }

    /**
     * For CROP, returns the centred part of the source with the destination's aspect ratio; for
     * FIT, the whole source.
     */
    public static Rect calculateSrcRect(int ow, int oh, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.CROP) {
            final float ratio = (float)dstWidth/(float)dstHeight;
            float a = (float)ow;
            float b = (float)oh;
            // A source wider than the target ratio loses columns on both sides, e.g. 400×200 into
            // 100×100 keeps x 100–300 at full height; otherwise rows are cut top and bottom.
            if ((a/b) > ratio) {
                int new_ow = (int)(b*ratio);
                int x = (ow - new_ow)/2;
                return new Rect(x, 0, new_ow+x, oh);
            }
            int new_oh = (int)(a/ratio);
            int y = (oh - new_oh)/2;
            return new Rect(0, y, ow, new_oh+y);
        }
        return new Rect(0, 0, ow, oh);
    }

    /**
     * For FIT, shrinks one side of the destination so the source ratio is kept, e.g. 400×200 into
     * 100×100 gives 100×50; for CROP, the full destination.
     */
    public static Rect calculateDstRect(int ow, int oh, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.FIT) {
            final float ratio = (float)ow/(float)oh;
            if (ratio > (float)dstWidth/(float)dstHeight) {
                return new Rect(0, 0, dstWidth, (int)(dstWidth/ratio));
            }
            return new Rect(0, 0, (int)(dstHeight*ratio), dstHeight);
        }
        return new Rect(0, 0, dstWidth, dstHeight);
    }

    /** The bitmap scaled to dstWidth x dstHeight by scalingLogic (CROP cuts its centre, FIT keeps it whole). */
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
        Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
        // The output takes the destination rectangle's size, so with FIT it can be smaller than
        // dstWidth×dstHeight on one side.
        Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        new Canvas(scaledBitmap).drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    public static Bitmap rotateBitmap(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The new bitmap is sized to hold the rotated image, so a 90° turn swaps width and height;
        // filtering smooths non-right angles.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public static Drawable roundedCornersRectangle(Context context, int color) {
        return roundedCornersRectangle(color, context.getResources().getDimension(R.dimen.standard_corner_radius));
    }

    public static Drawable roundedCornersRectangle(int color,float radius) {
        float r = radius;
        // Eight values are x and y radii for the four corners in turn, here all the same.
        float[] outerRadii = new float[] {r, r, r, r, r, r, r, r};

        RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /**
     * Returns a circle cut from the top-left square of the bitmap, with side equal to the shorter
     * dimension; it is not centred, e.g. 300×200 keeps columns 0–200.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap) {
        Bitmap squareBitmap;

        if (bitmap.getWidth() > bitmap.getHeight())
            squareBitmap = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        else {
            squareBitmap = Bitmap.createBitmap( bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(squareBitmap);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Integer halving, so an odd side of 201 gives radius 100.
        float radius = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() / 2 : bitmap.getWidth() / 2;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(radius,radius,radius,paint);
        // SRC_IN keeps the bitmap's pixels only where the circle was painted, leaving the rest
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination rectangles are equal, so the bitmap is drawn at its own size and
        // the square canvas crops the overflow.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return squareBitmap;
    }

    public static int generateRandomColor() {
        Random random = new Random();
        // A random hue with fixed saturation 0.8 and full brightness, so every result is a vivid
        // colour.
        return Color.HSVToColor(new float[]{random.nextFloat() * 360, 0.8f, 1f});
    }

    public enum ScalingLogic {
        CROP, FIT
    }

    public static byte[] getPictureBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 80; any transparency is lost in the encoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return stream.toByteArray();
    }

    /**
     * From API 21 the platform call is used; otherwise the rectangle is traced by hand, and dir is
     * only used on the platform path.
     */
    public static void addRoundRectToPath(Path path, RectF rect, float rx, float ry, Path.Direction dir) {
        if (Build.VERSION.SDK_INT >= 21)
            path.addRoundRect(rect, rx, ry, dir);
        else {
            // The manual trace starts on the right edge ry below the top and goes round the
            // corners one by one; it needs rx ≤ width/2 and ry ≤ height/2, or the straight
            // segments get negative lengths.
            path.moveTo(rect.right, rect.top + ry);
            path.rQuadTo(0, -ry, -rx, -ry);//top-right corner
            path.rLineTo(-(rect.width() - 2*rx), 0);
            path.rQuadTo(-rx, 0, -rx, ry); //top-left corner
            path.rLineTo(0, rect.height() - 2*ry);
            path.rQuadTo(0, ry, rx, ry); //bottom-left corner
            path.rLineTo(rect.width() - 2*rx, 0);
            path.rQuadTo(rx, 0, rx, -ry); //bottom-right corner
            path.rLineTo(0, -(rect.height() - 2*ry));
            path.close();
        }
    }

    /** Loads a picture into the view (see ImageExtensions.setImageFromURL). */
    public static void loadImageUrlInto(Context context, String url, ImageView imageView) {
        ImageExtensionsKt.setImageFromURL(imageView, url);
    }

    /** The same, with a loading view (if any) hidden once the picture is loaded or has failed. */
    public static void loadImageUrlInto(Context context, String url, ImageView imageView, View loadingView) {
        if (loadingView == null) {
            loadImageUrlInto(context, url, imageView);
            return;
        }
        // The loading view is shown before the request starts and hidden by whichever callback
        // Glide calls.
        loadingView.setVisibility(View.VISIBLE);
        Glide.with(imageView).load(url).centerCrop().listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                loadingView.setVisibility(View.GONE);
                // Returning false in both callbacks lets Glide still set the loaded image or its
                // failure result on the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loadingView.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }

    /** Loads a user's picture, round, with the user placeholder. */
    public static void loadUserImageUrlInto(Context context, String url, ImageView imageView) {
        ImageExtensionsKt.setUserImageFromURL(imageView, url);
    }

    /**
     * Same as the URL variant, but for a local Uri, through the user-image extension.
     */
    public static void loadUserImageUrlInto(Context context, Uri uri, ImageView imageView) {
        ImageExtensionsKt.setUserImageFromUri(imageView, uri);
    }
}
