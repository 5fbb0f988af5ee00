package com.zentezo.mmxteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.LoginModel;
import com.zentezo.mmxteacher.widget.LZToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面：账号和密码都填写后才可登录，登录成功后保存用户并进入MainActivity
 */
public class LoginActivity extends BaseActivity {
    private EditText nameEdit;
    private EditText passwordEdit;
    private Button loginBtn;
    private TextView registerTV;
    private LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginModel = new LoginModel(this);
        initView();
    }

    private void initView() {
        nameEdit = (EditText) findViewById(R.id.login_name);
        nameEdit.addTextChangedListener(new EditInputTextListener());
        passwordEdit = (EditText) findViewById(R.id.login_pass);
        passwordEdit.addTextChangedListener(new EditInputTextListener());
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setEnabled(false);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", nameEdit.getText().toString());
                params.put("password", passwordEdit.getText().toString());
                loginModel.login(params);
            }
        });
        registerTV = (TextView) findViewById(R.id.register_tv);
        registerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, Register1Act.class));
            }
        });
    }

    @Override
    protected void onChildTextChanged(CharSequence s, int start, int before, int count) {
        super.onChildTextChanged(s, start, before, count);
        loginBtn.setEnabled(!TextUtils.isEmpty(nameEdit.getText()) && !TextUtils.isEmpty(passwordEdit.getText()));
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        switch (event.getType()) {
            case LOGIN_SUCESS:
                mmPreference.setUser(loginModel.user);
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case LOGIN_FAILED:
                LZToast.getInstance(mContext).showToast(loginModel.mResponse.mStatus.msg);
                break;
            case NETWORK_ERROR:
                LZToast.getInstance(mContext).showToast("网络连接错误");
                break;
            default:
                break;
        }
        super.onEventMainThread(event);
    }
}
