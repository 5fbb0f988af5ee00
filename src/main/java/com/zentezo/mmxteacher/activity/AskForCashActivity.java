/*
 * Collects a withdrawal request from six input fields. Each field gets an EditInputTextListener,
 * and onChildTextChanged copies all six fields into the matching String fields. The confirm button
 * runs check on those cached strings. If check passes, it submits them as a parameter map through
 * AskForCashModel with the stored user sign. Result events only show a toast, and the screen stays
 * open after success.
 */
package com.zentezo.mmxteacher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.AskForCashModel;
import com.zentezo.mmxteacher.widget.LZToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请提现
 * 
 */
public class AskForCashActivity extends BaseActivity {

	private AskForCashModel askForCashModel;
	private EditText moneyView;
	private EditText bankAcountNameView;
	private EditText bankAcountView;
	private EditText bankNameView;
	private EditText childBankNameView;
	private EditText alipayAcountView;
	private Button confirmBtn;

	/**
	 * Starts as "" rather than null because check never requires it, so an untouched Alipay field
	 * still sends an empty value.
	 */
	private String alipayAcount = "";
	/**
	 * These stay null until the first text change; check treats null as empty.
	 */
	private String money;
	private String bankAcountName;
	private String bankAcount;
	private String bankName;
	private String childBankName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_for_cash);
		initTitle("申请提现");
		initView();
		askForCashModel = new AskForCashModel(mContext);
	}

	private void initView() {
		moneyView = (EditText) findViewById(R.id.money_view);
		bankAcountNameView = (EditText) findViewById(R.id.bank_acount_name_view);
		bankAcountView = (EditText) findViewById(R.id.bank_acount_view);
		bankNameView = (EditText) findViewById(R.id.bank_name_view);
		childBankNameView = (EditText) findViewById(R.id.child_bank_name_view);
		alipayAcountView = (EditText) findViewById(R.id.alipay_acount_view);
		moneyView.addTextChangedListener(new EditInputTextListener());
		bankAcountNameView.addTextChangedListener(new EditInputTextListener());
		bankAcountView.addTextChangedListener(new EditInputTextListener());
		bankNameView.addTextChangedListener(new EditInputTextListener());
		childBankNameView.addTextChangedListener(new EditInputTextListener());
		alipayAcountView.addTextChangedListener(new EditInputTextListener());
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation reads the cached strings, not the views themselves.
				if (check()) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("money_count", money);
					params.put("name", bankAcountName);
					params.put("card_number", bankAcount);
					params.put("bank", bankName);
					params.put("bank_branch", childBankName);
					params.put("alipay", alipayAcount);
					askForCashModel.submit(mmPreference.getUser().sign, params);
				}
			}
		});
	}

	@Override
	protected void onChildTextChanged(CharSequence s, int start, int before,
			int count) {
		super.onChildTextChanged(s, start, before, count);
		// All six are re-read whichever field changed, so one edit refreshes the whole cache.
		money = moneyView.getText().toString();
		bankAcountName = bankAcountNameView.getText().toString();
		bankAcount = bankAcountView.getText().toString();
		bankName = bankNameView.getText().toString();
		childBankName = childBankNameView.getText().toString();
		alipayAcount = alipayAcountView.getText().toString();
	}

	@Override
	public void onEventMainThread(BaseEvent event) {
		super.onEventMainThread(event);
		switch (event.getType()) {
		// The form is neither cleared nor closed on success.
		case ASK_FOR_CASH_SUCCESS:
			LZToast.getInstance(mContext).showToast("您的申请提现请求已提交");
			break;
		case FAILED:
			// The failure message comes from the model's mStatus.
			LZToast.getInstance(mContext)
					.showToast(askForCashModel.mStatus.msg);
			break;
		case NETWORK_ERROR:
			LZToast.getInstance(mContext).showToast("网络连接错误");
			break;
		}
	}
	
	private void addEditWatchListener(){
		
	}
	
	/**
	 * Checks the fields in order and toasts only the first missing one. For example, a blank
	 * amount and a blank bank name show just the amount prompt. The Alipay field is not checked,
	 * and the method returns true only when all five others are non-empty.
	 */
	private boolean check(){
		if(TextUtils.isEmpty(money)){
			LZToast.getInstance(mContext).showToast("请输入金额");
		}else if(TextUtils.isEmpty(bankAcountName)){
			LZToast.getInstance(mContext).showToast("银行卡姓名");
		}else if(TextUtils.isEmpty(bankAcount)){
			LZToast.getInstance(mContext).showToast("请输入银行账号");
		}else if(TextUtils.isEmpty(bankName)){
			LZToast.getInstance(mContext).showToast("请输入开户银行名称");
		}else if(TextUtils.isEmpty(childBankName)){
			LZToast.getInstance(mContext).showToast("请输入支行名称");
		}else{
			return true;
		}
		return false;
	}
}
