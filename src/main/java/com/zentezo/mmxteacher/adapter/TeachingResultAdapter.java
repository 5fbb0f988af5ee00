/*
 * Shows RESULT entries as TeachResultItem rows, passing each row its entry, its position and the
 * constant rightWidth. A row's delete request is relayed to onDelListener when one is set. The
 * results list is never changed here, so removing the entry and refreshing are left to the
 * listener's owner.
 */
package com.zentezo.mmxteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.RESULT;
import com.zentezo.mmxteacher.view.TeachResultItem;

import java.util.ArrayList;

public class TeachingResultAdapter extends BaseAdapter {

	private Context mContext ;
	private ArrayList<RESULT> results ;
	private final int rightWidth ;
	private LayoutInflater inflater ;
	private TeachResultItem.OnDelListener onDelListener ;
	
	public TeachingResultAdapter(Context context ,ArrayList<RESULT> results ,int rightWidth){
		
		this.mContext = context ;
		this.results = results ;
		this.rightWidth = rightWidth ;
		inflater = LayoutInflater.from(context) ;
	}
	
	@Override
	public int getCount() {
		
		return results.size() ;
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
			// The layout root must be a TeachResultItem, because it is cast below.
			convertView = inflater.inflate(R.layout.teaching_result_item, null) ;
		}
		TeachResultItem resultItem = (TeachResultItem)convertView ;
		resultItem.bindData(results.get(position),rightWidth, position );
		// The relay is set again on every bind since rows are recycled. It reads onDelListener at
		// fire time, so with no listener set the request is simply dropped.
		resultItem.setOnDelListener(new TeachResultItem.OnDelListener() {
			
			@Override
			public void onDel(int index, String id) {
				if(onDelListener != null) {
					onDelListener.onDel(index,id) ;
				}
			}
		}) ;
		return convertView ;
	}

	public void setOnDelListener(TeachResultItem.OnDelListener onDelListener) {
		this.onDelListener = onDelListener ;
		
	}

	
}
