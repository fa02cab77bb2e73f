/*
 * Runs a search screen with two result panes, one for candidates and one for talent, stacked in
 * one container with only one shown at a time. onCreate reads the starting type, keyword and
 * history from the intent, then builds animations, views and listeners in that order; the
 * listeners use the fragments and views that initViews sets up. searchType and the trimmed
 * inputText are shared state. The type popup uses them to switch panes and hand over the current
 * text, while edits, taps and the search key go to whichever fragment is visible.
 */
package com.cytavo.official.chat.talentsearch.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.talentsearch.SearchMenuPopup;
import com.cytavo.official.chat.talentsearch.bean.response.TalentSearchHistroyResponseBean;
import com.cytavo.official.chat.talentsearch.fragment.CandidateSearchFragment;
import com.cytavo.official.chat.talentsearch.fragment.TalentSearchFragment;
import com.cytavo.official.util.TextUtil;

public class ErSearchActivity extends BaseActivity {

    public static final String EXTRA_SEARCH_KEYWORD = "INTENT_SEARCH_KEYWORD";
    public static final String EXTRA_SEARCH_TALENT_HISTORY = "INTENT_SEARCH_TALENT_HISTORY";
    public static final String EXTRA_SEARCH_TYPE = "INTENT_SEARCH_TYPE";

    /**
     * Values expected in EXTRA_SEARCH_TYPE. Any other value makes initViews add both fragments
     * without hiding either, and updateTypeUi then changes nothing.
     */
    public static final int TYPE_CANDIDATE = 5;
    public static final int TYPE_TALENT = 6;
    private View typeLayout;
    private ImageView deleteButton;
    private Animation showAnimation;
    private Animation hideAnimation;
    private EditText searchEditText;
    private SearchMenuPopup typePopup;
    private CandidateSearchFragment candidateFragment;
    private TalentSearchFragment talentFragment;
    private int searchType = TYPE_CANDIDATE;
    private FrameLayout fragmentContainer;
    /**
     * Text with its leading and trailing spaces trimmed, and its length. They drive the delete
     * button and are handed to the fragment chosen in the type popup.
     */
    private int inputLength = 0;
    private String inputText = "";
    private TextView typeText;
    private View typeButton;
    private Context mContext;
    private View cancelLayout;
    private String keyword;
    private TalentSearchHistroyResponseBean.SearchHistory searchHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = ErSearchActivity.this;
        setContentView(R.layout.djb_activity_search_main);
        searchType = getIntent().getIntExtra(EXTRA_SEARCH_TYPE, TYPE_CANDIDATE);
        keyword = getIntent().getStringExtra(EXTRA_SEARCH_KEYWORD);
        searchHistory = (TalentSearchHistroyResponseBean.SearchHistory) getIntent().getSerializableExtra(EXTRA_SEARCH_TALENT_HISTORY);
        initAnimations();
        initViews();
        initListeners();
    }

    private void initAnimations() {
        // Both rotations pivot on the view's centre and run for 250 ms at a constant rate.
        // fillAfter keeps the final angle, -90 for show and 0 for hide, after each run ends.
        showAnimation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        showAnimation.setInterpolator(new LinearInterpolator());
        showAnimation.setDuration(250);
        showAnimation.setFillAfter(true);
        hideAnimation = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        hideAnimation.setInterpolator(new LinearInterpolator());
        hideAnimation.setDuration(250);
        hideAnimation.setFillAfter(true);
    }

    private void initViews() {
        typeLayout = findViewById(R.id.type_layout);
        typeButton = findViewById(R.id.type_btn);
        cancelLayout = findViewById(R.id.cancelLayout);
        deleteButton = (ImageView) findViewById(R.id.del_btn);
        typeText = (TextView) findViewById(R.id.type_tx);
        searchEditText = (EditText) findViewById(R.id.search_content);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_fragment_container);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // After a restore the fragment manager has already recreated tagged fragments, so they are
        // looked up first. They are reused only when both are found; otherwise two new instances
        // are made, so the show/hide calls below never get null.
        candidateFragment = (CandidateSearchFragment) getSupportFragmentManager().findFragmentByTag("candidate");
        talentFragment = (TalentSearchFragment) getSupportFragmentManager().findFragmentByTag("talent");
        boolean restored = candidateFragment != null && talentFragment != null;
        if (!restored) {
            candidateFragment = new CandidateSearchFragment();
            talentFragment = new TalentSearchFragment();
        }

        // Only freshly created fragments get arguments. A non-empty keyword or a history object
        // makes the talent fragment receive every intent extra, merged into any arguments it
        // already has.
        if (!restored && !TextUtil.isEmpty(keyword)) {
            Bundle keywordBundle = getIntent().getExtras();
            if (talentFragment.getArguments() != null) {
                talentFragment.getArguments().putAll(keywordBundle);
            } else {
                talentFragment.setArguments(keywordBundle);
            }
        }
        if (!restored && searchHistory != null) {
            Bundle keywordBundle = getIntent().getExtras();
            if (talentFragment.getArguments() != null) {
                talentFragment.getArguments().putAll(keywordBundle);
            } else {
                talentFragment.setArguments(keywordBundle);
            }
        }
        // Talent is added before candidate, so candidate lies on top in the FrameLayout until the
        // next transaction hides one. On a restore this transaction is committed empty.
        // commitAllowingStateLoss does not throw if state has already been saved.
        if (!restored) {
            fragmentTransaction.add(R.id.fl_fragment_container, talentFragment, "talent");
            fragmentTransaction.add(R.id.fl_fragment_container, candidateFragment, "candidate");
        }
        fragmentTransaction.commitAllowingStateLoss();
        // A separate transaction sets visibility from searchType. With the default,
        // TYPE_CANDIDATE, candidate is shown and talent hidden.
        if (searchType == TYPE_CANDIDATE) {
            getSupportFragmentManager().beginTransaction().show(candidateFragment).hide(talentFragment).commitAllowingStateLoss();
        } else if (searchType == TYPE_TALENT) {
            getSupportFragmentManager().beginTransaction().show(talentFragment).hide(candidateFragment).commitAllowingStateLoss();
        }

        // typePopup is still null at this point, so only the label and hint change.
        updateTypeUi(searchType);
    }

    private void initListeners() {
        cancelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires afterTextChanged. That hides the delete button and
                // passes the now empty text to the visible fragment.
                searchEditText.setText("");
            }
        });
        typeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The keyboard is closed before the popup opens, so the dropdown is not shown
                // beside an open keyboard.
                hideKeyboard();
                showTypePopup();
            }
        });
        searchEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (true). Every other editor action returns
                // false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(); // 开始搜索后隐藏软键盘
                    String searchString = searchEditText.getText().toString().trim();
                    // The cursor goes to the end of the full text, after any trailing spaces.
                    searchEditText.setSelection(searchEditText.getText().length()); // 光标到最后的位置
                    // After the show/hide transactions at most one fragment is visible. If neither
                    // is, for example with an unknown type, the keyword goes nowhere.
                    if (candidateFragment.isVisible()) {
                        candidateFragment.submitKeyword(searchString);
                    } else if (talentFragment.isVisible()) {
                        talentFragment.searchByKeyword(searchString);
                    }
                    return true;
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The ends are trimmed, so input of only spaces hides the delete button, while
                // inner spaces stay: " a b " becomes "a b". The fragments still receive the raw
                // Editable.
                inputText = s.toString().trim();
                inputLength = inputText.length();
                if (inputLength > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
                if (candidateFragment.isVisible()) {
                    candidateFragment.afterTextChanged(s);
                } else if (talentFragment.isVisible()) {
                    talentFragment.afterTextChanged(s);
                }
            }
        });
        // Tapping the field asks for suggestions only while the talent pane is shown. It passes
        // the trimmed current text.
        searchEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (talentFragment.isVisible()) {
                    String str = searchEditText.getText().toString().trim();
                    talentFragment.suggestFor(str);
                }
            }
        });
    }

    /**
     * 更新类型界面
     *
     * @param type
     */
    private void updateTypeUi(int type) {
        // The candidate case leaves searchType alone, while the talent case sets it. Every call
        // here passes searchType itself, so neither case changes it in effect. Tab index 0 means
        // candidate and 1 means talent, matching showTypePopup.
        switch (type) {
            case TYPE_CANDIDATE:
                typeText.setText("候选人");
                searchEditText.setHint("输入姓名或职位名搜索候选人");
                if (typePopup != null) {
                    typePopup.updateTabColor(0, this);
                }
                break;
            case TYPE_TALENT:
                searchType = TYPE_TALENT;
                typeText.setText("人才搜索");
                searchEditText.setHint("输入职位、公司、学校或专业名搜人才");
                if (typePopup != null) {
                    typePopup.updateTabColor(1, this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 展示类型选择弹出框
     */
    private void showTypePopup() {
        // The popup is built once, on first use, with a click handler that reads and writes
        // searchType. Its tab colour is set from searchType only at creation; later changes reach
        // it through updateTypeUi. Both branches anchor it under typeLayout with no offset.
        if (typePopup == null) {
            typePopup = new SearchMenuPopup(mContext, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_candidate:
                            // Picking the type already active changes nothing but still dismisses
                            // the popup. The order is: searchType first, then label and hint, then
                            // the fragment switch, and last the trimmed inputText is passed on.
                            if (searchType != TYPE_CANDIDATE) {
                                searchType = TYPE_CANDIDATE;
                                updateTypeUi(searchType);
                                getSupportFragmentManager().beginTransaction()
                                        .show(candidateFragment).hide(talentFragment).commitAllowingStateLoss();
                                candidateFragment.changeKeyword(inputText);
                            }
                            break;
                        case R.id.tv_talent:
                            if (searchType != TYPE_TALENT) {
                                searchType = TYPE_TALENT;
                                updateTypeUi(searchType);
                                getSupportFragmentManager().beginTransaction()
                                        .show(talentFragment).hide(candidateFragment).commitAllowingStateLoss();
                                talentFragment.applyKeyword(inputText);
                            }
                            break;
                        default:
                            break;
                    }
                    // Dismissal runs after every click the handler receives, including ids that
                    // match neither tab.
                    typePopup.dismissIfShowing();
                }
            });
            switch (searchType) {
                case TYPE_CANDIDATE:
                    typePopup.updateTabColor(0, this);
                    break;
                case TYPE_TALENT:
                    typePopup.updateTabColor(1, this);
                    break;
                default:
                    break;
            }
            typePopup.showAsDropDown(typeLayout, 0, 0);
        } else {
            typePopup.showAsDropDown(typeLayout, 0, 0);
        }

    }

    /**
     * Returns null if called before initViews has run.
     */
    public EditText getSearchEditText() {
        return searchEditText;
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // The keyboard is closed through the window of the focused view. Nothing happens when the
        // service is missing, no view has focus, or the focused view has no window token yet.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (getCurrentFocus() == null) {
                return;
            }
            if (getCurrentFocus().getWindowToken() == null) {
                return;
            }
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

}
