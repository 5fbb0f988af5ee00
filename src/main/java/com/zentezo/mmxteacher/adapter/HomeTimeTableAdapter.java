/*
 * Shows each LZClASS2 entry as a HomeTimeTableCell row, binding the entry at the row's position
 * through setData. The adapter holds the caller's list, so the row count follows that list's
 * current size.
 */
package com.zentezo.mmxteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.activity.StudentDetailAct;
import com.zentezo.mmxteacher.bean.LZClASS2;
import com.zentezo.mmxteacher.view.HomeTimeTableCell;

import java.util.ArrayList;

public class HomeTimeTableAdapter extends BaseAdapter {

	private Context mContext ;
	private ArrayList<LZClASS2 > lzclasses ;
	private LayoutInflater inflater ;
	
	public HomeTimeTableAdapter(Context context , ArrayList<LZClASS2> lzclasses){
		
		mContext = context ;
		this.lzclasses = lzclasses ;
		inflater = LayoutInflater.from(context) ;
	}
	
	@Override
	public int getCount() {
		// The size is read on each call, so after the caller changes the list,
		// notifyDataSetChanged is needed before the view updates.
		return lzclasses.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		if(view == null) {
			// The layout root must be a HomeTimeTableCell, because it is cast before setData.
			view = inflater.inflate(R.layout.home_timetable_item, null) ;
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext,StudentDetailAct.class) ;
				
			}
		}) ;
		((HomeTimeTableCell)view).setData(lzclasses.get(position));
		return view;
	}
	
}
