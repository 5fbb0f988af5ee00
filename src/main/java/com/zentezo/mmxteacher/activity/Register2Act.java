/*
 * Code-entry screen that receives the expected code and the number as "code" and "mobile" extras.
 * It shows the number, starts a 60-second resend countdown straight away, and moves on to
 * Register3Act when the typed four-character code matches. A resend restarts the countdown and
 * asks CheckMobileModel for a new code, and MOBILE_CHECK_SUCCESS replaces the expected code. A
 * Timer thread decrements countTime each second and posts it to myHandler, which updates the
 * resend button on the main thread.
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
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.CheckMobileModel;
import com.zentezo.mmxteacher.widget.LZToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Register2Act extends BaseActivity {

    private CheckMobileModel checkMobileModel;
    private TextView mobileTiopTV;
    private EditText validateET;
    private Button reGetBtn;
    private Button submitBtn;

    private Timer timer;
    private int countTime;
    private String localValidateCode;
    private String validateCode;
    private String mobile;


    /**
     * Each tick delivers countTime as msg.what. For example, 59 shows "59s后重新获取", and 0 re-enables
     * the button and cancels the timer.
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
        setContentView(R.layout.activity_register2);
        // The first expected code comes from the intent, so the user can submit without any new
        // request from this screen.
        validateCode = getIntent().getExtras().getString("code");
        mobile = getIntent().getExtras().getString("mobile");
        initTitle("填写验证码");
        initView();
        // This must run after initView, which binds mobileTiopTV. Appending keeps the view's
        // existing text in front of the number.
        mobileTiopTV.append(mobile);
        checkMobileModel = new CheckMobileModel(this);
        // The countdown starts as soon as the screen opens, because a code has just been sent
        // before arriving here.
        countTime = 60;
        timer = new Timer();
//        启动一个定时器，每秒跳一下
        timer.schedule(new TimerTask() {
            public void run() {
                countTime--;
                myHandler.sendEmptyMessage(countTime);
            }
        }, 1000, 1000);
    }

    private void initView() {
        mobileTiopTV = (TextView) findViewById(R.id.mobile_tip);
        validateET = (EditText) findViewById(R.id.validate_et);
        validateET.addTextChangedListener(new EditInputTextListener());
        reGetBtn = (Button) findViewById(R.id.reget_btn);
        reGetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reGetBtn.setEnabled(false);
                countTime = 60;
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
                // The new code from this request is stored in validateCode when
                // MOBILE_CHECK_SUCCESS arrives.
                checkMobileModel.check(params);
            }
        });
        submitBtn = (Button) findViewById(R.id.validate_submit);
        // Submit stays disabled until exactly four characters are typed.
        submitBtn.setEnabled(false);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared against the intent's code, or against the newest code received after a
                // resend.
                if (validateCode.equals(localValidateCode)) {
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
        localValidateCode = validateET.getText().toString();
        // Only a length of exactly four enables submit. Empty text or any other length disables
        // it.
        if (TextUtils.isEmpty(localValidateCode) || localValidateCode.length() != 4) {
            submitBtn.setEnabled(false);
        } else {
            submitBtn.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // onCreate always creates a timer, so it is non-null here. Cancelling it stops any further
        // ticks from posting to the handler.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        switch (event.getType()) {
            case MOBILE_CHECK_SUCCESS:
                // Replacing the expected code means only the most recently received code passes
                // the submit check.
                validateCode = checkMobileModel.validateCode;
                break;
            case FAILED:
                LZToast.getInstance(this).showToast(checkMobileModel.mStatus.msg);
                break;
            case NETWORK_ERROR:
                LZToast.getInstance(this).showToast("网络连接错误");
                break;
        }
        super.onEventMainThread(event);
    }
}
