/*
 * Builds a table of tappable rows that either lists menu entries two per row or, instead, shows
 * paging and "back to main menu" buttons. setMenuData and setPageBtnData each start by removing
 * every row, so whichever is called last replaces what the other built. Every button reports taps
 * through the single shared mListener: menu buttons pass their ComplexAidMenu with btnType 0 and
 * action -1, while paging buttons pass null with btnType 1 and an action of BTN_BACK, BTN_UP or
 * BTN_DOWN. No tap is reported until setListener has supplied a listener.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.cytavo.official.cache.im.model.ComplexAidMenu;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.ActivityUtils;
import com.cytavo.official.util.TextUtil;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;

/**
 * 使用ComplexAidMenu列表设置菜单按钮（每行两个），也提供翻页按钮和监听器
 */
public class AidMenuView extends TableLayout {

	/**
	 * BTN_BACK (0) is also the btnType that menu-item clicks pass. Paging clicks pass BTN_UP (1)
	 * as btnType and one of these three values as action.
	 */
	public static final int BTN_BACK = 0;
	public static final int BTN_UP = 1;
	public static final int BTN_DOWN = 2;

	/**
	 * May be null. Every click handler checks it at tap time, so taps made before setListener are
	 * dropped, and a listener set later applies to buttons that already exist.
	 */
	public OnBtnClickListener mListener;

	public void setListener(OnBtnClickListener mListener) {
		this.mListener = mListener;
	}

	public AidMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AidMenuView(Context context) {
		super(context);

	}

	/**
	 * Rebuilds the table from scratch. A null list leaves it empty, because the rows are removed
	 * before the null check, and an empty list does the same.
	 */
	public void setMenuData(ArrayList<ComplexAidMenu> datas) {
		removeAllViews();

		if (datas == null) {
			return;
		}

		if (datas.size() > 0) {

			// The loop takes two items per pass: the body's own i++ consumes the right-hand item.
			// With 5 items the rows are (0,1), (2,3) and (4), since at i=4 the inner i++ makes i
			// 5, the size check fails and the row keeps a single button.
			for (int i = 0; i < datas.size(); i++) {

				// Captured as final so the click handler created below reports this exact item,
				// even though i moves on.
				final ComplexAidMenu aid = datas.get(i);
				TableRow row = new TableRow(getContext());

				// 左边
				TableRow.LayoutParams param = new TableRow.LayoutParams(0,
						ActivityUtils.dpToPx(getContext(), 40));
				// Zero width with weight 1 makes the buttons in a row share its width equally,
				// each 40dp tall with a 5dp margin on every side.
				param.weight = 1;
				int gap = ActivityUtils.dpToPx(getContext(), 5);
				param.setMargins(gap, gap, gap, gap);
				EmojiconTextView tv = new EmojiconTextView(this.getContext());
				tv.setLayoutParams(param);
				tv.setGravity(Gravity.CENTER);
				// Long names are cut to one line ending in an ellipsis, so every row keeps the
				// same height.
				tv.setMaxLines(1);
				tv.setEllipsize(TruncateAt.END);
				tv.setBackgroundResource(R.drawable.shape_btn_gray);
				tv.setTextSize(14);
				tv.setTextColor(Color.parseColor("#333333"));
				// A missing or empty buttonName gives a blank button that can still be tapped and
				// still reports its item.
				if (TextUtil.isEmpty(datas.get(i).buttonName)) {
					tv.setText("");
				} else {
					tv.setText(datas.get(i).buttonName);
				}
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onBtnClick(aid, BTN_BACK, -1);
						}
					}
				});
				row.addView(tv);

				// 右边
				i++;
				if (i < datas.size()) {// 数量为奇数时，最后一行只有左边一个按钮
					// Holds the right-hand item for its click handler. The loop's i++ changes i
					// before any tap happens, so the handler cannot read datas.get(i).
					final ComplexAidMenu tempTopUp = datas.get(i);
					EmojiconTextView tvDown = new EmojiconTextView(
							this.getContext());
					tvDown.setLayoutParams(param);
					tvDown.setGravity(Gravity.CENTER);
					tvDown.setMaxLines(1);
					tvDown.setEllipsize(TruncateAt.END);
					tvDown.setBackgroundResource(R.drawable.shape_btn_gray);
					tvDown.setTextSize(14);
					tvDown.setTextColor(Color.parseColor("#333333"));
					if (TextUtil.isEmpty(datas.get(i).buttonName)) {
						tvDown.setText("");
					} else {
						tvDown.setText(datas.get(i).buttonName);
					}
					tvDown.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mListener != null) {
								mListener.onBtnClick(tempTopUp, BTN_BACK, -1);
							}

						}
					});
					row.addView(tvDown);
				}

				// Added after both buttons are in place, so a row with an odd last item still gets
				// added with its single button.
				addView(row);

			}
		}

	}

	/**
	 * type is one of TYPE_PAGE_NONE..TYPE_PAGE_BOTH (0 to 3). TYPE_PAGE_NONE shows only "back to
	 * main menu". TYPE_PAGE_UP adds "previous page" above it, TYPE_PAGE_DOWN adds "next page" above
	 * it, and TYPE_PAGE_BOTH shows both paging buttons.
	 * Each handled case first removes all rows, including menu rows. Any other value leaves the
	 * current rows untouched.
	 */
	public void setPageBtnData(int type) {
		TableRow.LayoutParams param;
		int gap;
		// Each handled case builds its rows in top-to-bottom order and adds them at the end, so
		// the paging row always sits above the back row.
		switch (type) {
		case TYPE_PAGE_NONE:
			removeAllViews();
			// A full-width single button; the 40dp height and 5dp margins match the menu buttons.
			param = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
					ActivityUtils.dpToPx(getContext(), 40));
			param.weight = 1;
			gap = ActivityUtils.dpToPx(getContext(), 5);
			param.setMargins(gap, gap, gap, gap);

			TableRow row = new TableRow(getContext());
			EmojiconTextView tv = new EmojiconTextView(this.getContext());
			tv.setLayoutParams(param);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.shape_btn_gray);
			tv.setTextSize(14);
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setText("↩️返回主菜单");
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// Back taps send btnType BTN_UP with action BTN_BACK, so the listener
						// tells them apart from menu taps by btnType 1, not by the action value.
						mListener.onBtnClick(null, BTN_UP, BTN_BACK);
					}

				}
			});
			row.addView(tv);

			addView(row);
			break;
		case TYPE_PAGE_UP:
			removeAllViews();
			param = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
					ActivityUtils.dpToPx(getContext(), 40));
			param.weight = 1;
			gap = ActivityUtils.dpToPx(getContext(), 5);
			param.setMargins(gap, gap, gap, gap);

			TableRow row1 = new TableRow(getContext());
			EmojiconTextView tvUp = new EmojiconTextView(this.getContext());
			tvUp.setLayoutParams(param);
			tvUp.setGravity(Gravity.CENTER);
			tvUp.setBackgroundResource(R.drawable.shape_btn_gray);
			tvUp.setTextSize(14);
			tvUp.setTextColor(Color.parseColor("#333333"));
			tvUp.setText("🔼上一页");
			tvUp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// Action BTN_UP asks the listener for the previous page. The view itself
						// keeps no page number.
						mListener.onBtnClick(null, BTN_UP, BTN_UP);
					}
				}
			});
			row1.addView(tvUp);

			TableRow.LayoutParams btnBackParams = new TableRow.LayoutParams(
					LayoutParams.MATCH_PARENT, ActivityUtils.dpToPx(
							getContext(), 40));
			btnBackParams.weight = 1;
			int backGap = ActivityUtils.dpToPx(getContext(), 5);
			btnBackParams.setMargins(backGap, backGap, backGap, backGap);

			TableRow backRow = new TableRow(getContext());
			EmojiconTextView backTv = new EmojiconTextView(this.getContext());
			backTv.setLayoutParams(param);
			backTv.setGravity(Gravity.CENTER);
			backTv.setBackgroundResource(R.drawable.shape_btn_gray);
			backTv.setTextSize(14);
			backTv.setTextColor(Color.parseColor("#333333"));
			backTv.setText("↩️返回主菜单");
			backTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onBtnClick(null, BTN_UP, BTN_BACK);
					}

				}
			});
			backRow.addView(backTv);

			addView(row1);
			addView(backRow);

			break;

		case TYPE_PAGE_DOWN:
			removeAllViews();
			param = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
					ActivityUtils.dpToPx(getContext(), 40));
			param.weight = 1;
			gap = ActivityUtils.dpToPx(getContext(), 5);
			param.setMargins(gap, gap, gap, gap);

			TableRow rowDown = new TableRow(getContext());
			EmojiconTextView tvPageDown = new EmojiconTextView(this.getContext());
			tvPageDown.setLayoutParams(param);
			tvPageDown.setGravity(Gravity.CENTER);
			tvPageDown.setBackgroundResource(R.drawable.shape_btn_gray);
			tvPageDown.setTextSize(14);
			tvPageDown.setTextColor(Color.parseColor("#333333"));
			tvPageDown.setText("🔽下一页");
			tvPageDown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// Action BTN_DOWN asks the listener for the next page.
						mListener.onBtnClick(null, BTN_UP, BTN_DOWN);
					}

				}
			});
			rowDown.addView(tvPageDown);

			TableRow.LayoutParams downBackParam = new TableRow.LayoutParams(
					LayoutParams.MATCH_PARENT, ActivityUtils.dpToPx(
							getContext(), 40));
			downBackParam.weight = 1;
			int downBackGap = ActivityUtils.dpToPx(getContext(), 5);
			downBackParam.setMargins(downBackGap, downBackGap, downBackGap,
					downBackGap);

			TableRow downBackRow = new TableRow(getContext());
			EmojiconTextView downBackTv = new EmojiconTextView(this.getContext());
			downBackTv.setLayoutParams(param);
			downBackTv.setGravity(Gravity.CENTER);
			downBackTv.setBackgroundResource(R.drawable.shape_btn_gray);
			downBackTv.setTextSize(14);
			downBackTv.setTextColor(Color.parseColor("#333333"));
			downBackTv.setText("↩️返回主菜单");
			downBackTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onBtnClick(null, BTN_UP, BTN_BACK);
					}

				}
			});
			downBackRow.addView(downBackTv);

			addView(rowDown);
			addView(downBackRow);
			break;

		case TYPE_PAGE_BOTH:
			removeAllViews();

			// Unlike the other cases, the width is 0 with weight 1, so the up and down buttons
			// split the first row in half. The same params object is also used for the back button
			// below.
			param = new TableRow.LayoutParams(0, ActivityUtils.dpToPx(
					getContext(), 40));
			param.weight = 1;
			gap = ActivityUtils.dpToPx(getContext(), 5);
			param.setMargins(gap, gap, gap, gap);

			row1 = new TableRow(getContext());
			EmojiconTextView pageUp = new EmojiconTextView(this.getContext());
			pageUp.setLayoutParams(param);
			pageUp.setGravity(Gravity.CENTER);
			pageUp.setBackgroundResource(R.drawable.shape_btn_gray);
			pageUp.setTextSize(14);
			pageUp.setTextColor(Color.parseColor("#333333"));
			pageUp.setText("🔼上一页");
			pageUp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onBtnClick(null, BTN_UP, BTN_UP);
					}

				}
			});

			TableRow row2 = new TableRow(getContext());
			EmojiconTextView pageDown = new EmojiconTextView(this.getContext());
			pageDown.setLayoutParams(param);
			pageDown.setGravity(Gravity.CENTER);
			pageDown.setBackgroundResource(R.drawable.shape_btn_gray);
			pageDown.setTextSize(14);
			pageDown.setTextColor(Color.parseColor("#333333"));
			pageDown.setText("🔽下一页");
			pageDown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onBtnClick(null, BTN_UP, BTN_DOWN);
					}
				}
			});

			// Both paging buttons go into row1, previous page on the left and next page on the
			// right.
			row1.addView(pageUp);
			row1.addView(pageDown);

			TableRow backToAllRow = new TableRow(getContext());
			EmojiconTextView tvBackAll = new EmojiconTextView(this.getContext());
			tvBackAll.setLayoutParams(param);
			tvBackAll.setGravity(Gravity.CENTER);
			tvBackAll.setBackgroundResource(R.drawable.shape_btn_gray);
			tvBackAll.setTextSize(14);
			tvBackAll.setTextColor(Color.parseColor("#333333"));
			tvBackAll.setText("↩️返回主菜单");
			tvBackAll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onBtnClick(null, BTN_UP, BTN_BACK);
					}
				}
			});

			backToAllRow.addView(tvBackAll);

			// Rows are added in this order: the paging row, row2, then the back row.
			addView(row1);
			addView(row2);
			addView(backToAllRow);
			break;
		// Values outside 0 to 3 return without removing anything, so the current rows stay.
		default:
			break;
		}
	}

	/**
	 * Values accepted by setPageBtnData.
	 */
	public static final int TYPE_PAGE_NONE = 0;
	public static final int TYPE_PAGE_UP = 1;
	public static final int TYPE_PAGE_DOWN = 2;
	public static final int TYPE_PAGE_BOTH = 3;

	public final static int STATUS_NORMAL = 0;
	public final static int STATUS_NEXT = 1;

	/**
	 * One callback serves menu and paging buttons alike. Implementers must branch on btnType
	 * before using aidMenu, because aidMenu is null for every paging button.
	 */
	public interface OnBtnClickListener {

		/**
		 * 菜单按钮: aidMenu = 对应菜单, btnType = 0, action = -1
		 * <p/>
		 * 翻页按钮: aidMenu = null, btnType = 1, action = BTN_BACK、BTN_UP、BTN_DOWN
		 * 
		 * @param aidMenu
		 * @param btnType
		 * @param action
		 */

		void onBtnClick(ComplexAidMenu aidMenu, int btnType, int action);
	}

}
