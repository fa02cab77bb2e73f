/*
 * Confirms a published position, with a title and message taken from the launching intent, and
 * offers an invite action for that position. The invite button opens a single-choice dialog of two
 * product types. Choosing one runs a payment check for the position and the chosen unit. Only a
 * successful check opens SelectCategoryActivity, passing the good id, good type 3 and the
 * position's jobSeq.
 */
package com.cytavo.official.chat.position.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavo.business.dictdialog.BaseDictDialog;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.pay.DjPayManager;
import com.cytavo.official.chat.privilege.activity.SelectCategoryActivity;
import com.cytavo.official.chat.privilege.bean.CheckAndPositionsResp;

import java.util.Locale;

public class PositionPubSuccessActivity extends BaseTitleActivity {

	@BindView(R.id.tv_empty_title)
	public TextView mTvTitle;
	@BindView(R.id.tv_empty_message)
	public TextView mTvContent;

	private int jobSeq;
	private String title;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_position_pub_success);
		// Bound after the layout is set, since binding looks up the annotated views in the
		// content.
		ButterKnife.bind(this);

		readIntentExtras();
		initViews();

	}

	private void readIntentExtras() {
		// A missing jobSeq defaults to 0, which is still passed to the payment check and the next
		// screen.
		jobSeq = getIntent().getIntExtra("jobSeq", 0);
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
	}

	private void initViews() {
		titleView.initWhiteTitle(this, "职位发布成功");
		mTvTitle.setText(title);
		mTvContent.setText(content);
	}

	@OnClick(R.id.btn_invite_apply)
	public void onBtnInviteApplyClicked(View v) {
		showProductTypeDialog(jobSeq);
	}

	private void showProductTypeDialog(final int jobSeq) {

		// Builds the dynamic dictionary spec as "id,label;" entries, one per product type; each id
		// becomes DictUnit.id when that entry is chosen.
		String unitId = String.format(Locale.getDefault(), "%d,邀约投递（活跃用户）（推荐）; %d,普通邀请投递;",
			1000050,
			1000030);
		IDictDialog dialog = DictDialogFactory.createDynamic(
			IDictDialog.DictDialogType.DYNAMIC_SINGLE_DICT_DIALOG, mContext, unitId);
		dialog.setDialogTitle("选择商品类型");

		dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
			@Override
			public void onUnitSelected(final DictUnit unit) {
				if (mContext instanceof Activity) {
					// DjPayManager takes the context as a BaseActivity.
					BaseActivity baseActivity = (BaseActivity) mContext;
					DjPayManager payManager = new DjPayManager(baseActivity);
					payManager.setOnCheckResultCallback(new DjPayManager.OnCheckResultCallback() {
						@Override
						public void onCheckSuccess(CheckAndPositionsResp checkAndPositionsResp) {
							Intent intent = new Intent(mContext, SelectCategoryActivity.class);
							intent.putExtra("goodId", unit.id);
							intent.putExtra("goodType", 3);
							intent.putExtra("jobSeq", jobSeq);
							startActivity(intent);
						}
					});
					// The next screen opens only from onCheckSuccess; this screen handles no other
					// check outcome.
					payManager.check(jobSeq, unit.id);
				}
			}
		});

		dialog.show();
	}
}
