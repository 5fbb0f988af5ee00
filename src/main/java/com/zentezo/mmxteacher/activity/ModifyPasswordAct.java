/*
 * Lets the user change their password. Two fields feed onChildTextChanged, which caches both
 * values and enables the submit button only while both are non-empty. A tap sends the cached
 * passwords with the user's sign through ModifyPasswordModel. The event that follows is shown as a
 * toast.
 */
package com.zentezo.mmxteacher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.ModifyPasswordModel;
import com.zentezo.mmxteacher.widget.LZToast;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordAct extends BaseActivity {
	private EditText oldPasswdET;
	private EditText newPasswordEdit;
	private String oldPasswod;
	private String newPassword;
	private ModifyPasswordModel modifyPasswordModel;
	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_passwd);
		initTitle("修改密码");
		initView();
	}

	private void initView() {
		oldPasswdET = (EditText) findViewById(R.id.old_passwd_et);
		// The listeners are attached before submitBtn is assigned below, so a change callback
		// arriving this early would find the button null.
		oldPasswdET.addTextChangedListener(new EditInputTextListener());
		newPasswordEdit = (EditText) findViewById(R.id.new_passwd_et);
		newPasswordEdit.addTextChangedListener(new EditInputTextListener());
		modifyPasswordModel = new ModifyPasswordModel(this);
		submitBtn = (Button) findViewById(R.id.modify_passwd_btn);
		submitBtn.setEnabled(false);
		submitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("old_password", oldPasswod);
				params.put("new_password", newPassword);
				modifyPasswordModel.modify(mmPreference.getUser().sign, params);
			}
		});
	}
	
	@Override
	protected void onChildTextChanged(CharSequence s, int start, int before,
			int count) {
		super.onChildTextChanged(s, start, before, count);
		// Each call re-reads both fields, so the cached strings match the latest text whichever
		// field changed.
		oldPasswod = oldPasswdET.getText().toString();
		newPassword = newPasswordEdit.getText().toString();
		if(!TextUtils.isEmpty(oldPasswod) && !TextUtils.isEmpty(newPassword)){
			submitBtn.setEnabled(true);
		}else {
			// Covers a button that is still null during initView; the enabling branch needs both
			// fields non-empty, which cannot happen that early.
			if(submitBtn != null){
				submitBtn.setEnabled(false);
			}
			
		}
	}
	
	@Override
	public void onEventMainThread(BaseEvent event) {
		// Both outcomes show the message from modifyPasswordModel.status, and the base handler
		// runs after the toast.
		switch (event.getType()) {
		case MODIFY_PASSWD_SUCCESS:
			LZToast.getInstance(this).showToast(modifyPasswordModel.status.msg);
			break;
		case MODIFY_PASSWD_FAIL:
			LZToast.getInstance(this).showToast(modifyPasswordModel.status.msg);
			break;
		case NETWORK_ERROR:
			LZToast.getInstance(this).showToast("网络连接错误");
			break;
		default:
			break;
		}
		super.onEventMainThread(event);
	}
}
