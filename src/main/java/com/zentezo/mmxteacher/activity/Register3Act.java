/*
 * Collects a name, password and mobile number (prefilled from the "mobile" intent extra) and
 * submits them to RegisterModel. The submit button stays disabled until onChildTextChanged finds a
 * non-empty name and password and a mobile that LZUtils.isMobile accepts. Each time
 * onChildTextChanged runs it copies the three fields into the name, password and mobile strings,
 * and the click handler sends those copies. The model's outcome comes back as a BaseEvent to
 * onEventMainThread, which either opens MainActivity or shows a toast.
 */
package com.zentezo.mmxteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.RegisterModel;
import com.zentezo.mmxteacher.utils.LZUtils;
import com.zentezo.mmxteacher.widget.LZToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>
 * Description:完成注册信息页面
 * </p>
 * @ClassName: com.zentezo.mmxteacher.activity.Register3Act
 */
public class Register3Act extends BaseActivity {
    /**用戶名*/
    private EditText nameEdit;
    /**
     * Holds the name text as last read by onChildTextChanged; the submit click sends this copy,
     * not a fresh read of the field.
     */
    private String name;
    /**密码*/
    private EditText passwordEdit;
    private String password;
    /**手机号码*/
    private EditText registerMobileEdit;
    private String mobile;
    /**完成注册按钮*/
    private Button submitBtn;
    /**注册模块*/
    private RegisterModel registerModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register3);
        initTitle("注册");
        initView();
    }

    /**
     * 初始化页面上所有控件
     */
    private void initView() {
        //用户名
        nameEdit = (EditText) findViewById(R.id.register_name);
        nameEdit.addTextChangedListener(new EditInputTextListener());
        //密码
        passwordEdit = (EditText) findViewById(R.id.register_pass);
        passwordEdit.addTextChangedListener(new EditInputTextListener());
        //手机号码
        registerMobileEdit = (EditText) findViewById(R.id.register_mobile);
        registerMobileEdit.addTextChangedListener(new EditInputTextListener());
        // Starts as the number passed in by the previous screen, then is overwritten on each
        // onChildTextChanged with whatever the mobile field holds.
        mobile = getIntent().getExtras().getString("mobile");
        registerMobileEdit.setText(mobile);
        // 去注册获取注册模块对象
        registerModel = new RegisterModel(Register3Act.this);
        // 获取提交按钮
        submitBtn = (Button) findViewById(R.id.register_submit);
        // 提交按钮一开始设置为不可点击
        submitBtn.setEnabled(false);
        // 提交按钮的点击事件设置
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 构造提交请求的参数
                Map<String, String> params = new HashMap<String, String>();
                // The three values come from the last onChildTextChanged run, which is the one
                // that enabled the button.
                params.put("name", name);
                params.put("password", password);
                params.put("mobile", mobile);
                // 调用发起注册的方法
                registerModel.registe(params);
            }
        });
    }

    /**
     * @see com.zentezo.mmxteacher.activity.BaseActivity#onChildTextChanged(java.lang.CharSequence,
     *      int, int, int)
     */
    @Override
    protected void onChildTextChanged(CharSequence text, int start, int before, int count) {
        super.onChildTextChanged(text, start, before, count);
        //通过输入的内容判断是否可以提交了
        name = nameEdit.getText().toString();
        password = passwordEdit.getText().toString();
        mobile = registerMobileEdit.getText().toString();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password) && LZUtils.isMobile(mobile)) {
            submitBtn.setEnabled(true);
        } else if (submitBtn != null) {
            submitBtn.setEnabled(false);
        }
    }

    /**
     * 系统反映回调类型
     * 
     * @param event
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        switch (event.getType()) {
            case REGISTER_SUCCESS:
                // Stores the user object the model filled in, before moving on to MainActivity.
                mmPreference.setUser(registerModel.user);
                // 完成注册信息页面的流程完成，跳转到MainActivity并关闭掉所有页面压在MainActivity之前的Activity
                Intent intent = new Intent(mContext, MainActivity.class);
                // NEW_TASK with CLEAR_TASK discards every activity in the current task, so Back
                // from MainActivity does not return to the registration steps.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                LZToast.getInstance(mContext).showToast("恭喜您，注册成功");
                finish();
                break;
            case FAILED:
                // The failure text comes from the model's mStatus, set with the failed response.
                LZToast.getInstance(Register3Act.this).showToast(registerModel.mStatus.msg);
                break;
            case NETWORK_ERROR:
                LZToast.getInstance(Register3Act.this).showToast("网络连接错误");
                break;

            default:
                break;
        }
        // The base class sees the event only after this switch has handled it.
        super.onEventMainThread(event);
    }
}
