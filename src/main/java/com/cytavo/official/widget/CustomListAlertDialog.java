/*
 * Dialog that lists strings and reports the tapped row. Builder collects a title, the items, a
 * click listener and a cancelable flag. create() inflates the list layout, binds the items through
 * an ArrayAdapter and applies the flag to both back-press and outside-touch cancelling. The dialog
 * class itself only overrides the window width.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.BaseDialog;
import com.cytavo.official.util.DensityUtil;

/**
 * 自定义对话框
 */
public class CustomListAlertDialog extends BaseDialog {

	public CustomListAlertDialog(Context context, int defStyle) {
		super(context, defStyle);
	}

	public CustomListAlertDialog(Context context) {
		super(context);
	}

	@Override
	protected void setWindowProperty() {
		if (getWindow() != null) {
			 WindowManager.LayoutParams lp = getWindow().getAttributes();
			 // Sizes the window to 90% of the screen width, e.g. 972 px on a 1080 px wide screen;
			 // the other window attributes are kept.
			 lp.width = (int) (DensityUtil.getScreenWidth(mContext) * 0.9f);
			 getWindow().setAttributes(lp);
		}
	}

	/**
	 * 
	 * 这个类是Dialog的Builder
	 * 
	 * 
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String[] items;
		private DialogInterface.OnClickListener listener;
		/**
		 * Defaults to true, so without setCancelable the dialog closes on back press and on an
		 * outside touch.
		 */
		private boolean isCancelable = true;
		private TextView tv_Title;
		private ListView listView;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			// The resource is resolved to text right away rather than at create() time.
			this.title = context
					.getResources().getString(title);
			return this;
		}

		public Builder setCancelable(boolean isCancelable) {
			this.isCancelable = isCancelable;
			return this;
		}

		public Builder setItems(String[] items,
				DialogInterface.OnClickListener listener) {
			this.items = items;
			this.listener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomListAlertDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomListAlertDialog dialog = new CustomListAlertDialog(
					context, R.style.CustomListAlertDialog);
			View layout = null;
			layout = inflater.inflate(R.layout.customlist_alert_dialog, null);
			// The inflated view is added here and later set again as the content view, which
			// replaces the window content with this same view.
			dialog.addContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			tv_Title=(TextView) layout.findViewById(R.id.title);
			// A title that was never set is null, which TextView shows as empty text.
			tv_Title.setText(title);
			listView = (ListView) layout.findViewById(R.id.list);
			listView
					.setAdapter(new ArrayAdapter(
							context, R.layout.customlist_alert_dialog_item,
							items));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Without a listener a tap does nothing and the dialog stays open; with one,
					// the listener gets the dialog and the row position before the dialog is
					// dismissed.
					if (listener != null) {
						listener.onClick(dialog, position);
						dialog.dismiss();
					}
				}
			});
			dialog.setContentView(layout);
			dialog.setCancelable(isCancelable);
			dialog.setCanceledOnTouchOutside(isCancelable);
			return dialog;
		}

		/**
		 * Returns null until create() has run, since only create() looks the view up.
		 */
		public TextView getTitle() {
			return tv_Title;
		}
	}
}
