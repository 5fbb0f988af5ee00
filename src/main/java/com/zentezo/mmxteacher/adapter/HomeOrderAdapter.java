/*
 * Shows orders as NewestOrderItem rows: either all of them, or only the first in single mode.
 * Tapping a row opens OrderDetailActivity with that order's id under "order_id". setOnlyOne
 * switches mode and refreshes the list at once, and isOnlyOne lets a caller toggle between the two
 * modes.
 */
package com.zentezo.mmxteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.activity.OrderDetailActivity;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.view.NewestOrderItem;

import java.util.ArrayList;

public class HomeOrderAdapter extends BaseAdapter {

	private ArrayList<ORDER> orders ;
	private Context mContext ;
	private LayoutInflater inflater ;
	private boolean onlyOne ;
	
	
	public HomeOrderAdapter(Context mContext, ArrayList<ORDER> orders, boolean onlyOne) {
		super();
		this.mContext = mContext ;
		inflater = LayoutInflater.from(mContext) ;
		this.orders = orders ;
		this.onlyOne = onlyOne ;
	}
	
	@Override
	public int getCount() {
		// in single mode show at most one order, none if the list is empty
		return onlyOne ? Math.min(1, orders.size()) : orders.size();
	}
	
	public void setOnlyOne(boolean onlyOne) {
		this.onlyOne = onlyOne ;
		notifyDataSetChanged() ;
	}
	
	public boolean isOnlyOne() {
		return onlyOne ;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Returns the position itself, while the other adapters here return 0.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			
			// The layout root must be a NewestOrderItem, because it is cast when the row is bound.
			convertView = inflater.inflate(R.layout.newest_order_item, null) ;
		}
		
		((NewestOrderItem)convertView).bindData(orders.get(position)) ;
		
		// The listener is replaced on each bind, so a recycled row opens the order it now shows.
		// The order is read from orders at tap time using the captured position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext,OrderDetailActivity.class) ;
				intent.putExtra("order_id", orders.get(position).id) ;
				mContext.startActivity(intent) ;
			}
		}) ;
		
		return convertView;
	}

}
