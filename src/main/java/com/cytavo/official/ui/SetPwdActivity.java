/*
 * Collects a password during registration. The phone number and verification code arrive as intent
 * extras, and the user types into a masked field; the confirm button stays disabled while that
 * field is empty. On confirm, a password accepted by TextUtil.isValidPassword is packed with the
 * phone number and code into a User, two analytics events are sent, and AddInfoActivity is started
 * with that user. A single onClick handles clearing, toggling visibility and confirming.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.login.AddInfoActivity;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置密码
 */
public class SetPwdActivity extends BaseCustomTitleActivity implements
		View.OnClickListener {
	/** 输入项名称TextView */
	private TextView titleView;
	/** 输入密码的EditView */
	private EditText passwordEdit;
	/** 下一步按钮 */
	private Button nextButton;
	/** 删除按钮 */
	private ImageView clearButton;
	/** 是否显示明文的切换按钮 */
	private ImageView eyeButton;
	/** 用户设置的明文密码 */
	private String password;
	/** 切换按钮的状态，为true时下次点击显示明文（输入框起初为密文） */
	private boolean passwordVisible = true;
	/** 用户手机号 */
	private String phoneNum;
	/** 用户的验证码 */
	private String identCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_regist, getString(R.string.setpwd));

		// Either extra is null if the caller left it out; both are copied into the User unchanged.
		phoneNum = getIntent().getStringExtra("phoneNum");
		identCode = getIntent().getStringExtra("identCode");
		initViews();
		bindListeners();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_item);
		titleView.setText("密   码");
		// The et_phone field of layout_regist serves as the password input, and iv_del as its
		// clear button.
		passwordEdit = (EditText) findViewById(R.id.et_phone);
		AppUtils.setupEditText(passwordEdit, "请输入密码", 16);
		// 密码输入框设置为密文
		passwordEdit
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		nextButton = (Button) findViewById(R.id.bt_next);
		nextButton.setText("确   定");
		// Stays disabled until the text watcher sees input.
		nextButton.setEnabled(false);
		clearButton = (ImageView) findViewById(R.id.iv_del);
		eyeButton = (ImageView) findViewById(R.id.iv_eye);
		clearButton.setVisibility(View.INVISIBLE);
		eyeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		nextButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		eyeButton.setOnClickListener(this);

		passwordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// The confirm button and the clear icon both follow whether the field is empty.
				// Clearing with iv_del therefore also disables confirm through this watcher.
				if (TextUtil.isEmpty(s.toString())) {
					nextButton.setEnabled(false);
					clearButton.setVisibility(View.INVISIBLE);
				} else {
					nextButton.setEnabled(true);
					clearButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_del:
			passwordEdit.setText("");
			break;
		//是否显示密码的切换按钮
		case R.id.iv_eye:
			// passwordVisible true means this tap reveals the text. After either switch the cursor
			// is put back at the end of the input.
			if (passwordVisible) {// 密码明文
				passwordEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				passwordEdit.setSelection(passwordEdit.getText()
						.toString().length());
				eyeButton.setImageResource(R.drawable.icon_eye_pressed);
				passwordVisible = false;
			} else {
				passwordEdit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				passwordEdit.setSelection(passwordEdit.getText()
						.toString().length());
				eyeButton.setImageResource(R.drawable.icon_eye_normal);
				passwordVisible = true;
			}
			break;

		case R.id.bt_next:
			password = passwordEdit.getText().toString();

			// An invalid password stops here, with no User built and no screen opened.
			if (TextUtil.isValidPassword(mContext, password)) {
				User user = new User();
				user.setMobile(phoneNum);
				user.setAuthenticode(identCode);
				user.setPassword(password);
				MobclickAgent.onEvent(mContext,CytavoApp.getInstance().getResources().getString(R.string.Register_password_via));
				MobclickAgent.onEvent(mContext,CytavoApp.getInstance().getResources().getString(R.string.Register_status_page));
				Intent intent = new Intent(mContext, AddInfoActivity.class);
				intent.putExtra("reg_user", user);
				// The extra "in" = 10 is passed to AddInfoActivity along with the user.
				intent.putExtra("in", 10);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
