package kankan.wheel.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;

/**
 * Bottom popup with a title, a wheel of values (a framework NumberPicker) and confirm / cancel
 * buttons. Confirm reports the shown value and closes the popup.
 */
public class WheelPopWindow extends PopupWindow {

    public interface OnConfirmListener {
        void onConfirm(int index, String value);
    }

    public interface OnDismissLisener {
        void onDismiss();
    }

    private String[] data;
    private TextView titleView;
    private NumberPicker wheel;
    private OnConfirmListener confirmListener;

    public WheelPopWindow(Context context, String[] data) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.data = data;
        View view = getContentView();
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        titleView = (TextView) view.findViewById(R.id.title);
        wheel = (NumberPicker) view.findViewById(R.id.wheel);
        if (data.length > 0) {
            wheel.setMinValue(0);
            wheel.setMaxValue(data.length - 1);
            wheel.setDisplayedValues(data);
        }
        wheel.setWrapSelectorWheel(false);
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null && WheelPopWindow.this.data.length > 0) {
                    int index = wheel.getValue();
                    confirmListener.onConfirm(index, WheelPopWindow.this.data[index]);
                }
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleSize(float sp) {
        titleView.setTextSize(sp);
    }

    /** Size in sp. NumberPicker takes it from Android 10 on; older ones keep their own. */
    public void setValueTextSize(float sp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                    wheel.getResources().getDisplayMetrics()));
        }
    }

    /** NumberPicker takes it from Android 10 on; older ones keep their own. */
    public void setValueTextColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(color);
        }
    }

    public void setConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }
}
