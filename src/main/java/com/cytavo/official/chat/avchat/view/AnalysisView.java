/*
 * Custom LinearLayout that shows one analysis card: a title, an info line, a three-step level
 * label, a level marker and an average marker. The level marker sits left, centre or right on a
 * progress track, and the average marker is offset along that track. bindAnalysis picks the card's
 * texts by type, reading the experience part for types 1 and 2 and the salary part for types 3 and
 * 4. It maps the 0–100 exp score to a level with setCurrent, then passes the same score to setAvg.
 * The type constants double as the position codes for setCurrent.
 */
package com.cytavo.official.chat.avchat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.bean.response.AnalysisBean;
import com.cytavo.official.chat.util.TextUtil;

public class AnalysisView extends LinearLayout {
    /**
     * Card types accepted by bindAnalysis. EXPERIENCE_ANALYSIS through SALARY_EXPECTATION are also
     * reused as the three position codes of setCurrent.
     */
    public static final int EXPERIENCE_ANALYSIS = 1;
    public static final int REQUIREMENT_ANALYSIS = 2;
    public static final int SALARY_EXPECTATION = 3;
    public static final int SALARY_COMPETITIVENESS = 4;

    private RelativeLayout progressLayout;
    private FrameLayout levelFrame;
    private View currentView;
    private View avgView;
    private TextView titleView;
    private TextView infoView;
    private TextView levelView;

    public AnalysisView(Context context) {
        super(context);
        initView(context);
    }

    // Offsets the average marker along the progress bar by a percentage (0-100)
    public void setAvg(int avg) {
        // Posting defers the margin calculation to the view's message queue, so the widths are
        // read after layout. Read straight away, before the first layout pass, both getWidth calls
        // can return 0 and the marker would stay at the left edge.
        avgView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) avgView.getLayoutParams();
                // The float divisor keeps fractions: with a 300 px track, a 20 px marker and avg
                // 50, the left margin is (300 - 20) * 0.5 = 140 px. Integer division avg / 100
                // would give 0 for any avg under 100. Subtracting the marker width makes avg 100
                // end flush with the track's right edge.
                lp.setMargins((int) ((progressLayout.getWidth() - avgView.getWidth()) * (avg / 100.0f)), 0, 0, 0);
                avgView.setLayoutParams(lp);
            }
        });
    }

    // 1 = left (low), 2 = center (medium), 3 = right (high)
    public void setCurrent(int current) {
        // addRule adds to the rules already on these params, so alignment rules set by an earlier
        // call are cleared first.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) levelFrame.getLayoutParams();
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) currentView.getLayoutParams();
        // Clearing happens only for a known code, so any other value keeps the current alignment
        // while the params are still reapplied below.
        if (current >= EXPERIENCE_ANALYSIS && current <= SALARY_EXPECTATION) {
            clearAlignRules(lp);
            clearAlignRules(lp2);
        }
        if (current == EXPERIENCE_ANALYSIS) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (current == REQUIREMENT_ANALYSIS) {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (current == SALARY_EXPECTATION) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        levelFrame.setLayoutParams(lp);
        currentView.setLayoutParams(lp2);
    }

    /**
     * addRule with a subject of 0 removes that verb, so all three horizontal alignments are
     * dropped before one is set.
     */
    private static void clearAlignRules(RelativeLayout.LayoutParams params) {
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
    }

    /**
     * Shared by both constructors. Inflation attaches the layout to this view, so every
     * findViewById below searches its own children and all view fields are set before any setter
     * or bindAnalysis runs.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis, this, true);
        titleView = (TextView) findViewById(R.id.tv_title);
        infoView = (TextView) findViewById(R.id.tv_info2);
        levelFrame = (FrameLayout) findViewById(R.id.fl_level);
        levelView = (TextView) findViewById(R.id.tv_level);
        currentView = findViewById(R.id.view_current);
        avgView = findViewById(R.id.view_avg);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
    }

    public AnalysisView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * A null bean hides the whole card and returns. A non-null bean with a type outside 1–4
     * changes nothing.
     */
    public void bindAnalysis(AnalysisBean analysisBean, int type) {
        if (analysisBean == null) {
            setVisibility(GONE);
            return;
        }
        if (type == EXPERIENCE_ANALYSIS) {
            titleView.setText("工作经验分析");
            // When the average text is empty, only this item's level is shown; otherwise the
            // average comes first, followed by the level.
            if (TextUtil.isEmpty(analysisBean.getExperience().getAvg())) {
                infoView.setText("此求职者：" + analysisBean.getExperience().getLevel());
            } else {
                infoView.setText("本场平均工作经验：" + analysisBean.getExperience().getAvg() + "     此求职者：" + analysisBean.getExperience().getLevel());
            }
            // Score bands are 0–33 low (left), 34–66 medium (centre) and 67–100 high (right). For
            // example, exp 40 fails the first test and passes the second, giving medium. A score
            // above 100 matches no branch and leaves the previous position and level text, though
            // setAvg below still receives it.
            if (analysisBean.getExperience().getExp() <= 33) {
                setCurrent(EXPERIENCE_ANALYSIS);
                levelView.setText("低");
            } else if (analysisBean.getExperience().getExp() <= 66) {
                setCurrent(REQUIREMENT_ANALYSIS);
                levelView.setText("中");
            } else if (analysisBean.getExperience().getExp() <= 100) {
                setCurrent(SALARY_EXPECTATION);
                levelView.setText("高");
            }
            // The average marker is placed by the same exp score that chose the level, not by the
            // average text.
            setAvg(analysisBean.getExperience().getExp());
        } else if (type == REQUIREMENT_ANALYSIS) {
            titleView.setText("任职经验要求分析");
            if (TextUtil.isEmpty(analysisBean.getExperience().getAvg())) {
                infoView.setText("此职位：" + analysisBean.getExperience().getLevel());
            } else {
                infoView.setText("本场平均工作经验要求：" + analysisBean.getExperience().getAvg() + "    此职位：" + analysisBean.getExperience().getLevel());
            }
            if (analysisBean.getExperience().getExp() <= 33) {
                setCurrent(EXPERIENCE_ANALYSIS);
                levelView.setText("低");
            } else if (analysisBean.getExperience().getExp() <= 66) {
                setCurrent(REQUIREMENT_ANALYSIS);
                levelView.setText("中");
            } else if (analysisBean.getExperience().getExp() <= 100) {
                setCurrent(SALARY_EXPECTATION);
                levelView.setText("高");
            }
            setAvg(analysisBean.getExperience().getExp());
        } else if (type == SALARY_EXPECTATION) {
            titleView.setText("期望薪资分析");
            if (TextUtil.isEmpty(analysisBean.getSalary().getAvg())) {
                infoView.setText("此求职者：" + analysisBean.getSalary().getLevel());
            } else {
                infoView.setText("本场平均期望薪资：" + analysisBean.getSalary().getAvg() + "   此求职者：" + analysisBean.getSalary().getLevel());
            }
            if (analysisBean.getSalary().getExp() <= 33) {
                setCurrent(EXPERIENCE_ANALYSIS);
                levelView.setText("低");
            } else if (analysisBean.getSalary().getExp() <= 66) {
                setCurrent(REQUIREMENT_ANALYSIS);
                levelView.setText("中");
            } else if (analysisBean.getSalary().getExp() <= 100) {
                setCurrent(SALARY_EXPECTATION);
                levelView.setText("高");
            }
            setAvg(analysisBean.getSalary().getExp());
        } else if (type == SALARY_COMPETITIVENESS) {
            titleView.setText("薪资竞争力分析");
            if (TextUtil.isEmpty(analysisBean.getSalary().getAvg())) {
                infoView.setText("此职位：" + analysisBean.getSalary().getLevel());
            } else {
                infoView.setText("本场平均薪资：" + analysisBean.getSalary().getAvg() + "    此职位：" + analysisBean.getSalary().getLevel());
            }
            if (analysisBean.getSalary().getExp() <= 33) {
                setCurrent(EXPERIENCE_ANALYSIS);
                levelView.setText("低");
            } else if (analysisBean.getSalary().getExp() <= 66) {
                setCurrent(REQUIREMENT_ANALYSIS);
                levelView.setText("中");
            } else if (analysisBean.getSalary().getExp() > 66) {
                setCurrent(SALARY_EXPECTATION);
                levelView.setText("高");
            }
            setAvg(analysisBean.getSalary().getExp());
        }
    }
}
