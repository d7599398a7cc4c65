package com.dorlavo.jcom.bigimage.imagehandle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * <p>可缩放的图片控件：双指缩放 (1 to 3 times), 单击回调, reset() 恢复原大小</p>
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 3f;

	private float scale = 1f;

	private ScaleGestureDetector scaleDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The scale is held between 1 and 3, so a pinch never shrinks the picture
						// below its laid-out size. For example, 2.5 times a factor of 1.4 gives
						// 3.5, which is kept at 3.
						scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
						setScaleX(scale);
						setScaleY(scale);
						return true;
					}
				});
	}

	/**
	 * A tap on the picture is reported to the listener; null sets none.
	 */
	public void setOnSingleClickListener(final OnSingleClickListener listener) {
		if (listener == null) {
			setOnClickListener(null);
			return;
		}
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSingleClick(v);
			}
		});
	}

	/**
	 * 恢复原始大小
	 */
	public void reset() {
		// The field is reset with the view, or the next pinch would start from the old scale.
		scale = 1f;
		setScaleX(1f);
		setScaleY(1f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event, including those that later reach the click handling.
		scaleDetector.onTouchEvent(event);
		if (scaleDetector.isInProgress()) {
			// While two fingers zoom, the pager must not take the gesture for a page swipe.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		}
		// Passed on so a tap still fires the single-click listener.
		super.onTouchEvent(event);
		// Always taken, so the second finger of a pinch reaches the detector.
		return true;
	}
}
