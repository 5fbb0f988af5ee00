/*
 * Shows the teacher's wallet. Available and total income arrive as string extras. The total is
 * shown as plain text and, parsed to a float, on the top MagicTextView. Tapping the cash-out view
 * opens AskForCashActivity.
 */
package com.zentezo.mmxteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.widget.MagicTextView;

public class InComeManagerAct extends BaseActivity {
	private TextView availableIncomeView;
	private String availableIncome;
	private TextView totalIncomeView;
	private String totalIncome;
	private TextView askforCashView;
	private MagicTextView magicTextView; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_come_manager);
		initTitle("钱包管理");
		// Both extras must be present. total_income must also be a numeric string, such as
		// "1200.50" parsed to 1200.5f, because Float.parseFloat throws on null or non-numeric
		// text.
		availableIncome = this.getIntent().getExtras().getString("available_income");
		totalIncome = this.getIntent().getExtras().getString("total_income");
		magicTextView = (MagicTextView) this.findViewById(R.id.current_income_top_tv);
		magicTextView.setValue(Float.parseFloat(totalIncome));
		availableIncomeView = (TextView) this.findViewById(R.id.current_income_tv);
		totalIncomeView = (TextView) this.findViewById(R.id.total_income_tv);
		availableIncomeView.setText(availableIncome);
		totalIncomeView.setText(totalIncome);
		askforCashView = (TextView) this.findViewById(R.id.ask_for_cash_view);
		askforCashView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(mContext,AskForCashActivity.class));
			}
		});
	}

}
