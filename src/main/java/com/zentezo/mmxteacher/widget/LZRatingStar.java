package com.zentezo.mmxteacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zentezo.mmxteacher.R;

/**
 * Row of five stars, the first rateValue of them filled (attr rateValue, or setRating).
 */
public class LZRatingStar extends View {
	private static final int STARS = 5;
	private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private int rating;

	public LZRatingStar(Context context) {
		this(context, null);
	}

	public LZRatingStar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LZRatingStar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LZRatingStar, defStyle, 0);
			rating = a.getInt(R.styleable.LZRatingStar_rateValue, 0);
			a.recycle();
		}
		onPaint.setColor(getResources().getColor(R.color.wait_to_pay));
		offPaint.setColor(getResources().getColor(R.color.divider));
	}

	/**
	 * Values below 0 show no star, values above 5 show five.
	 */
	public void setRating(int rating) {
		this.rating = rating;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int size = (int) (18 * density);
		int gap = (int) (4 * density);
		int w = getPaddingLeft() + getPaddingRight() + STARS * size + (STARS - 1) * gap;
		int h = getPaddingTop() + getPaddingBottom() + size;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		// Each star gets a square cell; a fifth of a cell is left between stars.
		float size = Math.min(h, w / (STARS + (STARS - 1) * 0.2f));
		float r = size / 2f;
		float cy = getPaddingTop() + h / 2f;
		for (int i = 0; i < STARS; i++) {
			float cx = getPaddingLeft() + r + i * size * 1.2f;
			path.reset();
			for (int p = 0; p < 10; p++) {
				// Points alternate between the outer and inner radius, starting at the top.
				double angle = Math.PI * p / 5 - Math.PI / 2;
				float pr = p % 2 == 0 ? r : r * 0.4f;
				float x = cx + (float) (pr * Math.cos(angle));
				float y = cy + (float) (pr * Math.sin(angle));
				if (p == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			path.close();
			canvas.drawPath(path, i < rating ? onPaint : offPaint);
		}
	}
}
