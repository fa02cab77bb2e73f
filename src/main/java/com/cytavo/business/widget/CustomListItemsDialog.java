/*
 * Dialog that lists string items, plus optional title, message and two buttons, assembled by a
 * nested Builder. The Builder stores values through chained setters, and create inflates the
 * layout, binds each stored value to its view and returns the dialog; nothing is built until
 * create runs. Tapping an item reports its position to the DialogInterface listener with the
 * dialog, then dismisses. Every call to show first resizes the window to 90% of the display width.
 */
package com.cytavo.business.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.chat.R;

public class CustomListItemsDialog extends Dialog {

	public CustomListItemsDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomListItemsDialog(Context context) {
		super(context);
	}

	@Override
	public void show() {
		// Width is applied on every show, e.g. a 1080-pixel-wide display gives (int)(1080*0.9f) =
		// 972 pixels.
		setDialogWidth(this, 0.9f);
		super.show();
	}

	/**
	 * Only the width is changed; the height keeps whatever the window attributes already hold.
	 */
	private static void setDialogWidth(Dialog dialog, float percent) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		params.width = (int) (displayMetrics.widthPixels * percent);
		window.setAttributes(params);
	}

	/**
	 * Setters only record values and return the builder for chaining; views are created and filled
	 * in create.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String msg;
		/**
		 * Defaults to cancelable, both by back key and by touching outside.
		 */
		private boolean isCancelable = true;
		private String[] items;
		private DialogInterface.OnClickListener listener;
		private View.OnClickListener positiveClickListener;
		private View.OnClickListener negativeClickListener;
		private String positiveButtonText, negativeButtonText;
		/**
		 * View fields are reassigned on each create, so they refer to the most recently built
		 * dialog.
		 */
		private TextView tvTitle, tvMsg;
		private ListView listView;
		private TextView tvPositive, tvNegative;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * The resource string is resolved at once, using the context passed to the constructor.
		 */
		public Builder setTitle(int titleId) {
			this.title = context.getResources().getString(titleId);
			return this;
		}

		public Builder setMessage(String msg) {
			this.msg = msg;
			return this;
		}

		public Builder setMessage(int msgId) {
			this.msg = context.getResources().getString(msgId);
			return this;
		}

		public Builder setCancelable(boolean isCancelable) {
			this.isCancelable = isCancelable;
			return this;
		}

		/**
		 * The listener receives the dialog and the tapped item's position in this array.
		 */
		public Builder setItems(String[] items, DialogInterface.OnClickListener listener) {
			this.items = items;
			this.listener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, View.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, View.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeClickListener = listener;
			return this;
		}

		public CustomListItemsDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomListItemsDialog dialog = new CustomListItemsDialog(context, R.style.CustomListAlertDialog);
			View layout = inflater.inflate(R.layout.djb_custom_list_items_dialog, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			tvTitle = (TextView) layout.findViewById(R.id.tv_title);
			// TextView shows null text as empty, so an unset title or message leaves its view
			// blank.
			tvTitle.setText(title);

			tvMsg = (TextView) layout.findViewById(R.id.tv_msg);
			tvMsg.setText(msg);

			listView = (ListView) layout.findViewById(R.id.listView);
			// The adapter is built straight from the array given to setItems, which create expects
			// to have been called.
			listView.setAdapter(new ArrayAdapter<>(context, R.layout.djb_custom_list_items_dialog_item, items));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// With no listener, taps do nothing and the dialog stays open; with one, it
					// runs before the dialog is dismissed.
					if (listener != null) {
						listener.onClick(dialog, position);
						dialog.dismiss();
					}
				}
			});

			tvPositive = (TextView) layout.findViewById(R.id.tv_positive);
			tvNegative = (TextView) layout.findViewById(R.id.tv_negative);
			// Text and visibility are handled apart: given text replaces the default, but a button
			// is revealed only when it has a listener.
			if (positiveButtonText != null) {
				tvPositive.setText(positiveButtonText);
			}
			if (negativeButtonText != null) {
				tvNegative.setText(negativeButtonText);
			}
			if (positiveClickListener != null) {
				tvPositive.setVisibility(View.VISIBLE);
				tvPositive.setOnClickListener(positiveClickListener);
			}
			if (negativeClickListener != null) {
				tvNegative.setVisibility(View.VISIBLE);
				tvNegative.setOnClickListener(negativeClickListener);
			}
			dialog.setContentView(layout);
			// One flag controls both back-key cancel and outside-touch cancel.
			dialog.setCancelable(isCancelable);
			dialog.setCanceledOnTouchOutside(isCancelable);
			return dialog;
		}
	}
}
