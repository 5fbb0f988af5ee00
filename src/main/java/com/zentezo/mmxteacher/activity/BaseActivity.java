package com.zentezo.mmxteacher.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.application.MMPreference;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.fragment.TitleBar;

import de.greenrobot.event.EventBus;

/**
 * Base of every screen: keeps the context and preferences, subscribes to the EventBus while it
 * lives, and sets up the TitleBar fragment under R.id.title.
 */
public class BaseActivity extends FragmentActivity {
    protected Context mContext;
    protected MMPreference mmPreference;
    protected TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mmPreference = MMPreference.getInstance(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void initTitle(String title) {
        titleBar = (TitleBar) getSupportFragmentManager().findFragmentById(R.id.title);
        titleBar.setBackButtonVisible();
        titleBar.setTitle(title);
    }

    public void onEventMainThread(BaseEvent event) {
    }

    protected void onChildTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void addFragment(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commit();
    }

    /**
     * Hands every text change of the field it watches to onChildTextChanged.
     */
    public class EditInputTextListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onChildTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
