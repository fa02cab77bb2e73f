/*
 * Feeds a list of question-and-answer records into question rows: getView inflates a row only when
 * none is recycled, and bindView fills it and attaches fresh click listeners on every bind.
 * Praise, follow and shield clicks post requests through RequestManager, and their callbacks
 * change the record in place or remove it, then call notifyDataSetChanged so bindView redraws from
 * the new state. Share opens a dialog that hands off to ShareInfoHelper, comment and avatar clicks
 * start activities, and voice answers go to AudioPlayHelper. bindView reads layoutMode, currentUid
 * and emptyHint on each bind, so their setters take effect on the next redraw.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.bean.AppraiseResponseBean;
import com.cytavo.official.bean.FollowQuestionRequestBean;
import com.cytavo.official.bean.FollowResponseBean;
import com.cytavo.official.bean.PraiseRequestBean;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.bean.ZdMyConcernResponseBean;
import com.cytavo.official.bean.ZdShieldQuestionRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.ui.ZdCommentListActivity;
import com.cytavo.official.util.AudioPlayHelper;
import com.cytavo.official.util.ShareInfoHelper;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter extends BaseAdapter {
	
    /**
     * In this mode bindView shows the follow icon and its text.
     */
    public static final int VIEW_TYPE_NORMAL = 0;

    /**
     * In this mode bindView hides the follow icon and its text.
     */
    public static final int VIEW_TYPE_ALT = 1;
	
	/**
	 * The constructor replaces this empty list with the caller's list, so shieldQuestion removes
	 * items from the caller's own list.
	 */
	private List<ZdMyConcernResponseBean.Content> items = new ArrayList<ZdMyConcernResponseBean.Content>();
	
	public int layoutMode = VIEW_TYPE_NORMAL;
	
	private Context context;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

    /**
     * Compared with a row's uid so that tapping one's own avatar opens nothing; until it is set,
     * it stays 0.
     */
    private int currentUid = 0;

    /**
     * Row index set by share and praise clicks.
     */
    private int selectedPosition;

    private int category;

    /**
     * Text for rows with no answers; it is written only when non-empty.
     */
    private String emptyHint;

    public void setEmptyHint(String emptyHint){
        this.emptyHint = emptyHint;
    }

    public void setCurrentUid(int currentUid){
        this.currentUid = currentUid;
    }

    public void setLayoutMode(int layoutMode){
        this.layoutMode = layoutMode;
    }
    public void setCategory(int category){
        this.category = category;
    }
    public QuestionListAdapter(Context context, List<ZdMyConcernResponseBean.Content> items) {

		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance();
		// The avatar drawable shows while an image loads and when the URL is empty;
		// ImageScaleType.NONE keeps the decoded image at its original size.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_avatar)
		.showImageForEmptyUri(R.drawable.ic_avatar)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.NONE).build();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			// Inflating against the parent without attaching it gives the row the parent's layout
			// params; a recycled row is simply rebound.
			convertView = LayoutInflater.from(context).inflate(R.layout.zd_item_question, parent, false);
		}
		
		bindView(convertView, position);
		
		return convertView;
	}

	/**
	 * The URL decides whether this praises or cancels a praise. On code 0 the record is updated
	 * locally rather than reloaded, and the redraw swaps which of the two praise views is shown.
	 */
	public void praise(PraiseRequestBean requestBean, String url, final ZdMyConcernResponseBean.Content content){
		RequestManager.getInstance().postRequest(url, requestBean, AppraiseResponseBean.class, null, context, new HttpCallback() {

			@Override
			public void onSuccess(Object obj) {
				this.handlePraiseResponse((AppraiseResponseBean)obj);
			}

			public void handlePraiseResponse(AppraiseResponseBean responseBean) {

				if (responseBean.code == 0) {
					// For example, hasPraise 0 with a count of 4 becomes 1 and 5; 1 with 5 becomes
					// 0 and 4. A count of 0 stays 0, because 0 - 1 is not above 0.
					content.hasPraise = content.hasPraise == 1 ? 0 : 1;
					if (content.hasPraise == 1){
						content.praiseCount++;
					}
					else if (content.hasPraise == 0){
						content.praiseCount = content.praiseCount - 1 >0 ? content.praiseCount - 1:0;
					}
					notifyDataSetChanged();
				} else if (responseBean.code == 1) {
					ToastFactory.showToast(context, responseBean.data.msg);
				}
				super.onSuccess(responseBean);

			}

			@Override
			public void onFailed(String errString) {
				super.onFailed(errString);
			}

		});
	}

	/**
	 * Opens a two-entry list dialog titled with the question text, where only the first entry acts
	 * (it shares) and the second just dismisses. Any exception while building or showing the
	 * dialog is printed and saved through CrashHandler instead of being thrown.
	 */
	private void showActionDialog(final ZdMyConcernResponseBean.Content content){
		try{
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
			String items1 [] = {"分享","取消"};
			builder.setTitle(content.questionContent);
			// 添加列表
			builder.setItems(items1,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which){
						case 0:
							shareQuestion(content);
							break;
					}

					dialog.dismiss();
				}
			});
			CustomListAlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
		catch (Exception e){
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}

	}
	/**
	 * 分享问题
	 */
	public void shareQuestion(final ZdMyConcernResponseBean.Content item) {
		ZDGetShareInfoRequestBean requestBean = new ZDGetShareInfoRequestBean();
		// The same shareType value 2 is put in the playback model that bindView builds for voice
		// answers.
		requestBean.shareType = 2;
		requestBean.questionId = item.questionId;
		ShareInfoHelper.getInstance(this.context).share(requestBean);
	}

	public interface ItemViewCallback {

		void onViewClicked(View v);

	}

    /**
     * On code 0 this removes the item passed in, if it is still in the list.
     */
    public void shieldQuestion(final ZdMyConcernResponseBean.Content item){
        ZdShieldQuestionRequestBean requestBean = new ZdShieldQuestionRequestBean();
        // Sent with type 0 and the question's id.
        requestBean.type = 0;
        requestBean.questionId = item.questionId;

        RequestManager.getInstance().postRequest(ApiUrls.SHIELD_QUESTION, requestBean, AppraiseResponseBean.class, null, context, new HttpCallback() {

            @Override
            public void onSuccess(Object obj) {
                this.handleShieldResponse((AppraiseResponseBean)obj);
            }

            public void handleShieldResponse(AppraiseResponseBean responseBean) {

                if (responseBean.code == 0) {
                    // List.remove(Object) takes out the first element equal to item. The redraw
                    // then closes the gap in the list.
                    items.remove(item);
                    ToastFactory.showToast(context, responseBean.data.msg);
                    notifyDataSetChanged();
                } else if (responseBean.code == 1) {
                    ToastFactory.showToast(context, responseBean.data.msg);
                }
                super.onSuccess(responseBean);

            }

            @Override
            public void onFailed(String errString) {
                super.onFailed(errString);
            }

        });
    }

    private ItemViewCallback viewCallback;

    private void bindView(View convertView, final int position){
    	
    	TextView questionTitle = (TextView)ViewHolderFinder.findCachedView(convertView, R.id.tv_question_title);
    	RelativeLayout noAnswer = (RelativeLayout)ViewHolderFinder.findCachedView(convertView, R.id.noAnswer);
    	ViewHolderFinder.findCachedView(convertView, R.id.xian_item);
    	TextView master_message = (TextView)ViewHolderFinder.findCachedView(convertView, R.id.master_message);
    	
    	TextView tv_play = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_play);
		TextView tv_play1 = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_play1);
		View rl_play = ViewHolderFinder.findCachedView(convertView, R.id.rl_play);

		View devider = ViewHolderFinder.findCachedView(convertView, R.id.item_devider);
		TextView tv_time = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_time);
		TextView answerHint = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.answerHint);
		RelativeLayout relativeLayout = (RelativeLayout)ViewHolderFinder.findCachedView(convertView, R.id.play_LinearLayout);
    	CircleImageView iv_avatar = (CircleImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_avatar);
		ViewHolderFinder.findCachedView(convertView, R.id.zd_play_bg);
		
		/**文字相关的**/
		LinearLayout comment_bottom = (LinearLayout) ViewHolderFinder.findCachedView(convertView, R.id.comment_bottom);
		TextView answer_detail_text = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.answer_detail_text);
		View text_layout = ViewHolderFinder.findCachedView(convertView, R.id.text_layout);

    	/** 关注问题相关 */
    	LinearLayout concernLayout = (LinearLayout)ViewHolderFinder.findCachedView(convertView, R.id.concern_layout);
    	TextView concernTextView = (TextView)ViewHolderFinder.findCachedView(convertView, R.id.concern_question_textview);
    	ImageView concernImageView = (ImageView)ViewHolderFinder.findCachedView(convertView, R.id.concern_image);
    	
    	LinearLayout commentLayout = (LinearLayout)ViewHolderFinder.findCachedView(convertView, R.id.comment_zd_layout);
		TextView praiseTextView = (TextView)ViewHolderFinder.findCachedView(convertView, R.id.praiseCount);
		final TextView praisedTextView = (TextView)ViewHolderFinder.findCachedView(convertView, R.id.praiseCount_praised);
		TextView commentTextView = (TextView)ViewHolderFinder.findCachedView(convertView, R.id.comment_zd_txt);
		LinearLayout shareTextView = (LinearLayout)ViewHolderFinder.findCachedView(convertView, R.id.zd_share_question);

    	// A null record returns before any binding, so the row keeps the text, visibility and
    	// listeners from its last bind.
    	ZdMyConcernResponseBean.Content item = items.get(position);

		if(item == null){
			return;
		}

		String company = "";

		// Both praise views get the count, and only one is visible at a time. Which one the user
		// taps decides between the praise and cancel URLs below.
		praiseTextView.setText(item.praiseCount + "");
		praisedTextView.setText(item.praiseCount + "");
		if(item.hasPraise == 1){
			praisedTextView.setVisibility(View.VISIBLE);
			praiseTextView.setVisibility(View.GONE);
		}else{
			praisedTextView.setVisibility(View.GONE);
			praiseTextView.setVisibility(View.VISIBLE);
		}
		commentTextView.setText(item.commentCount + "评论");
		// In normal mode, a followed question shows the gray icon and grey cancel text; otherwise
		// it shows the follow icon and colored follow text.
		if (layoutMode == VIEW_TYPE_ALT) {
			concernImageView.setVisibility(View.GONE);
			concernTextView.setVisibility(View.GONE);
		} else {
			concernImageView.setVisibility(View.VISIBLE);
			concernTextView.setVisibility(View.VISIBLE);
			if (item.hasFollowQues == 1){
				concernImageView.setBackgroundResource(R.drawable.icon_gray_add);
				concernTextView.setTextColor(context.getResources().getColor(R.color.cFF999999));
				concernTextView.setText("取消关注");
			}else{
				concernImageView.setBackgroundResource(R.drawable.icon_concerned_problems);
				concernTextView.setTextColor(Color.parseColor("#00B6D7"));
				concernTextView.setText("关注问题");
			}
		}
		// Each clickable view carries its row's record as a tag, and its listener reads the record
		// back at click time.
		shareTextView.setTag(item);
		shareTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPosition = position;
				ZdMyConcernResponseBean.Content content = (ZdMyConcernResponseBean.Content) v.getTag();
				showActionDialog(content);
			}
		});
		praiseTextView.setTag(item);
		praisedTextView.setTag(item);
		praiseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZdMyConcernResponseBean.Content item = (ZdMyConcernResponseBean.Content) v.getTag();
				PraiseRequestBean requestBean = new PraiseRequestBean();
				requestBean.qanswerId = item.qanswerId;
				selectedPosition = position;
				praise(requestBean, ApiUrls.PRAISE_ANSWER,item);
			}
		});
		praisedTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZdMyConcernResponseBean.Content item = (ZdMyConcernResponseBean.Content) v.getTag();
				selectedPosition = position;
				PraiseRequestBean requestBean = new PraiseRequestBean();
				requestBean.qanswerId = item.qanswerId;
				praise(requestBean, ApiUrls.CANCEL_PRAISE_ANSWER,item);
			}
		});
		//评论按钮的点击事件
		commentLayout.setTag(item);
		commentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZdMyConcernResponseBean.Content content = (ZdMyConcernResponseBean.Content)v.getTag();
				Intent intent = new Intent();
				intent.putExtra(ZdCommentListActivity.EXTRA_QUESTION_ANSWER_ID, content.qanswerId);
				intent.setClass(context, ZdCommentListActivity.class);
				context.startActivity(intent);
			}
		});
		concernLayout.setTag(item);
		concernLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZdMyConcernResponseBean.Content item = (ZdMyConcernResponseBean.Content) v.getTag();
				// hasFollowQues 1 leads to unfollow and 0 to follow; any other value does nothing.
				// The third argument passes the state as it was before the click.
				if (item.hasFollowQues == 1){
					toggleFollow(item.questionId, ApiUrls.UNFOLLOW_QUESTION, 1, item);
				}else if (item.hasFollowQues == 0){
					toggleFollow(item.questionId, ApiUrls.FOLLOW_QUESTION, 0, item);
				}
			}

		});

    	//问题的内容
    	if(!TextUtils.isEmpty(item.questionContent)){
			questionTitle.setText(item.questionContent);
		}else{
			questionTitle.setText("");
		}

    	// answerType 1 renders the answer text as HTML and hides the voice layout. answerType 0
    	// shows the voice layout with its length, for example mediaLength 12 gives "12s". Other
    	// values keep the visibility from the previous bind.
    	if(item.answerType == 1){
			text_layout.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(item.answerContent)){
				answer_detail_text.setVisibility(View.VISIBLE);
				answer_detail_text.setText(Html.fromHtml(item.answerContent));
			}else{
				answer_detail_text.setVisibility(View.VISIBLE);
				answer_detail_text.setText("");
			}
		}else if(item.answerType == 0){
			text_layout.setVisibility(View.VISIBLE);
			answer_detail_text.setVisibility(View.GONE);
			tv_play.setText("立即播放");
			tv_play.setBackgroundResource(R.drawable.bg_voice_shadow);
			tv_time.setText(item.mediaLength+"s");
		}
    	// With no answers, the share button, avatar, play area and comment bar are hidden and the
    	// no-answer block is shown. If emptyHint is empty, tv_play1 keeps whatever text it already
    	// had.
    	if(item.answerCount <= 0){
    		shareTextView.setVisibility(View.GONE);
    		iv_avatar.setVisibility(View.GONE);
    		relativeLayout.setVisibility(View.GONE);
    		noAnswer.setVisibility(View.VISIBLE);
			comment_bottom.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(emptyHint)){
				tv_play1.setText(emptyHint);
			}
    	}else{
			shareTextView.setVisibility(View.VISIBLE);
			iv_avatar.setVisibility(View.VISIBLE);
			noAnswer.setVisibility(View.GONE);
			comment_bottom.setVisibility(View.VISIBLE);
			relativeLayout.setVisibility(View.VISIBLE);
    	}

    	// Byline rules: a name and title give "name · title", only one gives just that one, and
    	// neither hides both the byline and the answer hint.
    	if(!TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.userTitle)){
    		company = item.name+" · "+item.userTitle;
    		master_message.setText(item.name+" · "+item.userTitle);
    		master_message.setVisibility(View.VISIBLE);
    		answerHint.setVisibility(View.VISIBLE);
    	}else if(!TextUtils.isEmpty(item.name)&&TextUtils.isEmpty(item.userTitle)){
    		company = item.name;
    		master_message.setText(item.name);
    		master_message.setVisibility(View.VISIBLE);
    		answerHint.setVisibility(View.VISIBLE);
    	}else if(TextUtils.isEmpty(item.name)&&!TextUtils.isEmpty(item.userTitle)){
    		company = item.userTitle;
    		master_message.setText(item.userTitle);
    		master_message.setVisibility(View.VISIBLE);
    		answerHint.setVisibility(View.VISIBLE);
    	}else {
			master_message.setVisibility(View.GONE);
			answerHint.setVisibility(View.GONE);
		}

		master_message.setText(company);
    	
    	
    	if(item.vip == 1){
				iv_avatar.setVip(true);
		}
		else{
			iv_avatar.setVip(false);
		}
    	
    	/** 回答头像加载 */
		imageLoader.displayImage(item.avatar, iv_avatar, displayOptions);
		// The first row hides its divider, so no line appears above the top item.
		if(position == 0){
			devider.setVisibility(View.GONE);
		}else{
			devider.setVisibility(View.VISIBLE);
		}

		rl_play.setTag(item);
		//处理回答的点击事件
		rl_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ZdMyConcernResponseBean.Content content = (ZdMyConcernResponseBean.Content)view.getTag();
				if(content == null){
					return;
				}
				// Only voice answers start playback. The model carries the answer's ids, URL,
				// length, uid and this row's view.
				if(content.answerType == 0){
					ZDPlayAndShareModel model = new ZDPlayAndShareModel();
					model.convertView = convertView;
					model.shareType = 2;
					model.answerType = content.answerType;
					model.answerContent = content.answerContent;
					model.answerUrl = content.answerUrl;
					model.uid = String.valueOf(content.uid);
					model.mediaLength = content.mediaLength;
					model.questionId = content.questionId;
					model.qAnswerId = content.qanswerId;
					AudioPlayHelper.createInstance(context).playAnswer(model);
				}
			}
		});

		iv_avatar.setTag(item); 
		
		iv_avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The uids are compared as strings; a match means the user's own avatar, and
				// nothing opens.
				if (TextUtils.equals(String.valueOf(currentUid), String.valueOf(item.uid))) {
                    return;
                }
				final ZdMyConcernResponseBean.Content content = (ZdMyConcernResponseBean.Content)v.getTag();
                Intent intent = new Intent();
                intent.putExtra("zduid", content.uid);
                intent.setClass(context, ZdAnswerPersonDetailActivity.class);
                context.startActivity(intent);

			}
		});
    	
    }

	// 关注
	private void toggleFollow(final int questionId, String url, final int follow, final ZdMyConcernResponseBean.Content content) {
		FollowQuestionRequestBean requestBean = new FollowQuestionRequestBean();

		requestBean.questionId = questionId;
		RequestManager.getInstance().postRequest(url, requestBean, FollowResponseBean.class, null, context,
				new HttpCallback() {

					@Override
					public void onSuccess(Object obj) {
						this.handleFollowResponse((FollowResponseBean) obj);
					}

					public void handleFollowResponse(FollowResponseBean responseBean) {

						if (responseBean.code == 0) {

							// On success the flag is flipped, for example follow 0 sets
							// hasFollowQues to 1. The redraw then shows the cancel text through
							// bindView.
							if (follow == 0){
								content.hasFollowQues = 1;
							}else if (follow == 1){
								content.hasFollowQues = 0;
							}
							QuestionListAdapter.this.notifyDataSetChanged();
						} else if (responseBean.code == 1) {
							// Code 1 shows the server's message and leaves the flag unchanged.
							ToastFactory.showToast(context, responseBean.data.msg);
						}
						super.onSuccess(responseBean);
					}
					@Override
					public void onFailed(String errString) {
						super.onFailed(errString);
					}
				});
	}

}
