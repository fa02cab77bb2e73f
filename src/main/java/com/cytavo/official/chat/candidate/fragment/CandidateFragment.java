/*
 * Hosts the candidate screen: a title bar, five candidate list tabs with counts, and a sliding
 * filter panel of four checkboxes. onCreate binds views, builds the five child list fragments
 * behind a FragmentChangeManager, wires listeners, then restores the saved filter selection; every
 * later checkbox change writes the selection back to AppPreferences as a comma-separated code
 * string. Counts come from an asynchronous totals request and are lowered locally by
 * CandidateRemoveFromListEvent posts, and both paths end in updateTitle, which redraws tab labels,
 * colours and checkbox captions. The fragment stays registered with EventBus from onCreate to
 * onDestroy, and onResume may force the first tab from the activity's intent.
 */
package com.cytavo.official.chat.candidate.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.business.widget.tablayout.utils.FragmentChangeManager;
import com.cytavo.official.ActivityStack;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.InviteNewPopManager;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.candidate.CandidateApi;
import com.cytavo.official.chat.candidate.bean.event.CandidateFragmentRefreshEvent;
import com.cytavo.official.chat.candidate.bean.event.CandidateRemoveFromListEvent;
import com.cytavo.official.chat.candidate.bean.request.TotalCountsRequestBean;
import com.cytavo.official.chat.candidate.bean.response.TotalCountsResponseBean;
import com.cytavo.official.chat.talentsearch.activity.ErSearchActivity;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.http.HttpCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 候选人tabfragment
 * 
 */
public class CandidateFragment extends NewBaseFragment {
	/**
	 * Tapping this container finishes the host activity.
	 */
	private RelativeLayout leftContainer;
	/**
	 * Tapping this container opens the search screen.
	 */
	private FrameLayout rightContainer;
	private TextView titleText;
	private TextView undisposedTab;
	private TextView favoredTab;
	private TextView unfavoredTab;
	private TextView interviewTab;
	private TextView autoFilterTab;
	/**
	 * Parent of the four filter checkboxes; the unchecked-box rule counts its CheckBox children.
	 */
	private LinearLayout filterContainer;
	private CheckBox directDeliveryBox;
	private CheckBox withIntentionBox;
	private CheckBox intelligentInviteBox;
	private CheckBox intelligentRecommendBox;
	
	/**
	 * Overlay holding the filter panel; its visibility is how the toggle and animation code tells
	 * whether the panel is open.
	 */
	private LinearLayout maskingLayout;
	private LinearLayout positionContainer;
	/** 日特顶部提示 */
	public View layoutHrAuthorizeTip;
	private TextView authorizeTipText;
	/**
	 * Tab and filter counters: set together by loadTotalCounts and lowered by one per removal
	 * event, so they may drop below zero until the next reload; updateTabCounts shows negative
	 * values as 0.
	 */
	public int undisposedCount;
	public int interestCount;
	public int uninterestCount;
	public int interviewCount;
	public int autoFilterCount;
	public int normalApplyCount;
	public int lightApplyCount;
	public int inviteCount;
	public int recommendCount;
	/**
	 * Built once by initAnimations and reused for every open and close of the panel.
	 */
	TranslateAnimation showAnimation;
	TranslateAnimation hideAnimation;
	private FragmentChangeManager fragmentChangeManager;

	/**
	 * Tab labels indexed the same way as fragments and as the tab numbers passed to setFragments:
	 * 0 pending, 1 interested, 2 interview, 3 not interested, 4 auto-filtered.
	 */
	private String[] tabTitles = new String[] { "待处理候选人",
			"感兴趣的候选人", "面试通知" ,"不感兴趣的候选人","自动过滤"};
	
	/**
	 * Order matters: index i here is tab i in FragmentChangeManager, so the interview list sits at
	 * 2 and the not-interested list at 3.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Holds the last value of the candidatePageType extra read in onResume.
	 */
	private String pageType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, because findView looks up views in it.
		setContentView(R.layout.fragment_candidate2);
		// Guarded because greenrobot EventBus throws if the same subscriber is registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
		bindViews();
		// Must run before initListeners and before onResume, since click handlers and
		// applyPageTypeFromIntent use fragmentChangeManager, which is created here.
		initFragments();
        initListeners();
		// Runs after initListeners on purpose: each setChecked(true) here fires the shared
		// checkbox listener, which stores the selection again. A null or empty saved value checks
		// all four boxes.
		applyFilterTypes(AppPreferences.getInstance(context).getCandidateLastSelected());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		applyPageTypeFromIntent();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater,container,savedInstanceState);
	}

	private void applyPageTypeFromIntent() {
		pageType = getActivity().getIntent().getStringExtra("candidatePageType");
		if ("todo".equals(pageType)) {
			fragmentChangeManager.setFragments(0);
            updateTitle();
			loadTotalCounts();
			EventBus.getDefault().post(new CandidateFragmentRefreshEvent(UnDisposedCandidateListFragment.class));
		}
	}

    private void bindViews() {
		layoutHrAuthorizeTip = findView(R.id.layout_hr_authorize_tip);
		authorizeTipText = (TextView) layoutHrAuthorizeTip.findViewById(R.id.tv_hr_authorize_tip);
        leftContainer = (RelativeLayout) findView(R.id.fl_left);
        titleText = (TextView) findView(R.id.tv_title);
        rightContainer = (FrameLayout) findView(R.id.fl_right);
        undisposedTab = (TextView) findView(R.id.tv_undisposed);
        favoredTab = (TextView) findView(R.id.tv_favored);
        unfavoredTab = (TextView) findView(R.id.tv_unfavored);
        interviewTab = (TextView) findView(R.id.tv_interview);
        autoFilterTab = (TextView) findView(R.id.tv_auto_filter);
        filterContainer = (LinearLayout) findView(R.id.ll_right);
        directDeliveryBox = (CheckBox) findView(R.id.tv_direct_delivery);
        withIntentionBox = (CheckBox) findView(R.id.tv_with_intention);
        intelligentInviteBox = (CheckBox) findView(R.id.tv_intelligent_invite);
        intelligentRecommendBox = (CheckBox) findView(R.id.tv_intelligent_recommend);
        maskingLayout = (LinearLayout) findView(R.id.layoutPositionMasking);
        positionContainer=(LinearLayout) findView(R.id.layoutPositionContainer);
        // Starts the title with no arrow icon; toggleFilterPanel later adds the up or down
        // triangle.
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void initFragments() {
		fragments.clear();
		UnDisposedCandidateListFragment undisposedListFragment = new UnDisposedCandidateListFragment();
		FavoredCandidateListFragment favoredCandidateListFragment = new FavoredCandidateListFragment();
		UnFavoredCandidateListFragment unFavoredCandidateListFragment = new UnFavoredCandidateListFragment();
		InterviewCandidateListFragment interviewCandidateListFragment = new InterviewCandidateListFragment();
		AutoFilterCandidateListFragment autoFilterCandidateListFragment = new AutoFilterCandidateListFragment();
		fragments.add(undisposedListFragment);
		fragments.add(favoredCandidateListFragment);
		fragments.add(interviewCandidateListFragment);
		fragments.add(unFavoredCandidateListFragment);
		fragments.add(autoFilterCandidateListFragment);

		// The manager shows these fragments inside rl_fragment_content through the child fragment
		// manager; updateTitle and loadTotalCounts below need it to exist.
		fragmentChangeManager = new FragmentChangeManager(getChildFragmentManager(), R.id.rl_fragment_content, fragments);
		updateTitle();
        loadTotalCounts();
	}

	private void initListeners() {
        maskingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the panel is open, a tap on the overlay closes it.
                toggleFilterPanel();
                // After closing, the pending list is reloaded, but only while tab 0 is shown and
                // slot 0 holds the pending list fragment.
                if (0 == fragmentChangeManager.getCurrentTab()
                        && fragments.get(0) instanceof UnDisposedCandidateListFragment) {
                    ((UnDisposedCandidateListFragment) fragments.get(0)).refresh();
                }
            }
        });

        leftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when the fragment is not attached, so finish is skipped then.
                if (CandidateFragment.this.getActivity() != null) {
                    CandidateFragment.this.getActivity().finish();
                }
            }
        });

        rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ErSearchActivity.class);
                // The search screen receives search type 5 through this extra.
                intent.putExtra("INTENT_SEARCH_TYPE", 5);
                startActivity(intent);
            }
        });

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (undisposedTab != null)
            undisposedTab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the pending tab passes true, keeping the filter column visible; it also
					// leaves the panel open, while the other four tab handlers toggle it.
					updateFilterState(true);
					fragmentChangeManager.setFragments(0);
					updateTitle();
				}
			});

        if (favoredTab != null)
            favoredTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateFilterState(false);
					toggleFilterPanel();
					fragmentChangeManager.setFragments(1);
					updateTitle();
				}
			});

        if (interviewTab != null)
            interviewTab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updateFilterState(false);
					toggleFilterPanel();
					fragmentChangeManager.setFragments(2);
					updateTitle();
				}
			});

        if (unfavoredTab != null)
            unfavoredTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateFilterState(false);
					toggleFilterPanel();
					fragmentChangeManager.setFragments(3);
					updateTitle();
				}
			});

        if (autoFilterTab != null)
            autoFilterTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateFilterState(false);
					toggleFilterPanel();
					fragmentChangeManager.setFragments(4);
					updateTitle();
				}
			});

        // One listener is shared by all four filter boxes and keeps at least one of them checked.
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A newly checked box cannot leave the set empty, so the selection is just saved.
                if (isChecked) {
                    AppPreferences.getInstance(context).setCandidateLastSelected(getSelectedFilterTypes());
                    return;
                }
                try{
                    // 在未选中的情况下，查看哪些被选中了
                    int ctr = 0;
                    // 获取选中的数量
                    if(filterContainer != null){
                        for (int i = 0; i < filterContainer.getChildCount(); i++) {
                            if (filterContainer.getChildAt(i) instanceof CheckBox) {
                                if (((CheckBox) filterContainer.getChildAt(i)).isChecked()) {
                                    ctr++;
                                }
                            }
                        }

                        // 如果全部未选中，则不允许这样
                        if (ctr == 0) {
                            buttonView.setChecked(true);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // Runs on every uncheck path, even after an exception, so the stored selection
                    // matches the boxes.
                    AppPreferences.getInstance(context).setCandidateLastSelected(getSelectedFilterTypes());
                }
            }
        };
        if (directDeliveryBox != null)
            directDeliveryBox.setOnCheckedChangeListener(checkedListener);
        if (withIntentionBox != null)
            withIntentionBox.setOnCheckedChangeListener(checkedListener);
        if (intelligentInviteBox != null)
            intelligentInviteBox.setOnCheckedChangeListener(checkedListener);
        if (intelligentRecommendBox != null)
            intelligentRecommendBox.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * Redraws tab labels and colours, then sets the title; it returns early when positionContainer
     * is null, which is the case before bindViews has run.
     */
    public void updateTitle() {
        if(positionContainer==null){
            return;
        }

        try {
            updateTabCounts();
            switch (fragmentChangeManager.getCurrentTab()) {
            case 0:
                titleText.setText(undisposedTab.getText());
                break;
            case 1:
                titleText.setText(favoredTab.getText());
                break;
            case 2:
                titleText.setText(interviewTab.getText());
                break;
            case 3:
                titleText.setText(unfavoredTab.getText());
                break;
                case 4:
                    titleText.setText(autoFilterTab.getText());
                    break;
            default:
                break;
            }
            // Runs after the switch, so the title always ends as the fixed heading "候选人" whichever
            // tab is current.
            titleText.setText("候选人");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTabCounts() {
        try {
            refreshTabState();

            int oldTab = fragmentChangeManager.getCurrentTab();

            // Every tab is first painted #333333, then the switch repaints only the current tab in
            // main_color; for example, with tab 2 current only the interview label takes the main
            // colour.
            int selectedColor = Color.parseColor("#333333");
            int normalColor = CytavoApp.getInstance().getResources().getColor(R.color.main_color);
            undisposedTab.setTextColor(selectedColor);
            favoredTab.setTextColor(selectedColor);
            unfavoredTab.setTextColor(selectedColor);
            interviewTab.setTextColor(selectedColor);
            autoFilterTab.setTextColor(selectedColor);
            switch (oldTab) {
                case 0:
                    undisposedTab.setTextColor(normalColor);
                    break;
                case 1:
                    favoredTab.setTextColor(normalColor);
                    break;
                case 2:
                    interviewTab.setTextColor(normalColor);
                    break;
                case 3:
                    unfavoredTab.setTextColor(normalColor);
                    break;
                case 4:
                    autoFilterTab.setTextColor(normalColor);
                    break;
                default:
                    break;
            }
            // Labels are built from the tab title plus the clamped count, for example
            // undisposedCount 12 gives "待处理候选人(12)" and -1 gives "待处理候选人(0)".
            undisposedTab.setText(String.format(Locale.getDefault(),tabTitles[0] + "(%d)",Math.max(undisposedCount,0)));
            favoredTab.setText(String.format(Locale.getDefault(), tabTitles[1] + "(%d)", Math.max(interestCount,0)));
            interviewTab.setText(String.format(Locale.getDefault(), tabTitles[2] + "(%d)", Math.max(interviewCount,0)));
            unfavoredTab.setText(String.format(Locale.getDefault(), tabTitles[3] + "(%d)", Math.max(uninterestCount,0)));
            autoFilterTab.setText(String.format(Locale.getDefault(), tabTitles[4] + "(%d)", Math.max(autoFilterCount,0)));

            // Filter checkbox captions show the matching server counts, clamped at zero the same
            // way.
            directDeliveryBox.setText(String.format(Locale.getDefault(), "直接投递(%d)",Math.max(normalApplyCount,0)));
            withIntentionBox.setText(String.format(Locale.getDefault(), "有意向(%d)",Math.max(lightApplyCount,0)));
            intelligentInviteBox.setText(String.format(Locale.getDefault(), "智能邀约(%d)",Math.max(inviteCount,0)));
            intelligentRecommendBox.setText(String.format(Locale.getDefault(), "智能推荐(%d)",Math.max(recommendCount,0)));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
	}

	private void refreshTabState() {
		try {
			fragmentChangeManager.getCurrentTab();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    private void toggleFilterPanel() {
        // The visibility is read before animating: visible means the panel is about to close, so
        // the arrow points down; otherwise it is about to open, the arrow points up and counts are
        // reloaded.
        if (maskingLayout.getVisibility() == View.VISIBLE) {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_triangle_down, 0);
        } else {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_triangle_up, 0);
            loadTotalCounts();
        }
        animateFilterPanel();
    }

    public void animateFilterPanel() {
        initAnimations();

        // While the panel is open, it stays visible during the hide animation and is set to GONE
        // only in that animation's end callback; while it is closed, it is made visible first so
        // the slide-in can be seen.
        if (maskingLayout.getVisibility() == View.VISIBLE) {
            positionContainer.clearAnimation();
            positionContainer.startAnimation(hideAnimation);
        } else {
            maskingLayout.setVisibility(View.VISIBLE);
            positionContainer.clearAnimation();
            positionContainer.startAnimation(showAnimation);
        }
    }

    private void initAnimations() {
        if (hideAnimation == null) {
            // Slides the container up by its own height, running 100 ms after a 50 ms delay;
            // fillAfter keeps the end position until the overlay is hidden.
            hideAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f);
            hideAnimation.setDuration(100L);
            hideAnimation.setStartOffset(50L);
            hideAnimation.setFillAfter(true);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    maskingLayout.setVisibility(View.GONE);
                }
            });
        }

        if (showAnimation == null) {
            // Slides the container down from one own height above into place, running 200 ms after
            // a 100 ms delay.
            showAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f);
            showAnimation.setDuration(200L);
            showAnimation.setStartOffset(100L);
            showAnimation.setFillAfter(true);

        }
    }

    private void updateFilterState(boolean hasFilter) {

        // Nothing is changed while the panel is closed.
        if (maskingLayout.getVisibility() == View.VISIBLE) {
            // Looks up ll_right inside the overlay, the same id bound earlier as filterContainer.
            LinearLayout right = (LinearLayout) maskingLayout.findViewById(R.id.ll_right);
            directDeliveryBox.setSelected(true);
            withIntentionBox.setSelected(true);
            intelligentInviteBox.setSelected(true);
            intelligentRecommendBox.setSelected(true);
            right.setVisibility(hasFilter ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Maps checked boxes to codes in a fixed order: direct delivery 0, with intention 2,
     * intelligent invite 4, intelligent recommend 3. All four checked gives "0,2,4,3"; none
     * checked joins to an empty string and returns null.
     */
    public String getSelectedFilterTypes() {
        ArrayList<String> result = new ArrayList<>();
        if (directDeliveryBox.isChecked()) {
            result.add(String.valueOf(0));
        }
        if (withIntentionBox.isChecked()) {
            result.add(String.valueOf(2));
        }
        if (intelligentInviteBox.isChecked()) {
            result.add(String.valueOf(4));
        }
        if (intelligentRecommendBox.isChecked()) {
            result.add(String.valueOf(3));
        }
        String fitlerTypes = TextUtils.join(",", result);
        if(fitlerTypes.length()<=0){
            return null;
        }
        return fitlerTypes;
    }

    /**
     * Uses the same code mapping as getSelectedFilterTypes and only checks boxes, never clears
     * them. For example, "2,3" checks the intention and recommend boxes, and each entry must parse
     * as an integer, with unknown codes ignored.
     */
    public void applyFilterTypes(String filters) {
        if (TextUtils.isEmpty(filters)) {
            directDeliveryBox.setChecked(true);
            withIntentionBox.setChecked(true);
            intelligentInviteBox.setChecked(true);
            intelligentRecommendBox.setChecked(true);
        } else {
            String filterString[] = filters.split(",");
            for (String type : filterString) {
                int t = Integer.parseInt(type);
                if (t == 0) {
                    directDeliveryBox.setChecked(true);
                } else if (t == 2) {
                    withIntentionBox.setChecked(true);
                } else if (t == 4) {
                    intelligentInviteBox.setChecked(true);
                } else if (t == 3) {
                    intelligentRecommendBox.setChecked(true);
                }
            }
        }
    }

    private void loadTotalCounts() {
        TotalCountsRequestBean request = new TotalCountsRequestBean();
        // Sends an empty request bean; the callback only overrides onSuccess and casts its result
        // to TotalCountsResponseBean.
        CandidateApi.getTotals(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                TotalCountsResponseBean response = (TotalCountsResponseBean) object;
                handleTotalCounts(response);
            }

            public void handleTotalCounts(TotalCountsResponseBean bean) {
                // A null response, a non-zero code or missing data leaves every counter and label
                // as it was.
                if (bean == null || bean.code != 0 || bean.data == null) {
                    return;
                }
                undisposedCount = bean.data.unoperationcount;
                interestCount = bean.data.interestcount;
                interviewCount = bean.data.interviewcount;
                uninterestCount = bean.data.uninterestcount;
                autoFilterCount = bean.data.autofilter;
                normalApplyCount = bean.data.normalApplyCnt;
                lightApplyCount = bean.data.lightApplyCnt;
                inviteCount = bean.data.inviteCnt;
                recommendCount = bean.data.recommendCnt;
                // Redraws the labels from the counters just stored.
                updateTitle();
            }
        });
    }

	/**
	 * By greenrobot EventBus naming, onEventMainThread handlers run on the main thread, so the
	 * banner views can be touched directly.
	 */
	public void onEventMainThread(AuthorizeStatus.AuthStatusEvent event) {
		// Updates the authorization tip banner, then passes the event to the invite popup manager.
		AuthorizeStatus.handleYellowBanner(layoutHrAuthorizeTip, authorizeTipText);
        InviteNewPopManager.getInstance().onAuthStatus(context,event);
	}

    public void requestPreChoose() {
        // Delegates directly to AuthorizeStatus with this fragment's context.
        AuthorizeStatus.requestPreChooseType(context);
    }

    @Override
	public void onDestroy() {
		// Removes this fragment from ActivityStack before the base teardown, then unregisters from
		// EventBus.
		ActivityStack.getInstance().popFragment(this);
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
	}
	public void onEventMainThread(CandidateRemoveFromListEvent event) {
		// Removals flagged as coming from a single job are ignored; otherwise only the counter of
		// the list whose class posted the event is lowered by one.
		if (event != null && !event.isFromSingleJob) {
			Class posterClass = event.posterClass;
			if (UnDisposedCandidateListFragment.class == posterClass) {
				// Example: undisposedCount 5 becomes 4 and the pending tab reads "(4)" after
				// updateTitle; the next totals load replaces it with the server value.
				undisposedCount -= 1;
			} else if (FavoredCandidateListFragment.class == posterClass) {
				interestCount -= 1;
			} else if (InterviewCandidateListFragment.class == posterClass) {
				interviewCount -= 1;
			} else if (UnFavoredCandidateListFragment.class == posterClass) {
				uninterestCount -= 1;
			} else if (AutoFilterCandidateListFragment.class == posterClass) {
				autoFilterCount -= 1;
			}
			// Runs for every accepted event, even when the poster class matches none of the five
			// lists and no counter changed.
			updateTitle();
		}
	}
}
