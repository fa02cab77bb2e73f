/*
 * Shows the jobs fetched from an external recruiting platform for one import task and lets the
 * user publish a checked subset of them. Intent extras supply the task id, the platform (1 or 2
 * pick the title and hint), a day count and a prefilled company name. onCreate then calls
 * loadImportJobs, which polls every 5 seconds while the server reports the import as running and
 * fills the shared jobs list once it is done; loadMoreJobs appends further pages using the page
 * field. JobAdapter renders those jobs and keeps the checked ids that publishJobs sends as one
 * comma-separated string. Typing a company name asks for suggestions, and saving it through
 * saveCorpConfig yields a new task id, locks the input by setting days to 30, and reloads.
 */
package com.cytavo.official.chat.position.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.business.position.bean.entity.SimpleJobInfoBean;
import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.position.PositionApi;
import com.cytavo.official.chat.position.adapter.PositionArrayAdapter;
import com.cytavo.official.chat.position.bean.event.PositionPubSuccessEvent;
import com.cytavo.official.chat.position.bean.request.CorpSuggestRequestBean;
import com.cytavo.official.chat.position.bean.request.ImportJobListRequestBean;
import com.cytavo.official.chat.position.bean.request.PublishJobsRequestBean;
import com.cytavo.official.chat.position.bean.request.SaveCorpConfigRequestBean;
import com.cytavo.official.chat.position.bean.response.CorpSuggestResponseBean;
import com.cytavo.official.chat.position.bean.response.ImportJobListResponseBean;
import com.cytavo.official.chat.position.bean.response.PublishJobsResponseBean;
import com.cytavo.official.chat.position.bean.response.SaveCorpConfigResponseBean;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 外部导入索引展示页
 *
 */
public class PositionImportListActivity extends BaseCustomTitleActivity {

	/**
	 * Intent extra keys read in initViews; a missing int extra reads as 0, so platform 0 leaves
	 * the title and hint unset.
	 */
	public static final String KEY_TASK_ID = "INTENT_KEY_TASKID";
	public static final String KEY_PLATFORM = "INTENT_KEY_PLATFORM";
	public static final String KEY_DAYS = "INTENT_KEY_DAYS";
	public static final String KEY_CORP_NAME = "INTENT_KEY_CORPNAME";

	SwipeRefreshLayout refreshLayout;
	LoadMoreListView listView;
	PositionArrayAdapter<String> corpNameAdapter;
	/**
	 * Initial backing list of corpNameAdapter; a suggestion reply with no names empties it and
	 * hands it back to the adapter.
	 */
	List<String> corpNameList = new ArrayList<String>();
	JobAdapter jobAdapter;

	/**
	 * The same list object is passed to JobAdapter in initViews, so clearing or adding here
	 * changes what the adapter shows once notifyDataSetChanged is called.
	 */
	ArrayList<SimpleJobInfoBean> jobs = new ArrayList<SimpleJobInfoBean>();
	private LinearLayout importLayout;
	private Button publishButton;
	private CustomAutoCompleteTextView corpNameInput;
	private RelativeLayout emptyView;
	private TextView titleText;
	private ImageView backButton;
	private ImageView clearButton;
	private View clearDivider;
	private Button importButton;
	private View headerView;
	private TextView emptyText;

	/**
	 * Page number the next loadMoreJobs call requests; a finished first-page load with more data
	 * sets it to 2, and each load-more reply with jobs or more data sets it to the requested page
	 * plus one.
	 */
	private int page = 1;

	private int taskId;

	private int platform;

	/**
	 * Any positive value locks the company input and import button in updateImportState; it comes
	 * from the intent and is forced to 30 after a successful saveCorpConfig.
	 */
	private int days;

	/**
	 * Prefilled company name from the intent; when non-empty and the input is unlocked,
	 * updateImportState shows the clear button.
	 */
	private String corpName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position_import_list);
		// initViews must run first: it reads platform and taskId from the intent and creates the
		// views that bindListeners and loadImportJobs use.
		initViews();
		bindListeners();
		loadImportJobs(platform, taskId);
	}

	private void initViews() {
		taskId = getIntent().getIntExtra(KEY_TASK_ID, 0);
		platform = getIntent().getIntExtra(KEY_PLATFORM, 0);
		days = getIntent().getIntExtra(KEY_DAYS, 0);
		corpName = getIntent().getStringExtra(KEY_CORP_NAME);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.main_theme_color);

		listView = (LoadMoreListView) findViewById(R.id.listview);
		publishButton = (Button) findViewById(R.id.btn_pub);
		titleText = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_back);

		// The header holds the empty view, the company input and the import button, and scrolls
		// with the job rows instead of sitting outside the list.
		headerView = View.inflate(mContext, R.layout.djb_layout_position_import_list_header, null);
		emptyView = (RelativeLayout) headerView.findViewById(R.id.rl_empty_view);
		emptyText = (TextView) headerView.findViewById(R.id.tv_empty_view);
		clearDivider = headerView.findViewById(R.id.v_clear_divider);
		clearButton = (ImageView) headerView.findViewById(R.id.iv_clear);
		importLayout = (LinearLayout) headerView.findViewById(R.id.ll_import);
		importButton = (Button) headerView.findViewById(R.id.btn_position_import);
		corpNameInput = (CustomAutoCompleteTextView) headerView.findViewById(R.id.auto_complete_tv);

		corpNameAdapter = new PositionArrayAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line,
				corpNameList);
		corpNameInput.setAdapter(corpNameAdapter);
		// Suggestions are requested as soon as one character is typed.
		corpNameInput.setThreshold(1);

		// Added as a non-selectable header, so it takes list position 0 and every job row sits one
		// position lower.
		listView.addHeaderView(headerView, null, false);

		jobAdapter = new JobAdapter(jobs);
		listView.setAdapter(jobAdapter);
		// Stays disabled until updatePublishButton sees at least one checked id.
		publishButton.setEnabled(false);

		if (platform == 1) {
			titleText.setText("前程无忧");
			corpNameInput.setHint("请输入在前程无忧开通的招聘服务公司");
		} else if (platform == 2) {
			titleText.setText("智联招聘");
			corpNameInput.setHint("请输入在智联招聘开通的招聘服务公司");
		}

		if (!TextUtil.isEmpty(corpName)) {
			corpNameInput.setText(corpName);
			corpNameInput.setSelection(corpName.length());
		}

		// Runs after the prefilled text is set so the import button state reflects it.
		updateImportState();
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts from page 1 through the same polling path as the first
				// load.
				loadImportJobs(platform, taskId);
			}
		});
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMoreJobs(platform, taskId, page);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from parent.getAdapter(), the header-wrapping adapter, so the
				// position that includes the header maps to the right job.
				SimpleJobInfoBean job = (SimpleJobInfoBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent(mContext, PubPositionActivity.class);
				intent.putExtra("INTENT_KEY_POSITION_KIND", job.kind);
				intent.putExtra("INTENT_KEY_POSITION_IMPORT_ID", job.id);
				startActivity(intent);
			}
		});
		jobAdapter.setCheckListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updatePublishButton();
			}
		});
		publishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only checked jobs have keys, because unchecking deletes the key;
				// SparseBooleanArray returns keys in ascending order.
				SparseBooleanArray checkedIds = jobAdapter.getCheckedIds();
				if (checkedIds.size() == 0)
					return;
				StringBuffer idBuffer = new StringBuffer();
				for (int i = 0; i < checkedIds.size(); i++) {
					idBuffer.append(checkedIds.keyAt(i));
					idBuffer.append(",");
				}
				String ids = idBuffer.toString();
				// Drops the trailing separator; for example checked ids 12 and 40 give "12,40,"
				// and then "12,40".
				if (ids.endsWith(",")) {
					ids = ids.substring(0, ids.length() - 1);
				}
				publishJobs(ids);
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				corpNameInput.setText("");
			}
		});
		importButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or blank input is ignored; the trimmed name is sent with the current
				// platform as its type.
				String corpName = corpNameInput.getText().toString();
				if (corpName != null && corpName.trim().length() > 0) {
					saveCorpConfig(platform, corpName.trim());
				}
				
			}
		});
		corpNameInput.setOnItemClickListener(corpNameAdapter);
		// corpNameSelected is raised when a suggestion is chosen and lowered on every text change;
		// while raised, suggestion replies update the list without opening the drop-down.
		corpNameAdapter.setItemClickListener(new PositionArrayAdapter.ItemClickListener() {
			@Override
			public void onItemChosen() {
				corpNameSelected = true;
			}
		});
		corpNameInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves touch handling to the view's default behaviour.
				return false;
			}
		});
		corpNameInput.addTextChangedListener(new TextWatcher() {
			String previousText = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Copy of the text before each edit; afterTextChanged compares against it to skip
				// a suggestion request when the text did not change.
				previousText = String.valueOf(s);
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				corpNameSelected = false;
				// strip all spaces from the input
				for (int i = editable.length(); i > 0; i--) {
					if (i <= editable.length() && editable.subSequence(i - 1, i).toString().equals(" ")) {
						editable.replace(i - 1, i, "");
					}
				}
				String editText = editable.toString();
				if (editText.length() > 0) {
					if (!editText.equals(previousText)) {
						suggestCorpNames(editText, platform);
					}
					// The clear button appears only when the input is editable, which
					// updateImportState turns off while days is positive.
					if (corpNameInput.isEnabled()) {
						clearButton.setVisibility(View.VISIBLE);
						clearDivider.setVisibility(View.VISIBLE);
					} else {
						clearButton.setVisibility(View.INVISIBLE);
						clearDivider.setVisibility(clearButton.getVisibility());
					}
				} else {
					clearButton.setVisibility(View.INVISIBLE);
					clearDivider.setVisibility(clearButton.getVisibility());
				}
				// Re-evaluates the import button, which needs non-empty text.
				updateImportState();
			}
		});
	}
	
	private boolean corpNameSelected = false;

	private void updateImportState() {
		// A positive day count locks the whole import header, including the clear button.
		if (days > 0) {
			corpNameInput.setEnabled(false);
			importButton.setEnabled(false);
			importLayout.setEnabled(false);
			clearButton.setVisibility(View.INVISIBLE);
			clearDivider.setVisibility(clearButton.getVisibility());
		} else {
			corpNameInput.setEnabled(true);
			if (corpNameInput.getText().toString().length() == 0) {
				importButton.setEnabled(false);
			} else {
				importButton.setEnabled(true);
			}
			importLayout.setEnabled(true);
			// Here the clear button follows the corpName extra, not the current input;
			// afterTextChanged covers changes to the input.
			if (!TextUtil.isEmpty(corpName)) {
				clearButton.setVisibility(View.VISIBLE);
				clearDivider.setVisibility(clearButton.getVisibility());
			}
		}
	}

	private void updatePublishButton() {
		int checkedNumber = jobAdapter.getCheckedIds().size();
		// The label carries the count; for example 3 checked jobs give "发布(3)".
		if (checkedNumber > 0) {
			publishButton.setEnabled(true);
			publishButton.setText("发布(" + checkedNumber + ")");
		} else {
			publishButton.setText("发布 ");
			publishButton.setEnabled(false);
		}
	}

	private void setRefreshing(final boolean refreshing) {
		// The change is posted to the layout's queue, so it runs on the UI thread after any work
		// already queued there.
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(refreshing);
			}
		});
	}

	private void showEmpty() {
		emptyView.setVisibility(View.VISIBLE);
	}

	private void hideEmpty() {
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * Renders job rows and tracks the checked jobs in a SparseBooleanArray keyed by job id; only
	 * jobs whose complete flag is set can stay checked.
	 */
	private class JobAdapter extends BaseAdapter {

		ArrayList<SimpleJobInfoBean> jobs;
		/**
		 * Holds only true entries, since unchecking deletes the key; notifyDataSetChanged replaces
		 * it with a pruned copy.
		 */
		private SparseBooleanArray checkedIds;

		public JobAdapter(ArrayList<SimpleJobInfoBean> jobs) {
			checkedIds = new SparseBooleanArray();
			this.jobs = jobs;
		}

		View.OnClickListener checkListener;

		public void setCheckListener(View.OnClickListener onClickListener) {
			checkListener = onClickListener;
		}

		@Override
		public int getCount() {
			return jobs.size();
		}

		@Override
		public Object getItem(int position) {
			return jobs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids come from the bean's hashCode, not from job.id.
			return jobs.get(position).hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled row reuses the views cached in its tag instead of looking them up again.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_position_import_list, null);
				viewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.rl_left);
				viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
				viewHolder.positionLayout = (RelativeLayout) convertView.findViewById(R.id.rl_positon);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_position_name);
				viewHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.tv_position_info);
				viewHolder.salaryText = (TextView) convertView.findViewById(R.id.tv_position_salary);
				viewHolder.cityText = (TextView) convertView.findViewById(R.id.tv_position_city);
				viewHolder.degreeText = (TextView) convertView.findViewById(R.id.tv_position_degree);
				viewHolder.missTipText = (TextView) convertView.findViewById(R.id.tv_position_miss_tip);
				viewHolder.divider = convertView.findViewById(R.id.divider);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			SimpleJobInfoBean job = jobs.get(position);
			final int itemId = job.id;

			// Complete jobs add or remove their id on click; incomplete ones undo the check and
			// show a toast. Both paths call checkListener so the publish button label stays in
			// step.
			if (job.complete) {
				viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean checked = ((CheckBox) v).isChecked();
						if (checked) {
							checkedIds.put(itemId, checked);
						} else {
							checkedIds.delete(itemId);
						}
						if (checkListener != null) {
							checkListener.onClick(v);
						}
					}
				});
			} else {
				viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((CheckBox) v).setChecked(false);
						ToastFactory.showToast(mContext, "抱歉，信息不完善，请先补充");
						if (checkListener != null) {
							checkListener.onClick(v);
						}
					}
				});
			}

			// Set on every bind because rows are recycled; setChecked does not trigger the click
			// listener, so checkedIds is not touched here.
			viewHolder.checkBox.setChecked(isChecked(itemId));
			viewHolder.nameText.setText(job.name);

			// The badge and third text depend on kind: 1 shows experience, 3 the degree name and 4
			// the part-time salary settlement name.
			if (job.kind == 1) {
				viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.bg_full_time), null);
				viewHolder.degreeText.setText(job.experience);
			} else if (job.kind == 3) {
				viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.bg_internship), null);
				viewHolder.degreeText.setText(job.degreeName);
			} else if (job.kind == 4) {
				viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.bg_part_time), null);
				viewHolder.degreeText.setText((job.partTimeSalarySettlingName));
			}

			viewHolder.salaryText.setText("" + job.salary);
			viewHolder.cityText.setText("" + job.city);
			// The missing-info tip shows only for incomplete jobs, matching the rows that refuse
			// to be checked.
			viewHolder.missTipText.setVisibility(job.complete ? View.GONE : View.VISIBLE);
			return convertView;
		}

		public boolean isChecked(int id) {
			// Absent ids read as false.
			return checkedIds.get(id);
		}

		public SparseBooleanArray getCheckedIds() {
			return checkedIds;
		}

		/**
		 * Only empties the selection; rows and the publish button are not redrawn here.
		 */
		public void clearSelection() {

			checkedIds.clear();
		}

		@Override
		public void notifyDataSetChanged() {
			// keep only the checked ids that are still in the list
			SparseBooleanArray newchecked = new SparseBooleanArray();
			// For example checked ids {5, 9} with a list now holding jobs 9 and 12 leave {9}.
			for (SimpleJobInfoBean job : jobs) {
				if (checkedIds.get(job.id)) {
					newchecked.put(job.id, true);
				}
			}
			checkedIds = newchecked;
			super.notifyDataSetChanged();
		}

		private class ViewHolder {
			public TextView missTipText;
			public RelativeLayout leftLayout;
			public CheckBox checkBox;
			public RelativeLayout positionLayout;
			public TextView nameText;
			public LinearLayout infoLayout;
			public TextView salaryText;
			public TextView cityText;
			public TextView degreeText;
			public View divider;
		}
	}

	private void saveCorpConfig(int type, String corpName) {
		// The loading dialog is closed in onFinish, whatever the reply.
		showLoadingDialog();
		SaveCorpConfigRequestBean saveCorpConfigRequestBean = new SaveCorpConfigRequestBean();
		saveCorpConfigRequestBean.type = type;
		saveCorpConfigRequestBean.corpName = corpName;
		PositionApi.saveCorpConfig(mContext, saveCorpConfigRequestBean, new HttpCallback() {
			@Override
			public void onSuccess(Object result) {
				SaveCorpConfigResponseBean saveCorpConfigResponseBean = (SaveCorpConfigResponseBean) result;
				handleResponse(saveCorpConfigResponseBean);
			}

			public void handleResponse(SaveCorpConfigResponseBean response) {
				if (response == null) {
					return;
				}
				// A positive task id means the import started: days is set to 30 to lock the
				// input, and the new task id is stored before loadImportJobs so the poll queries
				// that task.
				if (response.data != null && response.data.taskId > 0) {
					days = 30;
					updateImportState();	
					taskId = response.data.taskId;
					loadImportJobs(platform, taskId);
				} else {
					ToastFactory.showToast(mContext, "没有找到有效的公司名称，请重新输入");
				}

			}

			@Override
			public void onNoNet() {

			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}

			@Override
			public void onFailed(String error) {

			}
		});
	}

	private void suggestCorpNames(String keyword, int type) {
		CorpSuggestRequestBean corpSuggestRequestBean = new CorpSuggestRequestBean();
		corpSuggestRequestBean.keyword = keyword;
		corpSuggestRequestBean.type = type;
		// Each text change that alters the text sends a request; every reply replaces the
		// suggestion list.
		PositionApi.suggestCorp(mContext, corpSuggestRequestBean, new HttpCallback() {
			@Override
			public void onSuccess(Object result) {
				CorpSuggestResponseBean corpSuggestResponseBean = (CorpSuggestResponseBean) result;
				handleResponse(corpSuggestResponseBean);
			}

			public void handleResponse(CorpSuggestResponseBean response) {
				if (response == null) {
					return;
				}
				if (response.code != 0) {
					return;
				}
				if (response.data != null && response.data.corpNames != null && !response.data.corpNames.isEmpty()) {
					// Names are joined with CRLF and split back into an array; for example A and B
					// give "A\r\nB\r\n" and then {A, B}, since split drops the trailing empty
					// entry.
					StringBuffer stringBuffer = new StringBuffer();
					for (String corpName : response.data.corpNames) {
						stringBuffer.append(corpName + "\r\n");
					}
					corpNames = stringBuffer.toString().split("\r\n");
				} else {
					corpNames = new String[0];
				}

				// No names clears the drop-down list; otherwise the drop-down opens unless a
				// suggestion was just chosen or it is already showing.
				if (corpNames == null || corpNames.length == 0) {
					corpNameList.clear();
					corpNameAdapter.setItems(corpNameList);
					corpNameAdapter.notifyDataSetChanged();
				} else {
					corpNameAdapter.setItems(Arrays.asList(corpNames));
					corpNameAdapter.notifyDataSetChanged();
					if (!corpNameSelected && !corpNameInput.isPopupShowing()) {
						corpNameInput.showDropDown();
					}
				}

			}

			@Override
			public void onNoNet() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailed(String error) {

			}
		});
	}
	
	/**
	 * Latest suggestion array, rebuilt on each successful suggestion reply.
	 */
	private String[] corpNames;

	/**
	 * Fetches page 1 of the imported jobs and replaces the list. While the server reports status
	 * 0, it polls again every 5 seconds and leaves the refresh spinner on. Only status 1 fills the
	 * list and resets paging; any other reply or failure turns the spinner off.
	 */
	private void loadImportJobs(final int platform, final int taskId) {
		setRefreshing(true);
		ImportJobListRequestBean importJobListRequestBean = new ImportJobListRequestBean();
		importJobListRequestBean.platformType = platform;
		importJobListRequestBean.taskId = taskId;
		importJobListRequestBean.page = 1;
		PositionApi.importJobList(mContext, importJobListRequestBean, new HttpCallback() {
			@Override
			public void onSuccess(Object result) {
				ImportJobListResponseBean importJobListResponseBean = (ImportJobListResponseBean) result;
				handleResponse(importJobListResponseBean);
			}

			public void handleResponse(ImportJobListResponseBean response) {
				// A null reply or a non-zero code is shown as an empty list, with any selection
				// pruned by notifyDataSetChanged. The spinner is turned off on this path too.
				if (response == null || response.code != 0) {
					jobs.clear();
					jobAdapter.notifyDataSetChanged();
					showEmpty();
					setRefreshing(false);
					return;
				}
				if (response.data != null) {
					// 0-抓取中，1-抓取完成
					if (response.data.importStatus == 0) {
						// Each poll re-enters loadImportJobs with the platform and taskId captured
						// as parameters, and stops once the activity is finishing.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!isFinishing()) {
									loadImportJobs(platform, taskId);
								}
							}
						}, 5000);
					} else if (response.data.importStatus == 1) {
						// The list is rebuilt from scratch; with no jobs the publish button is
						// hidden and the empty view shown.
						jobs.clear();
						if (response.data.jobs != null && response.data.jobs.size() > 0) {
							jobs.addAll(response.data.jobs);
							publishButton.setVisibility(View.VISIBLE);
							hideEmpty();
						} else {
							publishButton.setVisibility(View.GONE);
							showEmpty();
						}
						jobAdapter.notifyDataSetChanged();
						updatePublishButton();

						// The title count comes from the platform's field in platformTotal, or 0
						// when that object is absent.
						if (platform == 1) {
							titleText.setText("前程无忧(" + (response.data.platformTotal != null ? response.data.platformTotal.JOB51 : 0)
									+ ")");
						} else if (platform == 2) {
							titleText.setText("智联招聘" + "(" + (response.data.platformTotal != null ? response.data.platformTotal.ZHAO_PIN : 0)
									+ ")");
						}

						// Page 1 has just been shown, so the next load-more asks for page 2.
						if (response.data.hasNext) {
							page = 2;
							listView.setCanLoadMore();
						} else {
							listView.setLoadNoMoreData();
						}
						setRefreshing(false);
					} else {
						setRefreshing(false);
					}
				} else {
					jobs.clear();
					jobAdapter.notifyDataSetChanged();
					showEmpty();
					setRefreshing(false);
				}
			}

			@Override
			public void onNoNet() {
				setRefreshing(false);
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailed(String error) {
				setRefreshing(false);
			}
		});
	}

	/**
	 * currentPage is captured for the reply, so page moves on only after a reply with jobs or more
	 * data; errors keep page, so a retry asks for the same page. For example a page 2 reply with
	 * jobs and hasNext sets page to 3.
	 */
	private void loadMoreJobs(int platform, int taskId, final int currentPage) {
		ImportJobListRequestBean importJobListRequestBean = new ImportJobListRequestBean();
		importJobListRequestBean.platformType = platform;
		importJobListRequestBean.taskId = taskId;
		importJobListRequestBean.page = currentPage;
		PositionApi.importJobList(mContext, importJobListRequestBean, new HttpCallback() {
			@Override
			public void onSuccess(Object result) {
				ImportJobListResponseBean importJobListResponseBean = (ImportJobListResponseBean) result;
				handleResponse(importJobListResponseBean);
			}

			public void handleResponse(ImportJobListResponseBean response) {
				if (response == null || response.code != 0) {
					listView.setLoadError();
					return;
				}
				if (response.data != null) {
					if (response.data.jobs != null && response.data.jobs.size() > 0) {
						page = currentPage + 1;
						jobs.addAll(response.data.jobs);
						jobAdapter.notifyDataSetChanged();
						listView.setLoadComplete();
					}
					if (response.data.hasNext) {
						page = currentPage + 1;
						listView.setCanLoadMore();
					} else {
						listView.setLoadNoMoreData();
					}
				} else {
					listView.setLoadNoMoreData();
				}
			}

			@Override
			public void onNoNet() {
				listView.setLoadError();
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailed(String error) {
				listView.setLoadError();
			}
		});
	}

	private void publishJobs(final String ids) {
		// The toast count is the number of comma-separated ids; for example "12,40" reports 2
		// jobs.
		showLoadingDialog();
		PublishJobsRequestBean publishJobsRequestBean = new PublishJobsRequestBean();
		publishJobsRequestBean.ids = ids;
		PositionApi.importPublishJobs(mContext, publishJobsRequestBean, new HttpCallback() {
			@Override
			public void onSuccess(Object result) {
				PublishJobsResponseBean publishJobsResponseBean = (PublishJobsResponseBean) result;
				handleResponse(publishJobsResponseBean);
			}

			public void handleResponse(PublishJobsResponseBean response) {
				if (response == null || response.code != 0) {
					ToastFactory.showToast(mContext, "发布失败" + ids.split(",").length + "个职位");
					return;
				} else {
					// Success clears the selection and posts PositionPubSuccessEvent; the publish
					// button and list are refreshed only where that event is handled.
					jobAdapter.clearSelection();
					ToastFactory.showToast(mContext, "成功发布" + ids.split(",").length + "个职位");
					EventBus.getDefault().post(new PositionPubSuccessEvent());
				}
			}

			@Override
			public void onNoNet() {
				ToastFactory.showToast(mContext, "发布失败" + ids.split(",").length + "个职位");
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}

			@Override
			public void onFailed(String error) {
				ToastFactory.showToast(mContext, "发布失败" + ids.split(",").length + "个职位");
			}
		});
	}

	/**
	 * Drops the event's id from the selection, updates the publish button, and reloads page 1,
	 * whose notifyDataSetChanged also prunes checked ids no longer listed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PositionPubSuccessEvent positionPubSuccessEvent) {
		jobAdapter.getCheckedIds().delete(positionPubSuccessEvent.id);
		updatePublishButton();
		loadImportJobs(platform, taskId);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
