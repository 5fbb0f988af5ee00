/*
 * Draws a weekly timetable picker: a title row of seven day names over seven columns of three
 * time-section cells, 21 cells in all. Each cell's tag holds its state, "1" for selected and "0"
 * for not. Tapping a cell while editable flips it, updateView sets all cells from a 21-character
 * string, and getSeleted reads them back as one. onMeasure gives every child the same cell size
 * and onLayout places each one from its index.
 */
package com.zentezo.mmxteacher.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;

import java.util.Vector;

public class LZCarlendarView extends FrameLayout {

	private static final int GRID_COLUM_COUNT = 7; 
	private static final int GRID_ROW_IMG_COUNT = 3; 
	private static final int GRID_ROW_TEXT_COUNT = 1; 

	/**
	 * Gap in pixels left between neighbouring cells and rows; measure and layout both subtract it.
	 */
	private int WIDTH_SPLIT_LINE = 1;
	private boolean editable = true;
	
	private int mItemWidth;
	private int mItemHeight;
	private int mCourse = 0;

	private Vector<TextView> mItemsDefault = null;
	private Vector<View> mItemsDefault_edge = null;
	private Vector<TextView> mItemsTitle = null;
	/**
	 * Last string given to updateView, one character per cell in cell order; setEditable repaints
	 * from it.
	 */
	private String status="000000000000000000000";//21

	public LZCarlendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			initView();
		}
	}

	public LZCarlendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LZCarlendarView(Context context) {
		super(context);
		if (!isInEditMode()) {
			initView();
		}
	}

	/**
	 * Repainting from the stored string undoes any taps made since the last updateView.
	 */
	public void setEditable(boolean editable){
		this.editable = editable;
		updateView(status);
	}
	
	private void initView() {

		removeAllViews();

		mItemsDefault = new Vector<TextView>(1 * GRID_COLUM_COUNT * GRID_ROW_IMG_COUNT);
		mItemsDefault_edge = new Vector<View>(1 * GRID_COLUM_COUNT * GRID_ROW_IMG_COUNT);
		mItemsTitle = new Vector<TextView>(GRID_COLUM_COUNT * GRID_ROW_TEXT_COUNT);

		String[] weekNames = getResources().getStringArray(R.array.week);
		for (int cnt = 0; cnt < GRID_COLUM_COUNT; cnt++) {

			TextView titleItem = new TextView(getContext());
			titleItem.setBackgroundColor(Color.parseColor("#ffffff"));
			titleItem.setTextColor(Color.parseColor("#000000"));
			titleItem.setGravity(Gravity.CENTER);
			titleItem.setText(weekNames[cnt]);
			mItemsTitle.add(titleItem);
			addView(titleItem);
		}

		String[] timeSections = getResources().getStringArray(R.array.time_section);
		// Cells are created day by day: cell i belongs to day i / 3 and time section i % 3, and
		// tag "0" marks it unselected.
		for (int cnt = 0; cnt < 1 * GRID_COLUM_COUNT * GRID_ROW_IMG_COUNT; cnt++) {
			TextView item_default = new TextView(getContext());
			item_default.setBackgroundColor(Color.parseColor("#ffffff"));
			item_default.setTextColor(Color.parseColor("#c2c2c2"));
			
			item_default.setGravity(Gravity.CENTER);
			item_default.setText(timeSections[cnt % GRID_ROW_IMG_COUNT]);
			item_default.setTag("0");
			mItemsDefault.add(item_default);
			addView(item_default);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		int y = 0;

		// The lists stay null when initView was skipped in edit mode, so nothing is placed then.
		if (mItemsTitle != null) {
			for (int i = 0; i < mItemsTitle.size(); i++) {
				View view = mItemsTitle.get(i);
				view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
				x += view.getMeasuredWidth() + WIDTH_SPLIT_LINE;
			}

			for (int i = 0; i < mItemsDefault.size(); i++) {
				View view = mItemsDefault.get(i);

				// With 100 px cells, cell 5 is day 1, section 2, so x = 1 * 101 = 101 and y = 2 *
				// 100 + 100 + 3 = 303, below the title row.
				x = (i / GRID_ROW_IMG_COUNT) % GRID_COLUM_COUNT * (view.getMeasuredWidth() + WIDTH_SPLIT_LINE);
				y = (i % GRID_ROW_IMG_COUNT)  * view.getMeasuredHeight() + (1 *  mItemHeight) 
						+ (i % GRID_ROW_IMG_COUNT+1)* WIDTH_SPLIT_LINE ;

				view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Seven columns share the width minus six gaps, and four rows (titles plus three sections)
		// share the height minus four gaps; for 706 by 404 each cell is 100 by 100.
		mItemWidth = 1 * (width - WIDTH_SPLIT_LINE * (GRID_COLUM_COUNT-1)) / GRID_COLUM_COUNT;
		mItemHeight = (height - WIDTH_SPLIT_LINE * (GRID_ROW_IMG_COUNT + GRID_ROW_TEXT_COUNT)) / (GRID_ROW_IMG_COUNT + GRID_ROW_TEXT_COUNT);

		int childWidthSpec = MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY);

		if (mItemsTitle != null) {
			for (int i = 0; i < mItemsTitle.size(); i++) {
				View view = mItemsTitle.get(i);
				view.measure(childWidthSpec, childHeightSpec);
			}

			for (int i = 0; i < mItemsDefault.size(); i++) {
				View view = mItemsDefault.get(i);
				view.measure(childWidthSpec, childHeightSpec);
			}
		}
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		// The event is in this view's own coordinates, so its bounds start at 0, 0.
		if (x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:break;
			case MotionEvent.ACTION_DOWN:
				if(editable)
				handleActionMove(x, y);
				break;
			case MotionEvent.ACTION_UP:break;
			default:break;
			}
		}
		// Returning true for every event keeps the whole gesture here; only ACTION_DOWN toggles a
		// cell, and only while editable.
		return true;
	}

	private boolean inRangeOfView(View view, int ex, int ey) {
		int top = view.getTop();
		int left = view.getLeft();
		// Bounds are inclusive on all four sides and use the cell's laid-out position.
		if (ex < left || ex > (left + view.getWidth()) || ey < top || ey > (top + view.getHeight())) {
			return false;
		}
		return true;
	}

	private void handleActionMove(int ex, int ey) {
		for (int i = 0; i < mItemsDefault.size(); i++) {
			TextView iv = mItemsDefault.get(i);
			if (inRangeOfView(iv, ex, ey)) {
				// Flips the cell's tag between "0" and "1" along with its colours; a tag holding
				// anything else is left alone.
				if (iv.getTag().equals("0")) {
					iv.setBackgroundColor(Color.parseColor("#ff8d8a"));
					iv.setTag("1");
					iv.setTextColor(Color.parseColor("#ffffff"));
				}else if(iv.getTag().equals("1")){
					iv.setBackgroundColor(Color.parseColor("#ffffff"));
					iv.setTag("0");
					iv.setTextColor(Color.parseColor("#c2c2c2"));
				}
			}
		}
	}

	public void updateView(String status) {
		this.status = status;
		for (int i = 0; i < mItemsDefault.size(); i++) {
			
			// status needs at least 21 characters, one per cell; any character other than '1'
			// clears that cell.
			char cha = status.charAt(i);
			TextView iv = mItemsDefault.get(i);
			
			if(cha == '1'){
				iv.setBackgroundColor(Color.parseColor("#ff8d8a"));
				iv.setTextColor(Color.parseColor("#ffffff"));
				iv.setTag("1");
			}else{
				iv.setBackgroundColor(Color.parseColor("#ffffff"));
				iv.setTextColor(Color.parseColor("#c2c2c2"));
				iv.setTag("0");
			}
		}
	}
	
	/**
	 * Returns one character per cell in the same order updateView reads, so the result can be
	 * passed back to it.
	 */
	public String getSeleted(){
		String seleted = "";
		for(int i = 0;i<mItemsDefault.size();i++){
			View item = mItemsDefault.get(i);
			if(item.getTag().equals("1")){
				seleted+="1";
			}else{
				seleted+="0";
			}
		}
		return seleted;
	}
	
}
