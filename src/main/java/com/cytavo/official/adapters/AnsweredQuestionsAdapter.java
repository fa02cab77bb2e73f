/*
 * Binds a list of answered questions, held as MyAnsweredFragment.AnsweredItem entries, into rows
 * built from the answered_listview_item layout. getView reuses a row's AnsweredViewHolder through
 * the view tag, then fills the asker line, the question, the avatar and a play area styled by the
 * answer's type. Each item's checked flag picks between a collapsed row with a count of other
 * answers and an expanded row that shows the answer text and a second avatar. For voice answers, a
 * click on the play area hands a ZDPlayAndShareModel to AudioPlayHelper, which does the playback.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AnsweredQuestionResponseBean;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.chat.R;
import com.cytavo.official.ui.MyAnsweredFragment;
import com.cytavo.official.util.AudioPlayHelper;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Calendar;
import java.util.List;

public class AnsweredQuestionsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so changes the fragment makes to this list show up after
	 * notifyDataSetChanged.
	 */
	private List<MyAnsweredFragment.AnsweredItem> answers;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	public AnsweredQuestionsAdapter(Context c,List<MyAnsweredFragment.AnsweredItem> answers) {
		this.context = c;
		this.answers = answers;
		inflater = LayoutInflater.from(c);
		imageLoader = ImageLoader.getInstance();
        // Avatars show ic_avatar while loading and when the URL is empty, are cached in memory and
        // on disk, and are not rescaled.
        displayOptions =
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar).showImageForEmptyUri(R.drawable.ic_avatar)
                        .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
		
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return answers==null?0:answers.size();
	}

	@Override
	public Object getItem(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so they shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnsweredViewHolder holder;
		// Final because the voice play listener below captures it.
		final AnsweredQuestionResponseBean.Content content = answers.get(position).content;
		// Child lookups run only for a newly inflated row; recycled rows get their holder back
		// from the tag, so every view below must be set on every bind, in both branches, or values
		// from an earlier item remain.
		if(convertView==null){
			holder = new AnsweredViewHolder();
			convertView = inflater.inflate(R.layout.answered_listview_item, null);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			 holder.questionTime=(TextView) convertView.findViewById(R.id.question_time);
			 holder.question = (TextView) convertView.findViewById(R.id.question);
			 holder.avatar =(CircleImageView) convertView.findViewById(R.id.iv_avatar);
			holder.answerNum=(TextView) convertView.findViewById(R.id.answer_num);
			holder.answerTime=(TextView) convertView.findViewById(R.id.answer_time);
			holder.divider = convertView.findViewById(R.id.item_devider);
			 holder.playText = (TextView) convertView.findViewById(R.id.tv_play);
			 holder.playLayout = convertView.findViewById(R.id.rl_play);
			 holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			 holder.playBackground = convertView.findViewById(R.id.zd_play_bg);
			 holder.miaoView = convertView.findViewById(R.id.v_miao);
			 holder.progressBar =(ProgressBar) convertView.findViewById(R.id.pb);
			 holder.spreadAnswerNum = (TextView) convertView.findViewById(R.id.spread_answer_num);
			 holder.textLayout = (LinearLayout) convertView.findViewById(R.id.text_layout);
             holder.answerDetail = (TextView) convertView.findViewById(R.id.answer_detail_text);
             holder.hiddenAvatar = (CircleImageView) convertView.findViewById(R.id.text_hidden_avatar);
			convertView.setTag(holder);
		}else {
			 holder = (AnsweredViewHolder) convertView.getTag();		
		}
		
		
		imageLoader.displayImage(content.avatar, holder.avatar, displayOptions);
        // A vip value of 1 turns on the avatar badge; any other value turns it off, which also
        // clears it on a recycled row.
        if (content.vip == 1) {
            holder.avatar.setVip(true);
        } else {
            holder.avatar.setVip(false);
        }
		
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		
		 // The question time is always hidden in this list.
		 holder.questionTime.setVisibility(View.GONE);
		// An empty name or question clears the field so a recycled row does not keep the text of
		// its earlier item.
		if (!TextUtils.isEmpty(content.questionerName)) {
			// The asker's name gets the suffix meaning "'s question".
			holder.name.setText(content.questionerName + "的提问");
		} else {
			holder.name.setText("");
		}

		if (!TextUtils.isEmpty(content.questionContent)) {
			holder.question.setText(content.questionContent);
		} else {
			holder.question.setText("");
		}

		Calendar createTime = Calendar.getInstance();
		createTime.setTimeInMillis(content.answerCreateDate);
		holder.answerTime.setText("我回答了此问题");
		// The divider is hidden only under the last row.
		if (position==(this.answers.size()-1)) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		// answerType 0 styles the play area for a voice answer: the progress bar shows and the
		// length is in seconds, e.g. mediaLength 12 gives "12s". answerType 1 styles it for text:
		// the length is the answer's character count, e.g. a 40-character answer gives "40字". Any
		// other value leaves these views as the recycled row had them.
		if(content.answerType==0){
			holder.playBackground.setBackgroundResource(R.drawable.zd_circle_bg_shape_sound);
			holder.progressBar.setVisibility(View.VISIBLE);
			 holder.playText.setText("立即播放");
			 holder.playText.setBackgroundResource(R.drawable.bg_voice_shadow);
			 holder.timeText.setText(content.mediaLength + "s");
			 holder.miaoView.setVisibility(View.GONE);
		} else if (content.answerType == 1) {
			holder.playBackground.setBackgroundResource(R.drawable.zd_circle_bg_shape_text);
			 holder.progressBar.setVisibility(View.GONE);
	         holder.playText.setText("立即查看");
             holder.playText.setBackgroundResource(R.drawable.bg_text_shadow);
             holder.timeText.setText(content.answerContent.length()+"字");
             holder.miaoView.setVisibility(View.VISIBLE);
		}
		
		
		// A checked item is shown expanded: the answer text, parsed as HTML, and a second avatar
		// replace the text layout, and the count of other answers moves to spreadAnswerNum.
		if (answers.get(position).checked) {
			
			imageLoader.displayImage(content.avatar, holder.hiddenAvatar, displayOptions);
			holder.hiddenAvatar.setVisibility(View.VISIBLE);
			if (content.vip == 1) {
			    holder.hiddenAvatar.setVip(true);
			} else {
			    holder.hiddenAvatar.setVip(false);
			}
			
			 holder.textLayout.setVisibility(View.GONE);
			 holder.spreadAnswerNum.setVisibility(View.VISIBLE);
			 holder.answerNum.setVisibility(View.GONE);
			 holder.answerDetail.setVisibility(View.VISIBLE);
			 if(!TextUtils.isEmpty(content.answerContent)){	
				 holder.answerDetail.setText( Html.fromHtml(content.answerContent));
			 }else{
				 holder.answerDetail.setText("");
			 }
			 
			 // The label counts answers beyond one: answerCount 3 gives "还有2人回答" (two more people
			 // answered), while 1 or less hides the label.
			 if(content.answerCount>1){
				 holder.spreadAnswerNum.setText("还有"+(content.answerCount-1)+"人回答");
			 }else{
				 holder.spreadAnswerNum.setVisibility(View.GONE);
			 }
			
		} else {
			
			holder.textLayout.setVisibility(View.VISIBLE);
			 holder.spreadAnswerNum.setVisibility(View.GONE);
			 holder.hiddenAvatar.setVisibility(View.GONE);
			 holder.answerNum.setVisibility(View.VISIBLE);
			 holder.answerDetail.setVisibility(View.GONE);
			 
			 if(content.answerCount>1){
				 holder.answerNum.setText("还有"+(content.answerCount-1)+"人回答");
			 }else{
				 holder.answerNum.setVisibility(View.GONE);
			 }
				
			
			
		}
		
		holder.hiddenAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		
		
		// Looked up on every bind instead of being kept in the holder; the voice listener passes
		// it into the model as convertView.
		final RelativeLayout zdPlayLayout = (RelativeLayout) convertView.findViewById(R.id.rl_zd_play);
		
		
		// The listener is replaced on every bind so it always plays the item now shown; text
		// answers clear it, so a recycled voice row stops responding to clicks.
		if(content.answerType==0){
			
			holder.playLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					 // The model carries shareType 2, the session tag as uid, and the answer's id,
					 // URL, type, length and text;
					 // AudioPlayHelper.createInstance(context).playAnswer then takes over
					 // playback.
					 ZDPlayAndShareModel model = new  ZDPlayAndShareModel();			        
					        model.convertView = zdPlayLayout;
					        model.shareType = 2;
					        model.qAnswerId = content.qanswerId;
					        model.answerType = content.answerType;
					        model.answerUrl = content.answerUrl;
					        model.uid = CytavoApp.getInstance().getSessionTag();
					        model.mediaLength = content.mediaLength;
					        model.answerContent = content.answerContent;
					        AudioPlayHelper.createInstance(context).playAnswer(model);					
				}
			});
			
			holder.timeText.setText(content.mediaLength + "s");
		} else  if(content.answerType==1){
			holder.playLayout.setOnClickListener(null);
			
		}
		return convertView;
	}
	
	
	
	
	/**
	 * Caches a row's child views so findViewById runs once per inflated row.
	 */
	class AnsweredViewHolder {
		public TextView name;
		// 问题时间
		public TextView questionTime;
		public TextView question;
		// 头像
		public  CircleImageView avatar;
		// 其他几人回答
		public TextView answerNum;
		// 我的回答了此问题
		public TextView answerTime;
		// item下的分割线
		public View divider;

		// 立即播放
		public TextView playText;
		public View playLayout;// 播放
		public TextView timeText;
		public View playBackground;
		public View miaoView;
		public ProgressBar progressBar;
		
		
		//已查看的回答详情
		
		//回答详情-动画/文字
        public TextView answerDetail;
        //被隐藏的头像
        public CircleImageView hiddenAvatar;
        //还有几个人回答
        public TextView spreadAnswerNum;
        
        private LinearLayout textLayout;
		
	}
	
}
