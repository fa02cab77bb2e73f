/*
 * Drives a swipeable deck of T cards: dataList holds the cards, an adapter supplied by a subclass
 * draws them, and a drag, a fling or either button sends the top card left or right. Each fling
 * callback first updates this screen by dropping the head of dataList, restoring the buttons or
 * fading the card's overlays, and then forwards the same event to an optional SwitchListener.
 * updateButtonsVisibility picks the stacked background layers and the button row from the deck
 * size, and a few helpers swap the deck for an empty or network-error panel. initViews runs before
 * initListeners, and setAdapter has to come before any swipe, reload or count.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.cytavo.official.adapters.BaseListAdapter;
import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;
import com.example.swipecardlib.SwipeFlingAdapterView;

import java.util.ArrayList;

/**
 * Subclasses fill dataList, call setAdapter and then reload; T is only the element type of
 * dataList.
 */
public abstract class BaseSwitchActivity<T> extends BaseCustomTitleActivity {
	/**
	 * Package-private so subclasses can fill it; removeFirstObjectInAdapter drops index 0 each
	 * time a card leaves, so the head of this list tracks the top card.
	 */
	ArrayList<T> dataList = new ArrayList<>();

	private SwipeFlingAdapterView swipeView;
	private ViewGroup emptyLayout;
	private Button leftButton;
	private Button rightButton;
	private ImageView leftBottomImage;
	private ImageView rightBottomImage;
	private ImageView filterImage;//筛选图片
	private View bgOneView;// 背景图片底1层,在显示2张图片的配合下使用
	private View bgTwoView;// 背景图片底2层
	private View buttonsLayout;
	/**
	 * When false, the filter image is forced invisible at the end of every visibility update,
	 * whatever the deck size.
	 */
	private boolean showFilter=true;

	View switchLayout;
	private View networkErrorView;// 错误页面
	View rootView;

	private AlphaAnimation fadeAnimation = new AlphaAnimation(0f, 1f);

	private SwipeFlingAdapterView.onFlingListener flingListener;
	private View.OnClickListener leftClickListener;
	private View.OnClickListener rightClickListener;
	private SwitchListener switchListener;
	private BaseListAdapter adapter;

	/**
	 * Drawables for the idle buttons and for their drag states; the button style setters replace
	 * them, and the listeners read these fields on each event, so a later style change applies
	 * from the next drag.
	 */
	private int leftBgRes = R.drawable.selector_btn_gouda_ignore;
	private int rightBgRes = R.drawable.selector_btn_gouda_send;
	private int refuseRes = R.drawable.icon_refusal_press_switch;
	private int favRes = R.drawable.icon_fav_press_switch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up first because initListeners dereferences swipeView and both buttons.
		initViews();
		initListeners();
	}

	private void initViews() {
		rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_switch_main, null);
		swipeView = (SwipeFlingAdapterView) rootView.findViewById(R.id.frame);
		leftButton = (Button) rootView.findViewById(R.id.left);
		rightButton = (Button) rootView.findViewById(R.id.right);
		leftBottomImage = (ImageView) rootView.findViewById(R.id.left_bottom);
		rightBottomImage = (ImageView) rootView.findViewById(R.id.right_bottom);
		bgOneView = rootView.findViewById(R.id.bgOne);
		bgTwoView = rootView.findViewById(R.id.bgTwo);
		switchLayout = rootView.findViewById(R.id.layoutSwitch);
		emptyLayout = (ViewGroup) rootView.findViewById(R.id.layoutEmpty);
		fadeAnimation.setDuration(200);
		buttonsLayout = rootView.findViewById(R.id.layoutSwitchButtons);
		filterImage = (ImageView) rootView.findViewById(R.id.ivFilter);
		// The error panel is inflated once here and reattached by showNetworkError each time it is
		// needed.
		networkErrorView = LayoutInflater.from(mContext).inflate(R.layout.layout_network_error, null);
	}

	public void setAdapter(BaseListAdapter adapter) {
		this.adapter = adapter;
		// The adapter is also kept in a field, because the fling callback notifies it and reload
		// pushes dataList into it.
		swipeView.setAdapter(this.adapter);
	}

	@SuppressLint("NewApi")
	private void initListeners() {
		flingListener = new SwipeFlingAdapterView.onFlingListener() {
			@Override
			public void removeFirstObjectInAdapter() {
				// Removes the head card, then refreshes the adapter and the background layers;
				// with an empty list nothing is removed, but the listener below is still told.
				if (dataList != null && dataList.size() > 0) {
					dataList.remove(0);
					adapter.notifyDataSetChanged();
					updateButtonsVisibility();
				}
				if (switchListener != null) {
					switchListener.removeFirstObjectInAdapter();
				}
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onLeftCardExit(Object dataObject) {
				// 恢复按钮背景图片
				leftButton.setBackgroundResource(leftBgRes);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					leftButton.setAlpha(1.0f);
				}

				if (switchListener != null) {
					switchListener.onLeftCardExit(dataObject);
				}
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onRightCardExit(Object dataObject) {
				// 恢复按钮背景图片
				rightButton.setBackgroundResource(rightBgRes);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					rightButton.setAlpha(1.0f);
				}

				if (switchListener != null) {
					switchListener.onRightCardExit(dataObject);
				}
			}

			@Override
			public void onAdapterAboutToEmpty(int itemsInAdapter) {
				// This screen does nothing here itself; only the SwitchListener can react when the
				// adapter runs low.
				if (switchListener != null) {
					switchListener.onAdapterAboutToEmpty(itemsInAdapter);
				}
			}

			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onScroll(float scrollProgressPercent) {
				// The card layout needs the ids shadow, ivIgnore, ivSend and layoutTop, because
				// each one is used without a null check.
				View view = swipeView.getSelectedView();
				if (view != null) {
					View shadow = view.findViewById(R.id.shadow);
					View ivIgnore = view.findViewById(R.id.ivIgnore);
					View ivSend = view.findViewById(R.id.ivSend);
					View layoutTop = view.findViewById(R.id.layoutTop);
					shadow.setVisibility(View.VISIBLE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// Example: at -0.5 the top part fades to 1 - 0.5 * 0.8 = 0.6, the ignore
						// overlay and the left button show at 0.5 with the refuse drawable, and
						// the right button is reset; at ±1.0 the top part bottoms out at 0.2.
						layoutTop.setAlpha(1 - Math.abs(scrollProgressPercent) * 0.8f);
						if (scrollProgressPercent > 0) {
							ivSend.setAlpha(Math.abs(scrollProgressPercent));
							ivIgnore.setAlpha(0);
							rightButton.setBackgroundResource(favRes);
							rightButton.setAlpha(Math.abs(scrollProgressPercent));
							leftButton.setBackgroundResource(leftBgRes);
							leftButton.setAlpha(1.0f);
						} else if (scrollProgressPercent < 0) {
							ivIgnore.setAlpha(Math.abs(scrollProgressPercent));
							ivSend.setAlpha(0);
							leftButton.setBackgroundResource(refuseRes);
							leftButton.setAlpha(Math.abs(scrollProgressPercent));
							rightButton.setBackgroundResource(rightBgRes);
							rightButton.setAlpha(1.0f);
						} else {
							rightButton.setBackgroundResource(rightBgRes);
							rightButton.setAlpha(1.0f);
							leftButton.setBackgroundResource(leftBgRes);
							leftButton.setAlpha(1.0f);
							ivIgnore.setAlpha(0);
							ivSend.setAlpha(0);
							shadow.setVisibility(View.INVISIBLE);
						}
					}

				}
				if (switchListener != null) {
					switchListener.onScroll(scrollProgressPercent);
				}
			}
		};
		swipeView.setFlingListener(flingListener);
		// A do-nothing click handler is installed by default; setOnItemClickListener replaces it.
		swipeView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
			@Override
			public void onItemClicked(int itemPosition, Object dataObject) {
			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button only flings when the adapter has a card, but the extra click listener
				// runs either way.
				if (getCount2() > 0) {
					swipeView.getTopCardListener().selectLeft();
				}
				if (leftClickListener != null) {
					leftClickListener.onClick(v);
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getCount2() > 0) {
					swipeView.getTopCardListener().selectRight();
				}
				if (rightClickListener != null) {
					rightClickListener.onClick(v);
				}
			}
		});

	}

	public void setSwitchListener(SwitchListener listener) {
		this.switchListener = listener;
	}

	public void setLeftClickListener(View.OnClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	public void setRightClickListener(View.OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

	public void reload() {
		// Resets the swipe view's active card before the adapter gets the list, then sizes the
		// background layers and buttons to match.
		swipeView.initActiveView();
		adapter.setData(dataList);
		updateButtonsVisibility();
	}

	private void updateButtonsVisibility() {
		if (dataList != null) {
			int size = dataList.size();
			// Example: 0 or 1 cards show no back layer, 2 show only bgOne, and 3 or more show only
			// bgTwo; at 0 the button row also leaves the layout and the filter image is hidden.
			if (size == 1 || size == 0) {
				bgTwoView.setVisibility(View.INVISIBLE);
				bgOneView.setVisibility(View.INVISIBLE);
			} else if (size == 2) {
				bgTwoView.setVisibility(View.INVISIBLE);
				bgOneView.setVisibility(View.VISIBLE);
			} else {
				bgTwoView.setVisibility(View.VISIBLE);
				bgOneView.setVisibility(View.INVISIBLE);
			}
			if (size == 0) {
				buttonsLayout.setVisibility(View.GONE);
				filterImage.setVisibility(View.INVISIBLE);
			} else {
				buttonsLayout.setVisibility(View.VISIBLE);
				filterImage.setVisibility(View.VISIBLE);
			}
			// Applied last so that it overrides the visibility chosen just above.
			if(!showFilter){
				filterImage.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Sets the on-item-clicked listener of the cards.
	 */
	public void setOnItemClickListener(SwipeFlingAdapterView.OnItemClickListener onItemClickListener) {
		swipeView.setOnItemClickListener(onItemClickListener);
	}

	public int getCount2() {
		// Counts through the adapter set on swipeView, so setAdapter must have run; the button
		// handlers and the swipe methods use this count to skip an empty deck.
		return swipeView.getAdapter().getCount();
	}

	/**
	 * Triggers a select-left action on the top card.
	 */
	public void swipeLeft() {
		if (getCount2() > 0) {
			swipeView.getTopCardListener().selectLeft();
		}
	}

	/**
	 * Triggers a select-right action on the top card.
	 */
	public void swipeRight() {
		if (getCount2() > 0) {
			swipeView.getTopCardListener().selectRight();
		}
	}
	
	/**
	 * Triggers selectLeftNomove on the top card.
	 */
	public void swipeLeftNoMove() {
		// Same empty-deck guard as swipeLeft, calling the top card's selectLeftNomove.
		if (getCount2() > 0) {
			swipeView.getTopCardListener().selectLeftNomove();
		}
	}

	/**
	 * Triggers selectRightNomove on the top card.
	 */
	public void swipeRightNoMove() {
		if (getCount2() > 0) {
			swipeView.getTopCardListener().selectRightNomove();
		}
	}

	/**
	 * 是否显示筛选图片
	 */
	public void setShowFilter(boolean showFilter){
		this.showFilter = showFilter;
		// Only hides. Passing true shows nothing now; the image returns at the next
		// updateButtonsVisibility while the deck is not empty.
		if(!this.showFilter){
			filterImage.setVisibility(View.INVISIBLE);
		}
	}
	
	private void setEmptyContent(View child) {
		// Clears the previous child, so the panel holds at most one view; null leaves the panel
		// empty.
		emptyLayout.removeAllViews();
		if (child != null) {
			emptyLayout.addView(child);
		}
	}

	void showEmptyView3(View child) {
		// Shows the panel in place of the deck; any exception is printed and saved through
		// CrashHandler instead of being thrown.
		try {
			setEmptyContent(child);
			emptyLayout.setVisibility(View.VISIBLE);
			switchLayout.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	void showSwitchLayout() {
		emptyLayout.setVisibility(View.INVISIBLE);
		switchLayout.setVisibility(View.VISIBLE);
	}

	void showNetworkError() {
		try {
			// The same error view is reattached each time; the removeAllViews in setEmptyContent
			// detaches it first, so it is never added twice.
			setEmptyContent(networkErrorView);
			emptyLayout.setVisibility(View.VISIBLE);
			switchLayout.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	void resetToSwitchLayout() {
		try {
			emptyLayout.setVisibility(View.INVISIBLE);
			switchLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * Receives the same fling callbacks, each one after this activity has done its own handling.
	 */
	public interface SwitchListener extends SwipeFlingAdapterView.onFlingListener {

	}

	/**
	 * 设置左按钮样式
	 * 
	 * @param bgRes
	 *            背景图
	 * @param swipeRes
	 *            滑动时候的图标
	 * @param btmRes
	 *            底部提示图
	 */
	public void setLeftButtonStyle(int bgRes, int swipeRes, int btmRes) {
		// swipeRes becomes refuseRes, the drawable onScroll puts on the left button while a card
		// is dragged left; btmRes goes on the image below the button.
		leftBgRes = bgRes;
		refuseRes = swipeRes;
		leftButton.setBackgroundResource(leftBgRes);
		leftBottomImage.setBackgroundResource(btmRes);
	}

	/**
	 * 设置右按钮样式
	 * 
	 * @param bgRes
	 *            背景图
	 * @param swipeRes
	 *            滑动时候的图标
	 * @param btmRes
	 *            底部提示图
	 */
	public void setRightButtonStyle(int bgRes, int swipeRes, int btmRes) {
		// swipeRes becomes favRes, shown on the right button while a card is dragged right.
		rightBgRes = bgRes;
		favRes = swipeRes;
		rightButton.setBackgroundResource(rightBgRes);
		rightBottomImage.setBackgroundResource(btmRes);
	}
}
