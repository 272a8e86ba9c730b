package com.igaworks.adbrixtracersdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.igaworks.adbrixtracersdk.cpe.CPEConstant;

/**
 * Drawing helpers of the promotion dialog.
 */
public class DialogUtil {

	/** The bitmap scaled to width x height with corners rounded by 8 dp. */
	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap, int width, int height) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF bounds = new RectF(0, 0, width, height);
		float radius = CPEConstant.calculateDpSize(context, 8);
		canvas.drawRoundRect(bounds, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), bounds, paint);
		return output;
	}
}
