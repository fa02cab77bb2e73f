/*
 * Lets the user pick three of eight strengths for the person whose uid and name arrive in the
 * intent. The grid click listener toggles a cell: a click on an unchosen cell selects it, and a
 * click on a selected cell clears it. Each choice is kept in parallel lists of positions, item
 * maps, texts and 1-based AdvantageAppraiseBean records. When the third item is added, the other
 * cells are drawn as disabled. The sorted records then go in an AdvantageBean with the host id to
 * RatingBarAppraiseActivity, together with the texts, and this screen finishes.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytavo.official.bean.AdvantageAppraiseBean;
import com.cytavo.official.bean.AdvantageBean;
import com.cytavo.official.bean.AppraiseContentPingjia;
import com.cytavo.official.chat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdvantageAppraiseActivity extends BaseCustomTitleActivity {
	private GridView gridView;
	private TextView commentText, errorTipText;
	private RelativeLayout emptyLayout;

	/**
	 * Holds the 0-based grid positions currently selected; selectedItems, selectedTexts and
	 * selectedBeans are updated alongside it and must hold the same choices.
	 */
	private List<Integer> selectedPositions = new ArrayList<Integer>();
	/**
	 * Holds all eight positions and is used to find the unselected cells once three are chosen.
	 */
	private List<Integer> allPositions = new ArrayList<Integer>();

	private List<HashMap<String, Object>> selectedItems = new ArrayList<HashMap<String, Object>>();

	private List<String> selectedTexts = new ArrayList<String>();// 点击过的position选项对应的优势评价文字
	private AppraiseContentPingjia appraiseContent = new AppraiseContentPingjia();// 选中的位置和评价文字
	private List<AdvantageAppraiseBean> selectedBeans = new ArrayList<AdvantageAppraiseBean>();// 传给下个页面的评价数据

	private int hostId = 0;// 传过来的被点评人的uid

	private Intent intent;
	/**
	 * Reset to true on each click and cleared when the click removed an existing selection, which
	 * stops that same click from adding it again.
	 */
	private boolean changed = true;
	private String userName;

	private LinearLayout linearLayout;

	public static final String KEY_UID = "uid";
	public static final String KEY_NAME = "name";
	public static final String KEY_EVENT_CODE = "eventCode";
	public static final String KEY_INVITE_ID = "inviteId";
	public static final String FROM_ACTIVITY = "fromactivity";
	private int fromActivity = 0;

	private int[] disabledIcons;
	private int[] activeIcons;
	private int[] normalIcons;

	private int pendingCount;
	public static final int REQUEST_APPRAISE = 0x2711;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advantage, "优势评价");
		intent = getIntent();

		// Adds 0 to 7, one entry per grid cell.
		for (int i = 0; i < 8; i++) {
			allPositions.add(i);
		}

		// The intent is read before initViews, which uses userName in the prompt.
		if (intent != null) {
			hostId = intent.getIntExtra(KEY_UID, 0);
			userName = intent.getStringExtra(KEY_NAME);
			fromActivity = intent.getIntExtra(FROM_ACTIVITY, 0);
		}

		initViews();

		// The three icon arrays are indexed by 0-based grid position and must follow the same
		// order as the cells built below.
		activeIcons = new int[] { R.drawable.icon_team_able, R.drawable.icon_study_pre, R.drawable.icon_nengli_pre, R.drawable.icon_zhixing_pre,
				R.drawable.icon_jineng_pre, R.drawable.icon_goutong_pre, R.drawable.icon_guanli_able, R.drawable.icon_chuangzao_pre };

		disabledIcons = new int[] { R.drawable.icon_team_disable, R.drawable.icon_study_disable, R.drawable.icon_nengli_disable, R.drawable.icon_zhixing_disable,
				R.drawable.icon_jineng_disable, R.drawable.icon_gougtong_disable, R.drawable.icon_guanli_disable, R.drawable.icon_chuangzao_disable };

		normalIcons = new int[] { R.drawable.icon_team_nor, R.drawable.icon_study_able, R.drawable.icon_yizhi_able, R.drawable.icon_zhixing_able,
				R.drawable.icon_zhuyejineng_able, R.drawable.icon_goutong_able, R.drawable.icon_guanli_nor, R.drawable.icon_chuangzao_able };

		final List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

		// Loop index 1 to 8 fills grid positions 0 to 7.
		for (int i = 1; i < 9; i++) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			if (i == 1) {
				map.put("ItemImage", R.drawable.icon_team_nor);
				map.put("ItemText", "团队意识");
			}
			if (i == 2) {
				map.put("ItemImage", R.drawable.icon_study_able);
				map.put("ItemText", "学习能力");
			}
			if (i == 3) {
				map.put("ItemImage", R.drawable.icon_yizhi_able);
				map.put("ItemText", "意志力");
			}
			if (i == 4) {
				map.put("ItemImage", R.drawable.icon_zhixing_able);
				map.put("ItemText", "执行能力");
			}
			if (i == 5) {
				map.put("ItemImage", R.drawable.icon_zhuyejineng_able);
				map.put("ItemText", "专业技能");
			}
			if (i == 6) {
				map.put("ItemImage", R.drawable.icon_goutong_able);
				map.put("ItemText", "沟通能力");
			}
			if (i == 7) {
				map.put("ItemImage", R.drawable.icon_guanli_nor);
				map.put("ItemText", "管理能力");
			}
			if (i == 8) {
				map.put("ItemImage", R.drawable.icon_chuangzao_able);
				map.put("ItemText", "创造能力");
			}

			items.add(map);
		}

		// Each map's image resource and text are bound to the ItemImage and ItemText views of the
		// item layout.
		SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.activity_advantage_item, new String[] { "ItemImage", "ItemText" }, new int[] { R.id.ItemImage,
				R.id.ItemText });
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapt, View v, int position, long duration) {

				changed = true;

				HashMap<String, Object> selectedItem = items.get(position);// 点击项对应的数据，比如 团队意识

				final AdvantageAppraiseBean appraiseBean = new AdvantageAppraiseBean();

				TextView tv = (TextView) v.findViewById(R.id.ItemText);// 使用TextView作为对象来更新选中文字的颜色的改变
				ImageView itemIV = (ImageView) v.findViewById(R.id.ItemImage);// 点击时onItemClick获得的ItemImage图标被点击即替换颜色
				// With nothing selected, the clicked cell is simply selected.
				if (selectedPositions.size() == 0 || selectedPositions.isEmpty()) {

					selectedPositions.add(position);// 加入position的时候相当于改变状态 为选中这个position的状态（没有选中的item用黑色显示）

					selectedItems.add(selectedItem);

					selectedTexts.add((String) selectedItem.get("ItemText"));

					// Stored positions are 1-based: grid cell 0 becomes position 1.
					appraiseBean.position = position + 1;
					appraiseBean.content = (String) selectedItem.get("ItemText");

					selectedBeans.add(appraiseBean);

					itemIV.setImageResource(activeIcons[position]);
					tv.setTextColor(getResources().getColor(R.color.xingxing_ziti_xuanzhong));
					v.setBackgroundResource(R.drawable.xingxing_appraise_completed);
				} else if (selectedPositions.size() > 0 && selectedPositions.size() <= 2) {

					// With one or two items chosen, the click either clears an existing selection
					// or adds a new one; with three or more, neither branch runs and the click
					// does nothing.
					for (int i = 0; i < selectedPositions.size(); i++) {
						if (selectedPositions.get(i) == position) {// 选中过的position 再次点击取消
							// getChildAt counts the grid's child views, so this relies on all
							// eight cells being shown, which makes the child index equal the
							// position.
							View tempView = gridView.getChildAt(position);
							tv = (TextView) tempView.findViewById(R.id.ItemText);// 使用TextView作为对象来更新选中文字的颜色的改变
							itemIV = (ImageView) tempView.findViewById(R.id.ItemImage);// 点击时onItemClick获得的ItemImage图标被点击即替换颜色

							tv.setTextColor(getResources().getColor(R.color.xingxing_ziti_normal));
							itemIV.setImageResource(normalIcons[position]);
							v.setBackgroundResource(R.drawable.xingxing_baise_bg);

							// Texts are removed by value, items by map equality and positions by
							// index i, so every list drops the same choice.
							selectedTexts.remove((String) selectedItem.get("ItemText"));
							// selectedBeans 已按位置排序，按位置查找要取消的评价
							for (int k = 0; k < selectedBeans.size(); k++) {
								if (selectedBeans.get(k).position == position + 1) {
									selectedBeans.remove(k);
									break;
								}
							}
							selectedItems.remove(selectedItem);
							selectedPositions.remove(i);

							changed = false;

						}
					}

					if (changed) {

						selectedPositions.add(position);// 加入position的时候相当于改变状态
														// 为选中这个position的状态（没有选中的item用黑色显示）
						itemIV.setImageResource(activeIcons[position]);
						tv.setTextColor(getResources().getColor(R.color.xingxing_ziti_xuanzhong));
						v.setBackgroundResource(R.drawable.xingxing_appraise_completed);

						// appraiseContent receives the live lists, not copies, so later changes
						// show through it.
						appraiseContent.positiondianjis = selectedPositions;

						selectedItems.add(selectedItem);

						selectedTexts.add((String) selectedItem.get("ItemText"));

						appraiseContent.appraisewenzis = selectedTexts;

						appraiseBean.position = position + 1;
						appraiseBean.content = (String) selectedItem.get("ItemText");

						selectedBeans.add(appraiseBean);
						// Only this branch sorts; a single first selection needs no sorting.
						Collections.sort(selectedBeans);
					}

					// The count can only reach three here through an addition, because a removal
					// lowers it.
					if (selectedItems.size() == 3) {

						// Example: selected {0, 3, 5} leaves {1, 2, 4, 6, 7} to gray out;
						// allPositions is not restored, since the screen finishes.
						allPositions.removeAll(selectedPositions);// 未选中的位置置为不可选样式

						// 已选满3个，其余的不能再选
						for (int i = 0; i < allPositions.size(); i++) {
							View tempView = gridView.getChildAt(allPositions.get(i));
							tv = (TextView) tempView.findViewById(R.id.ItemText);// 使用TextView作为对象来更新选中文字的颜色的改变
							itemIV = (ImageView) tempView.findViewById(R.id.ItemImage);// 点击时onItemClick获得的ItemImage图标被点击即替换颜色

							tv.setTextColor(getResources().getColor(R.color.xingxing_ziti_unable));
							itemIV.setImageResource(disabledIcons[allPositions.get(i)]);
						}

						// 传给评分页面
						final AdvantageBean advantageBean = new AdvantageBean();
						advantageBean.hostId = hostId;
						advantageBean.list = selectedBeans;

						for (int i = 0; i < advantageBean.list.size(); i++) {
						}

						Intent toNext = new Intent();
						toNext.putExtra(KEY_NAME, userName);
						toNext.putExtra("from", fromActivity);
						toNext.putExtra("advantageBean", advantageBean);
						// The cast holds because selectedTexts is created as an ArrayList.
						toNext.putStringArrayListExtra("apprise_content", (ArrayList<String>) selectedTexts);
						toNext.setClass(AdvantageAppraiseActivity.this, RatingBarAppraiseActivity.class);
						startActivityForResult(toNext, REQUEST_APPRAISE);
						// This screen finishes right after starting the rating screen with
						// REQUEST_APPRAISE.
						finish();
					}
				}
			}
		});
	}

	private void initViews() {
		linearLayout = (LinearLayout) findViewById(R.id.AndvantageLinearlayout);
		gridView = (GridView) findViewById(R.id.GridView);
		commentText = (TextView) findViewById(R.id.tv_comment);
		errorTipText = (TextView) findViewById(R.id.error_tip_tv);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);

		// A null userName is concatenated into the prompt as the text "null".
		commentText.setText("请选出" + userName + "具备的3个优势");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply for REQUEST_APPRAISE closes this screen; any other result is
		// ignored.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == REQUEST_APPRAISE) {
			finish();
		}

	}
}
