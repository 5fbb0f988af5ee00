/*
 * Counts a number up on screen. setValue sets a target and a step of one fiftieth of it, and the
 * handler adds a step every 20 ms, showing two decimals, until one more step would reach the
 * target, then shows the target itself.
 */
package com.zentezo.mmxteacher.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class MagicTextView extends TextView {
	double step;
	double curentMoney = 0;
	double value = 0;
	public MagicTextView(Context context) {
		super(context);
		
		
	}
	public MagicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public void setValue(double d){
		value = d;
		step = value/50;
		mHandler.sendEmptyMessageDelayed(0, 20);
	}
	@SuppressLint("HandlerLeak") Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 // Example: value 100 gives step 2; the text climbs 2, 4, … 98, then shows 100.
			 if(curentMoney+step < value){
				 curentMoney += step;
				 setText(String.format(" %.2f", curentMoney));
				 mHandler.sendEmptyMessageDelayed(0, 20);
			 }else{
				 setText(String.format(" %.2f", value));
			 }
		 };
	};
}
