package com.cyvilor.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class AchorImageView extends	ImageView {

	AchorImageView(Context context, Drawable image, int... bound) {
		super(context);
		setImageDrawable(image);

		for (int rule : bound)
		{

		}
	}

}
