/*
 * First registration step. The user types a mobile number, asks CheckMobileModel to send a
 * verification code, types the four-character code, and continues to Register3Act with the number
 * once the typed code equals the one the server returned. Every edit in either field reruns
 * onChildTextChanged, which re-reads both fields and switches the two buttons on or off. A Timer
 * thread decrements countTime each second and posts it to myHandler, which updates the resend
 * button on the main thread and ends the countdown at zero.
 */
package com.zentezo.mmxteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.CheckMobileModel;
import com.zentezo.mmxteacher.utils.LZUtils;
import com.zentezo.mmxteacher.widget.LZToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Register1Act extends BaseActivity {

    private CheckMobileModel checkMobileModel;
    private EditText mobileET;
    private EditText validateET;
    private Button reGetBtn;
    private Button submitBtn;

    private Timer timer;
    private int countTime;
    private String localValidateCode;
    private String validateCode;
    private String mobile;


    /**
     * countTime arrives as msg.what. One second after a request, 59 shows "59s后重新获取", and the tick
     * that reaches 0 re-enables the button and cancels the timer.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {   //handle message
            super.handleMessage(msg);
            if (msg.what > 0) {
                reGetBtn.setText(msg.what + "s后重新获取");
            } else {
                reGetBtn.setEnabled(true);
                reGetBtn.setText("重新获取");
                timer.cancel();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        checkMobileModel = new CheckMobileModel(this);
        initTitle("注册");
        initView();
    }

    private void initView() {
        mobileET = (EditText) findViewById(R.id.moblie_et);
        mobileET.addTextChangedListener(new EditInputTextListener());
        validateET = (EditText) findViewById(R.id.validate_et);
        validateET.addTextChangedListener(new EditInputTextListener());
        reGetBtn = (Button) findViewById(R.id.reget_btn);
        // The button starts disabled, and onChildTextChanged enables it only once the number
        // passes LZUtils.isMobile.
        reGetBtn.setEnabled(false);
        reGetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mobile)) {
                    LZToast.getInstance(mContext).showToast("请填写手机号码");
                } else {
                    reGetBtn.setEnabled(false);
                    // The count starts at 60 and the first tick fires after 1000 ms, so the button
                    // first shows 59.
                    countTime = 60;
                    // A countdown still running is stopped, so only the new one counts.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
//        启动一个定时器，每秒跳一下
                    timer.schedule(new TimerTask() {
                        public void run() {
                            countTime--;
                            myHandler.sendEmptyMessage(countTime);
                        }
                    }, 1000, 1000);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobile", mobile);
                    // The result arrives as MOBILE_CHECK_SUCCESS, which stores the server's code
                    // in validateCode.
                    checkMobileModel.check(params);
                }
            }
        });
        submitBtn = (Button) findViewById(R.id.next_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateCode stays null until the success event arrives, so submitting before a
                // code has come back shows the wrong-code toast.
                if (validateCode != null && validateCode.equals(localValidateCode)) {
                    Intent intent = new Intent(mContext, Register3Act.class);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                } else {
                    LZToast.getInstance(mContext).showToast("验证码不正确");
                }
            }
        });
    }

    @Override
    protected void onChildTextChanged(CharSequence s, int start, int before, int count) {
        super.onChildTextChanged(s, start, before, count);
        // Both fields share the same listener type, so each edit re-reads both values rather than
        // only the field that changed.
        localValidateCode = validateET.getText().toString();
        mobile = mobileET.getText().toString();

        // Submit is allowed only for exactly four characters. For example, "123" or "12345" keeps
        // it disabled.
        if (TextUtils.isEmpty(localValidateCode) || localValidateCode.length() != 4) {
            submitBtn.setEnabled(false);
        } else {
            submitBtn.setEnabled(true);
        }
        // A valid number leaves the submit button as the code's length set it.
        if (LZUtils.isMobile(mobile)) {
            reGetBtn.setEnabled(true);
        } else {
            submitBtn.setEnabled(false);
            reGetBtn.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after a resend tap, hence the null check. Cancelling it stops the
        // timer thread from posting to the handler after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        switch (event.getType()) {
            case MOBILE_CHECK_SUCCESS:
                validateCode = checkMobileModel.validateCode;
                break;
            case FAILED:
                LZToast.getInstance(this).showToast(checkMobileModel.mStatus.msg);
                break;
            case NETWORK_ERROR:
                LZToast.getInstance(this).showToast("网络连接错误");
                break;
        }
        // The base class handles the event only after this screen has stored the code or shown its
        // toast.
        super.onEventMainThread(event);
    }
}
