package com.zentezo.mmxteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.view.OrderListCell;

import java.util.ArrayList;

/**
 * Shows ORDER rows as OrderListCell views. Taps are handled by the list's item click listener.
 */
public class OrderListAdapter extends BaseAdapter {

	private ArrayList<ORDER> orders ;
	private LayoutInflater inflater ;

	public OrderListAdapter(Context context, ArrayList<ORDER> orders) {
		this.orders = orders ;
		inflater = LayoutInflater.from(context) ;
	}

	@Override
	public int getCount() {
		return orders.size() ;
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.order_list_item, null) ;
		}
		((OrderListCell)convertView).setData(orders.get(position)) ;
		return convertView ;
	}

}
