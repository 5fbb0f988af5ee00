/*
 * Shows TEACH_PLAN entries as TeachPlanItem rows, giving each row its plan, its position and the
 * rightWidth fixed at construction. The adapter holds the caller's plans list, so any change to
 * that list appears only after notifyDataSetChanged is called on this adapter.
 */
package com.zentezo.mmxteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.TEACH_PLAN;
import com.zentezo.mmxteacher.view.TeachPlanItem;

import java.util.ArrayList;

public class TeachingPlanAdapter extends BaseAdapter {

	private ArrayList<TEACH_PLAN> plans ;
	private Context mContext ;
	/**
	 * Fixed at construction and the same for every row.
	 */
	private final int rightWidth ;
	private LayoutInflater inflater ;
	private TeachPlanItem.OnDelListener onDelListener ;
	
	public TeachingPlanAdapter(Context context ,ArrayList<TEACH_PLAN> plans ,int rightWidth){
		
		this.mContext = context ;
		this.plans = plans ;
		this.rightWidth = rightWidth ;
		inflater = LayoutInflater.from(context) ;
	}
	
	@Override
	public int getCount() {
		
		return plans.size() ;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			// The inflated root must be a TeachPlanItem, because it is cast right after.
			convertView = inflater.inflate(R.layout.teaching_plan_item, null) ;
		}
		TeachPlanItem planItem = (TeachPlanItem)convertView ;
		planItem.bindData(plans.get(position),rightWidth, position );
		// The listener is set again on every bind because rows are recycled. plans is left
		// unchanged here; the delete only reaches onDelListener, and only when one is set.
		planItem.setOnDelListener(new TeachPlanItem.OnDelListener() {
			
			@Override
			public void onDel(int index, String id) {
				if(onDelListener != null) {
					onDelListener.onDel(index,id) ;
				}
			}
		}) ;
		return convertView ;
	}

	/**
	 * This can be set after rows are bound, because each row's relay reads the field only when a
	 * delete fires.
	 */
	public void setOnDelListener(TeachPlanItem.OnDelListener onDelListener) {
		
		this.onDelListener = onDelListener ;
	}
}
