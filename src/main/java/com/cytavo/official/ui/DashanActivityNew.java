/*
 * Shows one of four list fragments, chosen by the int extra "currentType", under a title that
 * matches the chosen type. onCreate runs readType first, because both setupTitle and showFragment
 * switch on the type it stores. setupTitle also fetches the fragment manager that showFragment
 * uses, so it must run before showFragment. Only two of the types register with ActivityStack
 * under a key with a suffix, and onDestroy pops both keys.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.DashanBothInterestedListFragment;
import com.cytavo.official.fragments.DashanInterestedInMeListFragment;
import com.cytavo.official.fragments.DashanInterestedListFragment;
import com.cytavo.official.fragments.DashanSuccessListFragment;

/**
 * 搭讪页面（已对我感兴趣，我已感兴趣，已成功搭讪，互相感兴趣）
 */
public class DashanActivityNew extends BaseCustomTitleActivity {
  /**
   * Callers put one of the TYPE_ values under this key. If it is missing, readType falls back to
   * TYPE_LIKE_ME.
   */
  public static final String EXTRA_CURRENT_TYPE = "currentType";
  public static final int TYPE_LIKE_ME = 1;//感兴趣我的
  public static final int TYPE_I_LIKE = 2;//我感兴趣的
  public static final int TYPE_SUCCESS = 3;//搭讪成功
  public static final int TYPE_BOTH = 4;//互相感兴趣

  private LinearLayout btnBack;
  private TextView titleText;
  private FragmentManager fragmentManager;

  private int currentType = TYPE_LIKE_ME;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActivityStack.getInstance().popActivity(this);

    setContentView(R.layout.activity_dashan_new);

    readType();

    setupTitle();

    setupBackButton();

    showFragment();

  }

  private void readType() {
    Intent i = getIntent();
    currentType = i.getIntExtra(EXTRA_CURRENT_TYPE, TYPE_LIKE_ME);
  }

  private void setupTitle() {
    // showFragment depends on this field, so setupTitle has to run before it.
    fragmentManager = getSupportFragmentManager();
    btnBack = (LinearLayout) findViewById(R.id.btnBack);
    titleText = (TextView) findViewById(R.id.title);

    // Only TYPE_I_LIKE and TYPE_LIKE_ME push to ActivityStack. For example, type 2 pushes under
    // "DashanActivityNew_ilike". A value outside 1–4 matches no case and leaves the title as the
    // layout set it.
    switch (currentType) {
      case TYPE_I_LIKE:
        ActivityStack.getInstance().pushActivity(this, getClass().getSimpleName() + "_ilike");
        titleText.setText("我已感兴趣");
        break;
      case TYPE_SUCCESS:
        titleText.setText("已成功搭讪");
        break;
      case TYPE_BOTH:
        titleText.setText("互相感兴趣的人");
        break;
      case TYPE_LIKE_ME:
        titleText.setText("已对我感兴趣");
        ActivityStack.getInstance().pushActivity(this, getClass().getSimpleName() + "_likeme");
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Both suffixed keys are popped whatever the type, which covers whichever one setupTitle
    // pushed.
    ActivityStack.getInstance().popActivity(this, getClass().getSimpleName() + "_likeme");
    ActivityStack.getInstance().popActivity(this, getClass().getSimpleName() + "_ilike");
  }

  /**
   * set listeners for back button
   */
  private void setupBackButton() {
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
  }

  private void showFragment() {
    FragmentTransaction transaction = fragmentManager.beginTransaction();

    // For a type outside 1–4 no replace is queued, and the commit below runs with an empty
    // transaction.
    switch (currentType) {
      case TYPE_LIKE_ME:
        transaction.replace(R.id.dashan_layout, new DashanInterestedInMeListFragment());
        break;
      case TYPE_I_LIKE:
        transaction.replace(R.id.dashan_layout, new DashanInterestedListFragment());
        break;
      case TYPE_SUCCESS:
        transaction.replace(R.id.dashan_layout, new DashanSuccessListFragment());
        break;
      case TYPE_BOTH:
        transaction.replace(R.id.dashan_layout, new DashanBothInterestedListFragment());
        break;
    }

    // Unlike commit(), commitAllowingStateLoss does not throw if the activity's state has already
    // been saved. The change may then be lost when the activity is restored.
    transaction.commitAllowingStateLoss();
  }

}
