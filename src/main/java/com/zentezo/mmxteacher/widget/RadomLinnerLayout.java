package com.zentezo.mmxteacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (the skill or district buttons) out left to right at their own size,
 * starting a new row when the next one would not fit, with a 10dp gap between them.
 */
public class RadomLinnerLayout extends ViewGroup {
	private final int gap;

	public RadomLinnerLayout(Context context) {
		this(context, null);
	}

	public RadomLinnerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RadomLinnerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gap = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, rowHeight = 0, height = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int cw = child.getMeasuredWidth();
			if (x > 0 && x + cw > maxWidth) {
				height += rowHeight + gap;
				x = 0;
				rowHeight = 0;
			}
			x += cw;
			usedWidth = Math.max(usedWidth, x);
			x += gap;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		height += rowHeight;
		int w = usedWidth + getPaddingLeft() + getPaddingRight();
		int h = height + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			if (x > 0 && x + cw > maxWidth) {
				y += rowHeight + gap;
				x = 0;
				rowHeight = 0;
			}
			int left = getPaddingLeft() + x;
			int top = getPaddingTop() + y;
			child.layout(left, top, left + cw, top + child.getMeasuredHeight());
			x += cw + gap;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
