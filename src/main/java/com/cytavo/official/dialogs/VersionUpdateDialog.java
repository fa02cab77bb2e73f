/*
 * A two-button message dialog whose title, body and buttons are filled in by setters after
 * construction. Each text setter also makes its view visible. The button setters attach the
 * caller's click listener, so the caller decides what each button does.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.chat.R;

public class VersionUpdateDialog extends BaseDialog {
  private TextView cancelButton;
  private TextView okButton;
  private TextView contentView;
  private TextView titleView;

  public VersionUpdateDialog(Context context) {
    this(context, R.style.CustomListAlertDialog);
  }

  /**
   * setContentView must run before initViews so that findViewById can find the views.
   */
  public VersionUpdateDialog(Context context, int theme) {
    super(context, theme);
    setContentView(R.layout.version_update_dialog);
    setCanceledOnTouchOutside(true);
    initViews();

  }

  private void initViews() {
    titleView = findViewById(R.id.dialog_title);
    contentView = findViewById(R.id.update_content);
    cancelButton = findViewById(R.id.update_id_cancel);
    okButton = findViewById(R.id.update_id_ok);
  }

  @Override
  public void setTitle(int titleId) {
    titleView.setVisibility(View.VISIBLE);
    titleView.setText(titleId);
  }

  public void setTitleText(String title) {
    titleView.setVisibility(View.VISIBLE);
    titleView.setText(title);
  }

  public void setTitleSpanned(Spanned title) {
    titleView.setVisibility(View.VISIBLE);
    titleView.setText(title);
  }

  public void setContentResId(int contentResId) {
    contentView.setVisibility(View.VISIBLE);
    contentView.setText(contentResId);
  }

  public void setContentText(String content) {
    contentView.setVisibility(View.VISIBLE);
    contentView.setText(content);
  }

  public void setContentSpanned(Spanned content) {
    contentView.setVisibility(View.VISIBLE);
    contentView.setText(content);
  }

  /**
   * The int overloads pass a string resource id to setText; the listener-only variants keep the
   * label already set.
   */
  public void setCancelButtonResId(int left, View.OnClickListener l) {
    cancelButton.setVisibility(View.VISIBLE);
    cancelButton.setText(left);
    cancelButton.setOnClickListener(l);
  }

  public void setCancelButtonText(String left, View.OnClickListener l) {
    cancelButton.setVisibility(View.VISIBLE);
    cancelButton.setText(left);
    cancelButton.setOnClickListener(l);
  }

  public void setCancelListener(View.OnClickListener l) {
    cancelButton.setVisibility(View.VISIBLE);
    cancelButton.setOnClickListener(l);
  }

  public void setCancelTextColor(int colorRes) {
    // TextView.setTextColor(int) takes a resolved color value, so the argument must be a color,
    // not a resource id.
    cancelButton.setTextColor(colorRes);
  }

  public void setOkButtonResId(int right, View.OnClickListener l) {
    okButton.setVisibility(View.VISIBLE);
    okButton.setText(right);
    okButton.setOnClickListener(l);
  }

  public void setOkButtonText(String right, View.OnClickListener l) {
    okButton.setVisibility(View.VISIBLE);
    okButton.setText(right);
    okButton.setOnClickListener(l);
  }

  /**
   * Nothing here dismisses the dialog on a click, so the listener must close it if that is wanted.
   */
  public void setOkListener(View.OnClickListener l) {
    okButton.setVisibility(View.VISIBLE);
    okButton.setOnClickListener(l);
  }

  public void setOkTextColor(int colorRes) {
    okButton.setTextColor(colorRes);
  }
}
