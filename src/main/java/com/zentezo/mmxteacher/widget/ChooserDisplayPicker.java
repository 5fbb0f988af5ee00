package com.zentezo.mmxteacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import kankan.wheel.widget.WheelPopWindow;

/**
 * Shows the chosen item of a list; a tap opens a WheelPopWindow over the list, and a confirmed
 * item is shown and then reported to the confirm listener.
 */
public class ChooserDisplayPicker extends TextView implements View.OnClickListener {

    public interface OnShowListener {
        void onShow();
    }

    private String[] data = new String[0];
    private String dialogTitle;
    private WheelPopWindow.OnConfirmListener confirmListener;
    private OnShowListener onShowListener;
    private WheelPopWindow.OnDismissLisener onDismissLisener;

    public ChooserDisplayPicker(Context context) {
        this(context, null);
    }

    public ChooserDisplayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setData(String[] data) {
        this.data = data;
    }

    public void setDialogTitle(String title) {
        dialogTitle = title;
    }

    public void setConfirmListener(WheelPopWindow.OnConfirmListener listener) {
        confirmListener = listener;
    }

    public void setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
    }

    public void setOnDismissLisener(WheelPopWindow.OnDismissLisener listener) {
        onDismissLisener = listener;
    }

    @Override
    public void onClick(View v) {
        WheelPopWindow popWindow = new WheelPopWindow(getContext(), data);
        popWindow.setTitle(dialogTitle);
        popWindow.setConfirmListener(new WheelPopWindow.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String value) {
                setText(value);
                if (confirmListener != null) {
                    confirmListener.onConfirm(index, value);
                }
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissLisener != null) {
                    onDismissLisener.onDismiss();
                }
            }
        });
        popWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (onShowListener != null) {
            onShowListener.onShow();
        }
    }
}
