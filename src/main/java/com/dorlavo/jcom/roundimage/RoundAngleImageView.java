package com.dorlavo.jcom.roundimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorlavo.jcom.util.RTools;

/**
 * 圆角图片：draws its picture clipped to a rectangle whose corners are rounded by roundWidth and
 * roundHeight (attributes of the app's declare-styleable RoundAngleImageView, 5dp when not set).
 */
public class RoundAngleImageView extends ImageView {

	private float roundWidth;

	private float roundHeight;

	private Path clipPath = new Path();

	private RectF rect = new RectF();

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// The defaults come first, so an unset attribute keeps 5dp, e.g. 10px at density 2.
		roundWidth = 5 * density;
		roundHeight = 5 * density;
		if (attrs != null) {
			// Looked up by name, as the rest of this library does, since it cannot import the app's R.
			RTools rTools = RTools.getInstance(context);
			TypedArray a = context.obtainStyledAttributes(attrs,
					rTools.getStyleableId("RoundAngleImageView"));
			roundWidth = a.getDimension(rTools.getStyleableIndex("RoundAngleImageView_roundWidth"),
					roundWidth);
			roundHeight = a.getDimension(rTools.getStyleableIndex("RoundAngleImageView_roundHeight"),
					roundHeight);
			// Recycled at once; a TypedArray must not be kept after use.
			a.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Sized on every draw, so the clip follows the view after any resize.
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
		// Save and restore bracket the clip, so it does not reach later drawing on the same
		// canvas.
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
