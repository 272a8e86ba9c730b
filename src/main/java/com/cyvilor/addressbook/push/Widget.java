/*
 * An app-widget provider whose update step defers to AppWidgetProvider's default handling. Its
 * nested view prepares two fill paints each time it draws.
 */
package com.cyvilor.addressbook.push;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

public class Widget extends AppWidgetProvider
{
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		ComponentName cn = new ComponentName(context, DemoView.class);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	private class DemoView extends View
	{
		public DemoView(Context context)
		{
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			// Opaque white and near-black fill paints, created anew on every draw call.
			Paint LedColor = new Paint();
			Paint BlankColor = new Paint();
			Matrix matrix = new Matrix();

			LedColor.setStyle(Paint.Style.FILL);
			LedColor.setColor(0xFFFFFFFF);

			BlankColor.setStyle(Paint.Style.FILL);
			BlankColor.setColor(0xff111111);
		}
	}

}
