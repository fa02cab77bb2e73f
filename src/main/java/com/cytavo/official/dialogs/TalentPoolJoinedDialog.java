/*
 * Shows that the user has joined a company's talent pool, with a QR code image, two optional text
 * lines and a close icon that dismisses the dialog. The four-text constructor chains to the themed
 * one, which sets the layout, finds the views and builds the image options. Every view therefore
 * exists before the texts are applied. setWindowProperty makes the window full width, with its
 * height fitting the content.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class TalentPoolJoinedDialog extends BaseDialog {
  private ImageView closeView;
  private String companyName;
  private TextView corpNameView;
  private TextView item1View;
  private TextView item2View;
  private ImageView qrCodeView;
  private String qrCodeUrl;
  private String item1Text;
  private String item2Text;

  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;

  public TalentPoolJoinedDialog(Context context) {
    this(context, R.style.CustomListAlertDialog);
  }

  public TalentPoolJoinedDialog(Context context, int theme) {
    super(context, theme);
    setContentView(R.layout.dialog_talent_pool_joined_in);
    setCanceledOnTouchOutside(true);

    View rootView = getWindow().getDecorView();

    // Removing the decor view padding lets the content reach the edges of the window.
    rootView.setPadding(0, 0, 0, 0);
    initViews();
    setListeners();
  }

  public TalentPoolJoinedDialog(Context context, String companyName, String codeUrl, String item1Text,
      String item2Text) {
    this(context, R.style.CustomListAlertDialog);
    this.companyName = companyName;
    this.qrCodeUrl = codeUrl;
    this.item1Text = item1Text;
    this.item2Text = item2Text;
    
    // The heading is always this fixed text, whatever company name is passed.
    corpNameView.setText("已加入此公司人才库");
    // An empty or null URL skips image loading; empty item texts leave whatever text the layout
    // defines.
    if (!TextUtils.isEmpty(qrCodeUrl)) {
      imageLoader.displayImage(qrCodeUrl, qrCodeView, displayOptions);
    }

    if (!TextUtils.isEmpty(this.item1Text)) {
      item1View.setText(this.item1Text);
    }

    if (!TextUtils.isEmpty(this.item2Text)) {
      item2View.setText(this.item2Text);
    }
  }

  private void initViews() {
    imageLoader = ImageLoader.getInstance();
    // A placeholder color shows while loading and for an empty URI; images are cached in memory
    // and on disk and scaled to the view's exact size.
    displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.color.bg_color_qr_code_default)
        .showImageForEmptyUri(R.color.bg_color_qr_code_default)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .build();

    closeView = findViewById(R.id.iv_close);
    corpNameView = findViewById(R.id.tv_corp_name);
    item1View = findViewById(R.id.tv_item1);
    item2View = findViewById(R.id.tv_item2);
    qrCodeView = findViewById(R.id.iv_qr_code);
  }

  private void setListeners() {
    // The close icon is the only control here, and all it does is dismiss.
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
  }

  @Override
  protected void setWindowProperty() {
    // The window width matches its parent and its height wraps the content.
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(params);
  }
}
