/*
 * Week navigation header: it inflates the week_title layout into itself and shows the
 * Sunday~Saturday span of the current week offset as month and day. The previous and next buttons
 * move that offset back or forward. Each press recomputes the begin and end date strings through
 * CalendarUtil, redraws the title and passes the offset and dates to the matching listener if one
 * is set.
 */
package com.zentezo.mmxteacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.utils.CalendarUtil;

import java.util.Calendar;

public class WeekTitle extends LinearLayout {
	private Context mContext;

	private LayoutInflater layoutInflater;
	private TextView weekTitleView;
	private TextView preBtn;
	private TextView nextBtn;
	private Calendar calender;
	/**
	 * Week offset handed to CalendarUtil; it starts at 0 and moves by one per button press, with
	 * no bound.
	 */
	private int week;
	/**
	 * beginDate and endDate hold the getWeekSunday2 and getWeekSaturday2 strings for the current
	 * offset, which the listeners receive.
	 */
	private String beginDate;
	private String endDate;
	private NextWeekClickListener nextWeekClickListener;
	private PrevWeekClickListener prevWeekClickListener;

	public WeekTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		if (!isInEditMode())
			initView(context);
	}

	public WeekTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		if (!isInEditMode())
			initView(context);
	}

	public WeekTitle(Context context) {
		super(context);
		mContext = context;
		if (!isInEditMode())
			initView(context);
	}

	private void initView(Context context) {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's views to this view, which the
		// findViewById calls below need.
		layoutInflater.inflate(R.layout.week_title, this);
		weekTitleView = (TextView) findViewById(R.id.week_title_tv);
		weekTitleView.setText(toMonthAndDay(CalendarUtil.getWeekSunday(week))
				+ "~"
				+ toMonthAndDay(CalendarUtil.getWeekSaturday(week)));
		preBtn = (TextView) findViewById(R.id.pre_week);
		preBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The offset changes before the dates and title are recomputed, so the listener
				// gets the new week's values.
				week--;
				beginDate = CalendarUtil.getWeekSunday2(week);
				endDate = CalendarUtil.getWeekSaturday2(week);
				weekTitleView.setText(toMonthAndDay(CalendarUtil
						.getWeekSunday(week))
						+ "~"
						+ toMonthAndDay(CalendarUtil.getWeekSaturday(week)));
				if (prevWeekClickListener != null) {
					prevWeekClickListener.onPrevWeek(week, beginDate, endDate);
				}
			}
		});
		nextBtn = (TextView) findViewById(R.id.next_week);
		nextBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				week++;
				beginDate = CalendarUtil.getWeekSunday2(week);
				endDate = CalendarUtil.getWeekSaturday2(week);
				weekTitleView.setText(toMonthAndDay(CalendarUtil
						.getWeekSunday(week))
						+ "~"
						+ toMonthAndDay(CalendarUtil.getWeekSaturday(week)));
				if (nextWeekClickListener != null) {
					nextWeekClickListener.onNextWeek(week, beginDate, endDate);
				}
			}
		});
		beginDate = CalendarUtil.getWeekSunday2(week);
		endDate = CalendarUtil.getWeekSaturday2(week);
	}

	private String toMonthAndDay(String date) {
		// Keeps the text after the first "年", so "Y年M月D日" shows as "M月D日"; a string without that
		// character throws.
		String[] split = date.split("年");
		return split[1];
	}

	public String getBeginDate() {
		return beginDate;
	}

	/**
	 * Only replaces the stored string; the title and week offset stay as they are, and the next
	 * button press overwrites it.
	 */
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setNextWeekClickListener(
			NextWeekClickListener nextWeekClickListener) {
		this.nextWeekClickListener = nextWeekClickListener;
	}

	public void setPrevWeekClickListener(
			PrevWeekClickListener prevWeekClickListener) {
		this.prevWeekClickListener = prevWeekClickListener;
	}

	public interface NextWeekClickListener {
		public void onNextWeek(int week,String beginDate,String endDate);
	}

	public interface PrevWeekClickListener {
		public void onPrevWeek(int week,String beginDate,String endDate);
	}
}
