package com.zentezo.mmxteacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.LZClASS2;

/**
 * Row view for one lesson of this week on the home tab (layout home_timetable_item).
 */
public class HomeTimeTableCell extends LinearLayout{

	private TextView weekView;
	private TextView dateView;
	private TextView timeView;
	private TextView nameView;
	private TextView courseView;

	public HomeTimeTableCell(Context context) {
		super(context);
	}

	public HomeTimeTableCell(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public HomeTimeTableCell(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	private void initView() {
		if(weekView == null){
			weekView = (TextView)findViewById(R.id.week_view);
			dateView = (TextView)findViewById(R.id.date_view);
			timeView = (TextView)findViewById(R.id.time_view);
			nameView = (TextView)findViewById(R.id.name_view);
			courseView = (TextView)findViewById(R.id.course_view);
		}
	}

	public void setData(LZClASS2 lzclass){
		initView();
		weekView.setText(lzclass.week);
		dateView.setText(lzclass.date);
		timeView.setText(lzclass.begin+"~"+lzclass.end);
		nameView.setText(lzclass.memberName);
		courseView.setText(lzclass.className+" "+lzclass.courseName);
	}
}
