package com.zentezo.mmxteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.activity.StudentDetailAct;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.view.StudentItem;

import java.util.ArrayList;

/**
 * Grid of the teacher's students, one StudentItem per ORDER. A tap opens StudentDetailAct for
 * that order's course and member.
 */
public class StudentGridAdapter extends BaseAdapter {

	private ArrayList<ORDER> students ;
	private Context mContext ;
	private LayoutInflater inflater ;

	public StudentGridAdapter(Context context, ArrayList<ORDER> students) {
		this.mContext = context ;
		this.students = students ;
		inflater = LayoutInflater.from(context) ;
	}

	@Override
	public int getCount() {
		return students.size() ;
	}

	@Override
	public Object getItem(int position) {
		return students.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.student_item, null) ;
		}
		((StudentItem)convertView).bindData(students.get(position)) ;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, StudentDetailAct.class) ;
				intent.putExtra("course_id", students.get(position).courseId) ;
				intent.putExtra("member_id", students.get(position).memberId) ;
				mContext.startActivity(intent) ;
			}
		}) ;
		return convertView ;
	}

}
