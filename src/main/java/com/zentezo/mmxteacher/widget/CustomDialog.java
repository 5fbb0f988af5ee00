package com.zentezo.mmxteacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;

/**
 * Confirmation dialog (layout dialog): a title, a message, 取消 and 确定. Built and filled through
 * Builder; title, content and listener may be set before or after build/show.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
	}

	public static class Builder {
		private String title = "";
		private String content = "";
		private TextView titleView;
		private TextView contentView;
		private OnDialogConfirmListener onDialogConfirmListener;

		public CustomDialog build(Context context) {
			final CustomDialog dialog = new CustomDialog(context);
			titleView = (TextView) dialog.findViewById(R.id.title);
			contentView = (TextView) dialog.findViewById(R.id.message);
			titleView.setText(title);
			contentView.setText(content);
			dialog.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (onDialogConfirmListener != null) {
						onDialogConfirmListener.onConfirm();
					}
				}
			});
			return dialog;
		}

		public void setTitle(String title) {
			this.title = title;
			if (titleView != null) {
				titleView.setText(title);
			}
		}

		public void setContent(String content) {
			this.content = content;
			if (contentView != null) {
				contentView.setText(content);
			}
		}

		public void setOnDialogConfirmListener(OnDialogConfirmListener onDialogConfirmListener) {
			this.onDialogConfirmListener = onDialogConfirmListener;
		}

		public interface OnDialogConfirmListener {
			public void onConfirm();
		}
	}
}
