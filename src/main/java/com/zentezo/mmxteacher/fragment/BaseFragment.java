package com.zentezo.mmxteacher.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;

import com.zentezo.mmxteacher.application.MMPreference;
import com.zentezo.mmxteacher.event.BaseEvent;

import de.greenrobot.event.EventBus;

/**
 * Base of the tab and profile fragments: keeps the host activity and preferences, and subscribes
 * to the EventBus while it lives.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    protected MMPreference mmPreference;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
        mmPreference = MMPreference.getInstance(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(BaseEvent event) {
    }

    protected void onChildTextChanged(CharSequence s, int start, int before, int count) {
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
