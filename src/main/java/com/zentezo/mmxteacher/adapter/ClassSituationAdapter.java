/*
 * Shows LZClASS2 entries as StudentSituationItem rows, passing each row its entry, its position
 * and the rightWidth given at construction. Unlike ClassListAdapter, it removes nothing itself. A
 * row's delete request only reaches the listener set through setOnDelListener, so changing the
 * list and refreshing are left to that listener's owner.
 */
package com.zentezo.mmxteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.LZClASS2;
import com.zentezo.mmxteacher.view.StudentSituationItem;

import java.util.ArrayList;

public class ClassSituationAdapter extends BaseAdapter {

	private Context mContext ;
	private LayoutInflater inflater ;
	/**
	 * Passed unchanged to every row's bindData.
	 */
	private int rightWidth ;
	private StudentSituationItem.OnDelListener onDelListener ;
	
	private ArrayList<LZClASS2> classes ;
	
	public ClassSituationAdapter(Context context,ArrayList<LZClASS2> classes ,int rightWidth){
		
		this.mContext = context ;
		this.rightWidth = rightWidth ;
		inflater = LayoutInflater.from(context) ;
		this.classes = classes ;
	}
	
	@Override
	public int getCount() {
		return classes.size() ;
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
			convertView = inflater.inflate(R.layout.student_situation_item,null) ;
		}
		StudentSituationItem situationItem = (StudentSituationItem)convertView ;
		situationItem.bindData(classes.get(position),rightWidth, position );
		// A new relay is set on each bind because rows are recycled. It reads onDelListener when
		// it fires, so a listener set after the rows were bound still gets requests, and a null
		// listener drops them.
		situationItem.setOnDelListener(new StudentSituationItem.OnDelListener() {
			
			@Override
			public void onDel(int index, String id) {
				if(onDelListener != null) {
					onDelListener.onDel(index,id) ;
				}
			}
		}) ;
		
		return convertView ;
	}

	public void setOnDelListener(StudentSituationItem.OnDelListener onDelListener) {
		
		this.onDelListener = onDelListener ;
	}

}
