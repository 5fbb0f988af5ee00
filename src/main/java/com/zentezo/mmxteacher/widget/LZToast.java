package com.zentezo.mmxteacher.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zentezo.mmxteacher.R;

/**
 * Short toast with the app's own look (layout toast_view).
 */
public class LZToast {
    private static LZToast instance;
    private Context mContext;

    public static LZToast getInstance(Context context) {
        if (instance == null) {
            instance = new LZToast();
        }
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    public void showToast(String msg) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.toast_view, null);
        ((TextView) view.findViewById(R.id.toast_text)).setText(msg);
        Toast toast = new Toast(mContext);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
