/*
 * Static helpers that decode drawable resources into Bitmaps, make scaled or rotated copies
 * through a Matrix, and recycle bitmaps. The decode overloads lead into decodeResourceWithConfig,
 * and decodeResourceScaledXY passes that result to scaleBitmapXY. A null input passes through each
 * step as null.
 */
package app.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import app.system.SystemUtils;

public class BitmapUtils {

    public static Bitmap decodeResource(Resources res, int resId) {
        return decodeResourceWithConfig(res, resId, true);
    }

    public static Bitmap decodeResourceScaled(Resources res, int resId, float scale) {
        return decodeResourceScaledUniform(res, resId, scale, true);
    }

    public static Bitmap decodeResourceScaledXY(Resources res, int resId, float scaleX, float scaleY, boolean isARGBType) {
        Bitmap bitmap = decodeResourceWithConfig(res, resId, isARGBType);
        bitmap = scaleBitmapXY(bitmap, scaleX, scaleY, isARGBType);
        return bitmap;
    }

    public static Bitmap decodeResourceScaledUniform(Resources res, int resId, float scale, boolean isARGBType) {
        return decodeResourceScaledXY(res, resId, scale, scale, isARGBType);
    }

    /**
     * Picks ARGB_8888 when the API level is 14 or later or when ARGB is requested, otherwise
     * RGB_565. It marks the decode as purgeable and returns null when res is null.
     */
    public static Bitmap decodeResourceWithConfig(Resources res, int resId, boolean isARGBType) {
        Bitmap bitmap = null;
        if(res != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            Bitmap.Config config = Bitmap.Config.RGB_565;
            if(SystemUtils.isIceCreamSandwichOrLater() || isARGBType) {
                config = Bitmap.Config.ARGB_8888;
            }
            opts.inPreferredConfig = config;
            opts.inPurgeable = true;
            bitmap = BitmapFactory.decodeResource(res, resId, opts);
        }
        return bitmap;
    }

    public static Bitmap scaleBitmapXY(Bitmap bitmap, float scaleX, float scaleY) {
        return scaleBitmapXY(bitmap, scaleX, scaleY, true);
    }

    public static Bitmap scaleBitmapXY(Bitmap bitmap, float scaleX, float scaleY, boolean isARGBType) {
        if(bitmap != null) {
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(scaleX, scaleY);
            // Filtering is on, and the result is a new copy: a 100x50 source with scaleX 2 and
            // scaleY 0.5 gives 200x25. The source bitmap is not recycled here.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
        }
        return bitmap;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        return rotateBitmapKeepFlag(bitmap, degree, true);
    }

    public static Bitmap rotateBitmapKeepFlag(Bitmap bitmap, float degree, boolean isARGBType) {
        if(bitmap != null) {
            Matrix rotateMatrix = new Matrix();
            rotateMatrix.setRotate(degree);
            // A rotation that is not a multiple of 90 degrees enlarges the bounds so they hold the
            // whole rotated image.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
        }
        return bitmap;
    }

    /**
     * Recycles each element and nulls its slot in the array; the return value is null in every
     * case.
     */
    public static Bitmap[] recycleBitmaps(Bitmap[] bitmaps) {
        Bitmap[] ret = null;
        if(bitmaps != null) {
            for(int i = 0; i < bitmaps.length; i++) {
                bitmaps[i] = recycleBitmap(bitmaps[i]);
            }
            ret = null;
        }
        return ret;
    }

	/**
	 * Skips a bitmap that is already recycled, so a second call does no harm. It always returns
	 * null, and recycleBitmaps assigns that result over the array slot.
	 */
	public static Bitmap recycleBitmap(Bitmap bitmap) {
		Bitmap ret = null;
		if(bitmap != null) {
			if(!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
		return ret;
	}

}
