package com.zentezo.mmxteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.LZClASS2;
import com.zentezo.mmxteacher.view.ClassItem;

import java.util.ArrayList;

/**
 * Shows the week's LZClASS2 rows as ClassItem views.
 */
public class CoureArangeAdapter extends BaseAdapter {

	private ArrayList<LZClASS2> classes ;
	private LayoutInflater inflater ;

	public CoureArangeAdapter(Context context, ArrayList<LZClASS2> classes) {
		this.classes = classes ;
		inflater = LayoutInflater.from(context) ;
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public Object getItem(int position) {
		return classes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// The layout root is a ClassItem.
			convertView = inflater.inflate(R.layout.course_arange_item, null) ;
		}
		((ClassItem)convertView).bindData(classes.get(position));
		return convertView;
	}
}
