/*
 * Builds the placeholder view that a list screen shows when it has nothing to display or a request
 * failed. The int type picks the layout, the image, the info text and the button label. The
 * caller's click listener is then attached to that button, so the screen decides what the button
 * does. Most types share layout_empty_view_common and differ only in resources. The subscribe
 * types inflate their own layouts, and only the change-subscribe layout can also take a search
 * listener. Some empty-list types hide the button instead of labelling it.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.chat.R;

/**
 * The TYPE_ values are not contiguous (-1 to 12, 60 to 62, 100, 101, 110, 111). A new constant
 * also needs its own case in createEmptyViewWithAction, or it falls through to the bare default
 * layout.
 */
public class EmptyViewFactory {
	/**
	 *网络连接错误
	 */
	public static final int TYPE_NETWORK_ERROR = -1;
	/**
	 * 机会-前往订阅
	 */
	public static final int TYPE_CHANCE_GO_SUBSCRIBE = 1;
	/**
	 * 机会-更改订阅条件
	 */
	public static final int TYPE_CHANCE_CHANGE_SUBSCRIBE = 2;
	/**
	 * 机会-搜索与更改订阅条件
	 */
	public static final int TYPE_CHANCE_CHANGE_SUBSCRIBE_SEARCH = 3;

	/**
	 * 机会-已过滤（无数据）
	 */
	public static final int TYPE_CHANCE_FILTER_NO_DATA = 4;

	/**
	 * 机会-已处理
	 */
	public static final int TYPE_CHANCE_FILTER_HANDLED = 5;

	/**
	 * 机会-校招-已处理
	 */
	public static final int TYPE_CHANCE_XIAOZHAO_HANDLED = 110;

	/**
	 * 机会-宣讲会-已处理
	 */
	public static final int TYPE_CHANCE_XUANJIANGHUI_HANDLED = 111;

	/**
	 * dashan-没有发帖（HR身份）
	 */
	public static final int TYPE_DASHAN_NO_POSTING = 7;
	/**
	 * dashan-已处理
	 */
	public static final int TYPE_DASHAN_HANDLED = 8;
	/**
	 * dashan-已过滤（无数据）
	 */
	public static final int TYPE_DASHAN_FILTER_NO_DATA = 9;

	/**
	 * 未关注公司列表-无数据
	 */
	public static final int TYPE_COMPANY_NOT_ATTENTION_NO_DATA = 100;

	/**
	 * 已关注公司列表-无数据
	 */
	public static final int TYPE_COMPANY_ATTENTIONED_NO_DATA = 101;

	/**
	 * 日程列表为空
	 */
	public static final int TYPE_SCHEDULE_EMPTY = 11;

	/**
	 * 面试邀请为空
	 */
	public static final int TYPE_INVITE_EMPTY = 12;

	/**
	 * 没有经历无推荐-行业
	 */
	public static final int TYPE_DASHAN_NO_RECOMMEND_INDUSTRY = 60;

	/**
	 * 没有经历无推荐-同事
	 */
	public static final int TYPE_DASHAN_NO_RECOMMEND_COLLEAGUE = 61;

	/**
	 * 没有经历无推荐-同学
	 */
	public static final int TYPE_DASHAN_NO_RECOMMEND_CLASSMATE = 62;

	/**
	 * Passes a null search listener, so a search link in the change-subscribe layout is left
	 * without a handler.
	 */
	public static View createEmptyView(Context ctx, int type, View.OnClickListener onClickListener) {
		return createEmptyViewWithAction(ctx, type, onClickListener, null);
	}
	
	/**
	 * Returns a newly inflated view with no parent, which the caller must add to its own
	 * container. Each call creates a separate view, so one result cannot be shared between two
	 * lists.
	 */
	public static View createEmptyViewWithAction(Context ctx, int type, View.OnClickListener onClickListener, View.OnClickListener onSearchListener) {
		View emptyView;
		View emptyView_btn;
		ImageView ivEmptyImage;
		TextView tvInfo;
		TextView tvBtn;
		switch (type) {
		// The go-subscribe layout supplies its own text and image, so only its button is looked up
		// here.
		case TYPE_CHANCE_GO_SUBSCRIBE:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.empty_chance_go_subscribe, null);
			emptyView_btn = emptyView.findViewById(R.id.tv_empty_btn_01);
			tvBtn = (TextView) emptyView_btn;
			break;
		// Both change-subscribe types fall through to the same layout and the same handling.
		case TYPE_CHANCE_CHANGE_SUBSCRIBE_SEARCH:
		case TYPE_CHANCE_CHANGE_SUBSCRIBE:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.empty_chance_change_subscribe, null);
			emptyView_btn = emptyView.findViewById(R.id.tv_empty_btn_01);
			
			View emptyView_search = emptyView.findViewById(R.id.tv_search);
			// The search view is wired only when the layout contains tv_search and a search
			// listener was given; otherwise it stays without a click handler.
			if(emptyView_search != null && onSearchListener != null){
				((TextView)emptyView_search).setOnClickListener(onSearchListener);
			}
			
			tvBtn = (TextView) emptyView_btn;
			break;
		// Each common-layout case looks up the same three views and then fills in its own info
		// string, image and button string.
		case TYPE_CHANCE_FILTER_NO_DATA:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			ivEmptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
			tvInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);
			tvInfo.setText(ctx.getString(R.string.tv_chance_isfilter_nodata));
			// img_03 is shared by the filtered and handled states of both the chance and dashan
			// lists.
			ivEmptyImage.setImageResource(R.drawable.img_03);
			
			tvBtn.setText(ctx.getString(R.string.btn_chance_isfilter_nodata));
			break;
		// 已处理
		case TYPE_CHANCE_FILTER_HANDLED:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			ivEmptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
			tvInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);

			tvInfo.setText(ctx.getString(R.string.tv_chance_isfilter_hashandled));
			ivEmptyImage.setImageResource(R.drawable.img_03);
			
			tvBtn.setText(ctx.getString(R.string.btn_chance_isfilter_hashandled));
			break;

		case TYPE_CHANCE_XIAOZHAO_HANDLED:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			ivEmptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
			tvInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);

			tvInfo.setText(ctx
					.getString(R.string.tv_chance_xiaozhao_hascondition_hashandled));
			ivEmptyImage.setImageResource(R.drawable.img_03);
			
			tvBtn.setText(ctx
					.getString(R.string.btn_chance_xiaozhao_hascondition_hashandled));
			break;

		case TYPE_CHANCE_XUANJIANGHUI_HANDLED:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			ivEmptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
			tvInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);

			tvInfo.setText(ctx
					.getString(R.string.tv_chance_xuanjianghui_hascondition_hashandled));
			ivEmptyImage.setImageResource(R.drawable.img_03);

			tvBtn.setText(ctx
					.getString(R.string.btn_chance_xuanjianghui_hascondition_hashandled));
			break;

		// 没有发帖（HR身份）
		case TYPE_DASHAN_NO_POSTING:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			ivEmptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
			tvInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);
			tvInfo.setText(ctx.getString(R.string.tv_dashan_ishr_noposting));
			// The dashan no-posting and no-recommend cases use img_01 instead.
			ivEmptyImage.setImageResource(R.drawable.img_01);
			
			tvBtn.setText(ctx.getString(R.string.btn_dashan_ishr_noposting));
			break;
		// 没有已处理的数据
		case TYPE_DASHAN_HANDLED:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			ivEmptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
			tvInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);
			tvInfo.setText(ctx.getString(R.string.tv_dashan_hashandled));
			ivEmptyImage.setImageResource(R.drawable.img_03);
			
			tvBtn.setText(ctx.getString(R.string.btn_dashan_hashandled));
			break;
		// 已过滤（无数据）
		case TYPE_DASHAN_FILTER_NO_DATA:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			ivEmptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
			tvInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);
			tvInfo.setText(ctx.getString(R.string.tv_dashan_isfilter_nodata));
			ivEmptyImage.setImageResource(R.drawable.img_03);
			
			tvBtn.setText(ctx.getString(R.string.btn_dashan_isfilter_nodata));
			break;
		case TYPE_COMPANY_NOT_ATTENTION_NO_DATA:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			ivEmptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
			tvInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);
			tvInfo.setText(ctx
					.getString(R.string.tv_company_noattention_nodata));

			ivEmptyImage.setImageResource(R.drawable.expression02);
			// INVISIBLE rather than GONE keeps the button's space in the layout, so the text and
			// image sit in the same place as in the cases that show a button.
			tvBtn.setVisibility(View.INVISIBLE);
			break;
		case TYPE_COMPANY_ATTENTIONED_NO_DATA:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			ivEmptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
			tvInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);
			tvInfo.setText(ctx
					.getString(R.string.tv_company_attentioned_nodata));

			ivEmptyImage.setImageResource(R.drawable.expression02);
			tvBtn.setVisibility(View.INVISIBLE);
			break;
		// 日程为空
		case TYPE_SCHEDULE_EMPTY:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			ivEmptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
			tvInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);
			tvInfo.setText(ctx.getString(R.string.schedule_empty));
			ivEmptyImage.setImageResource(R.drawable.expression02);
			tvBtn.setVisibility(View.INVISIBLE);
			break;
		// 面试邀请为空
		case TYPE_INVITE_EMPTY:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			ivEmptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
			tvInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);
			tvInfo.setText(ctx.getString(R.string.invite_empty));
			ivEmptyImage.setImageResource(R.drawable.expression02);
			tvBtn.setVisibility(View.INVISIBLE);
			break;
		// 没有经历无推荐
		case TYPE_DASHAN_NO_RECOMMEND_CLASSMATE:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			ivEmptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
			tvInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);
			tvInfo.setText(ctx
					.getString(R.string.tv_dashan_noexp_norecommend_classmate));
			ivEmptyImage.setImageResource(R.drawable.img_01);
			tvBtn.setText(ctx.getString(R.string.btn_dashan_noexp_norecommend));
			break;
		case TYPE_DASHAN_NO_RECOMMEND_COLLEAGUE:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			ivEmptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
			tvInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);
			tvInfo.setText(ctx
					.getString(R.string.tv_dashan_noexp_norecommend_colleague));
			ivEmptyImage.setImageResource(R.drawable.img_01);
			tvBtn.setText(ctx.getString(R.string.btn_dashan_noexp_norecommend));
			break;
		case TYPE_DASHAN_NO_RECOMMEND_INDUSTRY:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			ivEmptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
			tvInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);
			tvInfo.setText(ctx
					.getString(R.string.tv_dashan_noexp_norecommend_industry));
			ivEmptyImage.setImageResource(R.drawable.img_01);
			tvBtn.setText(ctx.getString(R.string.btn_dashan_noexp_norecommend));
			break;
		// The network-error case has its own image and button text, and onClickListener is
		// typically the retry action.
		case TYPE_NETWORK_ERROR:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			ivEmptyImage = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
			tvInfo = (TextView) emptyView.findViewById(R.id.tvInfo);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);
			tvInfo.setText(ctx.getString(R.string.tv_network_error));
			ivEmptyImage.setImageResource(R.drawable.img_02);
			tvBtn.setText(ctx.getString(R.string.btn_network_error));
			break;
		// An unknown type gets the common layout with whatever text and image its XML defines,
		// plus the button for the listener.
		default:
			emptyView = LayoutInflater.from(ctx).inflate(
					R.layout.layout_empty_view_common, null);
			tvBtn = (TextView) emptyView.findViewById(R.id.btnEvent);
			break;
		}
		// The listener is set on tvBtn even when that button is invisible. A null listener leaves
		// the button with no click handler.
		if(onClickListener != null){
			tvBtn.setOnClickListener(onClickListener);
		}
		return emptyView;
		
	}
}
