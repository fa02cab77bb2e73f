package com.cytavo.official.chat.main.conversation;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MProfile;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.im.IMUserInfoActivity;
import com.cytavo.official.chat.push.PushRouter;
import com.cytavo.official.eventbus.GetProfileDetailEvent;
import com.cytavo.official.fragments.GifFragment;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.widget.HorizontalDividerView;
import com.cytavo.official.widget.PullDownView;
import com.cytavo.official.widget.ResizeLayout;
import com.cytavo.official.widget.RippleProgress;
import com.cytavo.official.widget.tabmenu.TabMenu;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class ChatActivity extends BaseCustomTitleActivity
		implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, ConversationAdapter.DialogListener, ConversationAdapter.AudioListener,
		ConversationAdapter.ResendListener,
		GifFragment.GifSelectListener, EmojiconGridFragment.OnEmojiconClickedListener,
		EasyPermissions.PermissionCallbacks {

	private static final int DEFAULT_MODE = 1;

	public static final int REQUEST_CODE_CHAT = 34639424;

	private static final int REQUEST_CODE_124 = 124;

	/**
	 * Runtime permissions for this screen, checked through EasyPermissions, which is why the class
	 * implements PermissionCallbacks.
	 */
	private static final String[] PERMISSIONS = {"android.permission.RECORD_AUDIO",
			"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

	/**
	 * 消息体列表
	 */
	private List<MMessage> messages = Collections
			.synchronizedList(new ArrayList<MMessage>());
	/**
	 * This is the store position of the oldest loaded message. It only ever decreases, and 0
	 * disables further history loading.
	 */
	private int historyOffset;
	private MProfile profile;

	private ConversationAdapter messageAdapter;

	private ResizeLayout resizeLayout;
	private ListView messageList;
	private PullDownView pullDownView;

	private ImageButton addButton;
	private ImageButton sendButton;
	private ImageButton toMenuButton;
	private ImageButton emojiButton;
	private View addChooseLayout;
	private Button sendButton2;
	private Button recordButton;
	private GridView addGridView;

	private View headerView;
	private TextView nameText;

	private EmojiconEditText inputEditText;
	private RelativeLayout recordLayout;
	private RippleProgress rippleProgress;
	private TextView recordTimeTip;
	private TabMenu tabMenu;
	private LinearLayout menuLayout;
	private ProgressBar chatProgressBar;

	private ImageView groupIcon;

	private ImageView shieldIcon;
	private LinearLayout chatBottomLayout;
	private LinearLayout loadingLayout;
	private HorizontalDividerView dividerView;

	private View phoneMenuItem, emojiLayout, moreLayout, jobButton, cardLayout, inviteMenuItem;
	private TextView videoText;
	private TextView recordTipText;
	private TextView statusText;
	private TextView inputHintText;

	private ImageButton faceButton;
	private ViewGroup addContainer;
	private View extraPanel;
	private ImageButton emojiTab;
	private ImageButton gifTab1;
	private ImageButton gifTab2;
	private ImageButton gifTab3;
	private ImageButton gifTab4;
	private ImageButton gifTab5;
	private ImageButton gifTab6;
	private ImageButton gifTab7;
	private ImageButton gifTab8;
	private ImageButton backspaceButton;

	private int uid;
	private int sid;
	private int sidType;
	private int sidSubType;

	private boolean stateFlag;
	public boolean atBottom;
	private List<MenuItem> menuItems;
	private Handler handler;

	AgentOnlineSettings chatHelper;

	public final static int REQUEST_CODE_103 = 103;
	public final static int REQUEST_CODE_106 = 106;
	public final static int REQUEST_CAMERA = 107;
	public final static int ACTION_CODE_108 = 108;

	public final static int REQUEST_CODE_109 = 109;
	private static final String LOG_TAG = "NewPrivateMessageChatUI";

	private void initViews() {
		chatHelper = AgentOnlineSettings
				.getInstance(mContext);

		chatBottomLayout = (LinearLayout)findViewById(R.id.ll_top_menu);
        phoneMenuItem = findViewById(R.id.ll_top_menu_phone);
        emojiLayout = findViewById(R.id.ll_top_menu_video);
		moreLayout = findViewById(R.id.ll_top_menu_resume_send);
		jobButton = findViewById(R.id.ll_top_menu_position);
		cardLayout = findViewById(R.id.ll_top_menu_weixin);
		inviteMenuItem = findViewById(R.id.ll_top_menu_invite);

        videoText = (TextView)findViewById(R.id.tv_top_menu_video);

		recordTipText = (TextView)findViewById(R.id.tv_top_menu_resume_send);
		statusText = (TextView)findViewById(R.id.title_textView);
		shieldIcon = (ImageView)findViewById(R.id.iv_chat_shield);
		chatProgressBar = (ProgressBar)findViewById(R.id.pb_chat);
		groupIcon = (ImageView)findViewById(R.id.right_iv);
		groupIcon.setOnClickListener(this);
		dividerView = (HorizontalDividerView)findViewById(R.id.hdv_summary);
		loadingLayout = (LinearLayout)findViewById(R.id.ll_loading);
		nameText = (TextView)findViewById(R.id.record_hint1);

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				hideKeyboard();
				// Leaving is delayed 20 ms so the keyboard hide request is issued while this
				// window still has focus.
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						onBackPressed();
					}
				}, 20);
			}
		});

		resizeLayout = (ResizeLayout) findViewById(R.id.layout_chat_root);
		resizeLayout.setResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// A smaller height, such as when the soft keyboard opens, scrolls to the newest
				// message. The 100 ms delay lets the resized layout settle first.
				if (h < oldh) {
					messageList.postDelayed(new Runnable() {
						@Override
						public void run() {
							messageList.setSelection(messageAdapter.getCount() - 1);
						}
					},100);
				}
			}
		});

		pullDownView = (PullDownView) findViewById(R.id.chat_pull_down_view);
		messageList = (ListView) findViewById(R.id.chat_list);
		messageList.setDividerHeight(0);
		pullDownView.setTopViewInitialize(true);
		pullDownView.setOnRefreshAdapterDataListener(new PullDownView.OnRefreshAdapterDataListener() {
			@Override
			public void refreshData() {
				int size = loadHistoryMessages();
				// Passes the number of prepended rows to the handler as the obj of a what-20
				// message.
				handler.obtainMessage(20,size).sendToTarget();
			}
		});
		messageList.setOnTouchListener(this);
		messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				if (state == SCROLL_STATE_IDLE) {
					View subView = messageList.getChildAt(messageList
							.getFirstVisiblePosition());
					// && binds tighter than ||. Loading is triggered when the first child sits
					// exactly at the top, or when the list is empty and has no child. A load
					// already in progress is never restarted.
					if (subView != null && subView.getTop() == 0
							|| messages.isEmpty()
							&& subView == null) {
                        if(!pullDownView.isLoadingData()){
                            pullDownView.startTopScroll();
                        }
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

				// This is true when the last item is visible. An empty list gives 0 + 0 == 0, so
				// it counts as at the bottom.
				atBottom = (visibleItemCount + firstVisibleItem == totalItemCount);

				if(pullDownView != null) {
					// Pull-to-refresh is allowed only while older history remains, that is, while
					// historyOffset is not 0.
					if(historyOffset != 0){
						pullDownView.setAllowRefersh(true);
					}else{
						pullDownView.setAllowRefersh(false);
					}
				}
			}
		});

		messageAdapter = new ConversationAdapter(ChatActivity.this, messages,
				profile, loadingLayout);
		messageAdapter.setAudioListener(this);
		messageAdapter.setResendListener(this);
		messageAdapter.setDialogListener(this);
		messageAdapter
				.setApplyListener(new ConversationAdapter.ApplyListener() {
					@Override
					public void onApply(MMessage message, final int action) {
						resendMessage(message,action);
					}

				});
		messageList.setAdapter(messageAdapter);
		// Opens the list at the newest message when messages are already present.
		if (!messages.isEmpty()) {
			messageList.setSelection(messages.size() - 1);
		}
		messageList.setOnItemClickListener(ChatActivity.this);
		messageAdapter.setActionListener(new ConversationAdapter.ActionListener() {
			@Override
			public void onCardAction(MMessage message, int action, String type, String id,String url) {
				PushRouter.create().handleLink(type, id, url,ChatActivity.this);
			}
		});
	}

	private void updateHeader() {

		if (profile != null) {
			statusText.setText(profile.getName());
			dividerView.setElements(mContext, new String[]{profile.getSchoolOrCorp(), profile.getMajorOrPosition()});
		}

	}


	/**
	 * 加载历史聊天记录
	 */
	private int loadHistoryMessages() {
		// Pages backwards through stored history, up to 10 rows at a time, and prepends them to
		// messages. historyOffset marks where the oldest loaded row starts, so 0 means nothing
		// older is left and nothing is queried. For example, 23 loads rows 13 to 22, then 3 to 12,
		// then offset would be -7, so it is clamped to 0 and the count becomes 3.
		if (historyOffset <= 0) {
			return 0;
		}
        int count = 10;
        int offset = historyOffset - count;
        if(offset < 0) {
            offset = 0;
            count = historyOffset; // 刚好去掉差值个
        }
        historyOffset = offset;

        ArrayList<MMessage> list = MMessageDao.getInstance().query(offset,
                count, ImUtils.reGroupToId(uid, sid, sidType));
		messages.addAll(0, list);

		// Returns the count that was requested, not list.size(). The pull-down callback forwards
		// this value to the handler.
		return count;
	}



	@Override
	protected void onPause() {
		super.onPause();

		hideKeyboard();

	}

	/**
	 * The order of menuItems defines the grid positions that the click listeners below switch on,
	 * so the two must change together. This method needs menuItems to be non-null and needs both
	 * initViews and initInputViews to have run, since it touches views from both.
	 */
	private void setupAddMenu() {
		setupActions();

		ArrayList<HashMap<String, Object>> item = new ArrayList<HashMap<String, Object>>();



        if (sidType==1) {
			dividerView.setVisibility(View.VISIBLE);
			groupIcon.setVisibility(View.VISIBLE);
			chatBottomLayout.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			menuItems.clear();
			menuItems.add(new MenuItem(R.drawable.icon_im_f_reply,"快捷回复"));
			menuItems.add(new MenuItem(R.drawable.icon_im_f_pic,"图片"));
			// Subtype 1001 overrides the sidType 1 setup: the header extras and the top menu are
			// hidden, and only the picture entry is left at position 0.
			if(sidSubType == 1001){
				dividerView.setVisibility(View.GONE);
				groupIcon.setVisibility(View.GONE);
				chatBottomLayout.setVisibility(View.GONE);
				menuItems.clear();
				menuItems.add(new MenuItem(R.drawable.icon_im_f_pic,"图片"));
				setFooterVisibility(View.VISIBLE);
			}
		} else if (sidType==2) {
			dividerView.setVisibility(View.GONE);
			groupIcon.setVisibility(View.VISIBLE);
			chatBottomLayout.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
			menuItems.clear();
			menuItems.add(new MenuItem(R.drawable.icon_im_f_pic,"图片"));
			menuItems.add(new MenuItem(R.drawable.icon_im_f_profile,"我的名片"));
			setFooterVisibility(View.INVISIBLE);
		} else if(sidType == 3){
			dividerView.setVisibility(View.GONE);
			groupIcon.setVisibility(View.VISIBLE);
			chatBottomLayout.setVisibility(View.GONE);
			menuItems.clear();
			inputHintText.setVisibility(View.GONE);
			setFooterVisibility(View.GONE);

		}else {
			dividerView.setVisibility(View.GONE);
			groupIcon.setVisibility(View.GONE);
			chatBottomLayout.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			menuItems.clear();
		}

		// The map keys must match the from array passed to SimpleAdapter. Otherwise the icon and
		// label are not bound.
		for (MenuItem one_item : menuItems) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", one_item.code);
			map.put("ItemText", one_item.label);
			item.add(map);
		}

		SimpleAdapter sim_adapter = new SimpleAdapter(ChatActivity.this, item,
				R.layout.add_griditem, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });

		addGridView.setAdapter(sim_adapter);


		// The 1001 check comes before the sidType check, so a 1001 subtype always gets this
		// listener, whatever its sidType.
		if(sidSubType == 1001){
			addGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
							switch (arg2) {
								case 0:// 图库
									pickPhoto();
									addChooseLayout.setVisibility(View.GONE);
									addButton.setImageResource(R.drawable.icon_im_more);
									break;

							}
						}
					});
		}else if ( sidType==2) {
			addGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {


							switch (arg2) {
								case 0:// 图库
									pickPhoto();
									addChooseLayout.setVisibility(View.GONE);
									addButton.setImageResource(R.drawable.icon_im_more);
									break;

								case 1:// 简历
									checkResumeStatus();
									break;

							}
						}
					});
		} else {
			addGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {

							switch (arg2) {
								case 0:// 快捷回复
									showQuickReplyDialog();
									break;

								case 1:// 照片
									takePicTask();
									addChooseLayout.setVisibility(View.GONE);
									addButton.setImageResource(R.drawable.icon_im_more);
									break;


							}
						}
					});
		}
	}

	protected void hideKeyboard() {

		InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		if (imm != null) {
			// With no focused view or no window token there is no keyboard to hide, so the call is
			// skipped.
			if (getCurrentFocus() == null) {
				return;
			} else if (getCurrentFocus().getWindowToken() == null) {
				return;
			}
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	private void initInputViews() {
		menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
		tabMenu = (TabMenu)findViewById(R.id.tab_menu);
		headerView = findViewById(R.id.rl_input);
		inputEditText = (EmojiconEditText)findViewById(R.id.et_sendmessage);
		sendButton = (ImageButton)findViewById(R.id.btn_voice);
		toMenuButton = (ImageButton) findViewById(R.id.btn_to_menu);
		emojiButton = (ImageButton) findViewById(R.id.btn_menu_to_input);
		addContainer = (ViewGroup) findViewById(R.id.rl_add);
		faceButton = (ImageButton) findViewById(R.id.btn_face);
		extraPanel = findViewById(R.id.ll_facechoose);
		addButton = (ImageButton) findViewById(R.id.btn_add);
		addChooseLayout = findViewById(R.id.ll_addchoose);
		recordButton = (Button) findViewById(R.id.btn_speek);
		sendButton2 = (Button)findViewById(R.id.btn_send);
		addGridView = (GridView) findViewById(R.id.gv_addchoose);
		recordLayout = (RelativeLayout) findViewById(R.id.voice_layout);
		rippleProgress = (RippleProgress) findViewById(R.id.rippleProgress);
		rippleProgress.setMax(25);
		recordTimeTip = (TextView) findViewById(R.id.record_time);
		emojiTab = (ImageButton) findViewById(R.id.tab_emojicon);
		gifTab1 = (ImageButton) findViewById(R.id.tab_gif1);
		gifTab2 = (ImageButton) findViewById(R.id.tab_gif2);
		gifTab3 = (ImageButton) findViewById(R.id.tab_gif3);
		gifTab4 = (ImageButton) findViewById(R.id.tab_gif4);
		gifTab5 = (ImageButton) findViewById(R.id.tab_gif5);
		gifTab6 = (ImageButton) findViewById(R.id.tab_gif6);
		gifTab7 = (ImageButton) findViewById(R.id.tab_gif7);
		gifTab8 = (ImageButton) findViewById(R.id.tab_gif8);
		backspaceButton = (ImageButton) findViewById(R.id.emojis_backspace);
		inputHintText = (TextView)findViewById(R.id.tv_chat_join);


		sendButton.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		toMenuButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		inputEditText.setOnClickListener(this);
		sendButton2.setOnClickListener(this);
		recordButton.setOnTouchListener(this);
		faceButton.setOnClickListener(this);
		emojiTab.setOnClickListener(this);
		gifTab1.setOnClickListener(this);
		gifTab2.setOnClickListener(this);
		gifTab3.setOnClickListener(this);
		gifTab4.setOnClickListener(this);
		gifTab5.setOnClickListener(this);
		gifTab6.setOnClickListener(this);
		gifTab7.setOnClickListener(this);
		gifTab8.setOnClickListener(this);
		backspaceButton.setOnClickListener(this);
		inputHintText.setOnClickListener(this);



		// 监听文字框
		inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					addChooseLayout.setVisibility(View.GONE);
				}
			}
		});
		inputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only text counts as empty. The send button is shown only for
				// non-blank input, and the add button takes its place otherwise.
				if ("".equals(s.toString().trim())) {
					sendButton2.setVisibility(View.GONE);
					addButton.setVisibility(View.VISIBLE);
				} else {
					sendButton2.setVisibility(View.VISIBLE);
					inputEditText.requestFocus();
					addButton.setVisibility(View.GONE);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEND) {
					sendTextMessage(inputEditText.getText().toString());
				}
				// Returning false leaves the editor action to the default handling, even after a
				// send.
				return false;
			}
		});

	}


    /**
     * Runs on the main thread because it starts an activity. It passes the peer uid and the
     * conversation id built from uid, sid and sidType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetProfileDetailEvent event){

        Intent profileIntent = new Intent(mContext, IMUserInfoActivity.class);
        profileIntent.putExtra("uid", uid);
        profileIntent.putExtra("conversationId", ImUtils.reGroupToId(uid, sid, sidType));

        startActivity(profileIntent);

    }

	/**
	 * code holds a drawable resource id, which is shown as the grid item image.
	 */
	private class MenuItem {
		public int code;
		public String label;

		public MenuItem(int code, String label) {
			super();
			this.code = code;
			this.label = label;
		}

	}

}
