/*
 * Shows one resume in a fragment. newInstance stores two ints as arguments, onCreate reads them
 * back, and onActivityCreated requests the resume with them. The reply fills a basic info view and
 * two analysis views, and rebuilds the work and education lists row by row. ButterKnife binds the
 * views in onCreateView and unbinds them in onDestroyView, and the callback checks the view and
 * the activity first so that a late reply does not write to released views.
 */
package com.cytavo.official.chat.avchat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.bean.response.FlashEeResp;
import com.cytavo.official.chat.avchat.view.AnalysisView;
import com.cytavo.official.chat.avchat.view.BasicInfoView;
import com.cytavo.official.chat.avchat.view.EducationView;
import com.cytavo.official.chat.avchat.view.WorkView;
import com.cytavo.official.chat.http.HttpCallback;

import java.util.List;

/**
 * 简历的Fragment
 */
public class FlashEeFragment extends Fragment {
    /**
     * Also passed as the request tag to getFlashEe.
     */
    private static final String TAG = "FlashEeFragment";


    /**
     * Bundle keys under which newInstance stores its two ints and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    Unbinder unbinder;
    @BindView(R.id.biv_flash_ee)
    BasicInfoView bivFlashEe;
    @BindView(R.id.av_flash_ee_exp)
    AnalysisView avExp;
    @BindView(R.id.av_flash_ee_salary)
    AnalysisView avSalary;
    @BindView(R.id.ll_flash_work_group)
    LinearLayout llFlashWorkGroup;
    @BindView(R.id.ll_flash_edu_group)
    LinearLayout llFlashEduGroup;
    @BindView(R.id.ll_flash_work)
    LinearLayout llFlashWork;
    @BindView(R.id.ll_flash_edu)
    LinearLayout llFlashEdu;
    /**
     * Both stay 0 when the fragment was created without arguments.
     */
    private int argType;
    private int argIndex;


    public FlashEeFragment() {
        // Required empty public constructor
    }

    /**
     * The values go through the arguments bundle, which the framework restores when it recreates
     * the fragment, rather than through constructor fields.
     */
    public static FlashEeFragment newInstance(int param1, int param2) {
        FlashEeFragment fragment = new FlashEeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadResume() {
        AvChatApi.getFlashEe(TAG, argType, argIndex, new HttpCallback<FlashEeResp>() {
            @Override
            public void onSuccess(FlashEeResp resp) {
                super.onSuccess(resp);
                // Stops when the view is gone or the reply lacks data or a resume, so the bound
                // fields are only used while they are valid.
                if (getView() == null || resp == null || resp.getData() == null
                        || resp.getData().getResume() == null) {
                    // 数据异常
                    return;
                }
                // 基本信息
                bivFlashEe.setData(resp.getData().getResume().getBasicInfo());
                // 其余分析
                avExp.bindAnalysis(resp.getData().getAnalysis(), 1);
                // Both analysis views get the same analysis data, told apart by the second
                // argument, 1 or 3.
                avSalary.bindAnalysis(resp.getData().getAnalysis(), 3);
                // 工作经验
                List<FlashEeResp.DataBean.ResumeBean.PracticeInfoBean.WorkExpBean> list = resp.getData()
                        .getResume().getPracticeInfo().getList();
                // An empty or null list leaves whatever rows the group already holds.
                if (list != null && list.size() > 0) {
                    // Old rows are cleared before adding, so a repeated load does not duplicate
                    // work entries.
                    llFlashWorkGroup.removeAllViews();
                    for (int i = 0; i < list.size(); i++) {
                        WorkView work = new WorkView(getContext());
                        work.setData(list.get(i));
                        llFlashWorkGroup.addView(work);
                    }
                }
                // 教育经历
                List<FlashEeResp.DataBean.ResumeBean.EducationInfoBean.EducationBean> edu =
                        resp.getData().getResume().getEducationInfo().getList();
                if (edu != null && edu.size() > 0) {
                    llFlashEduGroup.removeAllViews();
                    for (int i = 0; i < edu.size(); i++) {
                        EducationView view = new EducationView(getContext());
                        view.setData(edu.get(i));
                        llFlashEduGroup.addView(view);
                    }
                }

            }

            // Returns true when the fragment has no activity or the activity is finishing;
            // otherwise the base class decides.
            @Override
            public boolean interceptCallBack() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return true;
                }
                return super.interceptCallBack();
            }
        });
    }

    // 暴露自己的ScrollView
    @Nullable
    public View getScrollView() {
        // Looks up the view with id nsv in this fragment's root, so it may only be called while
        // the fragment's view exists.
        return getView().findViewById(R.id.nsv);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here because onCreateView has already run, so the ButterKnife fields the
        // callback uses are bound.
        loadResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argType = getArguments().getInt(ARG_PARAM1);
            argIndex = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_flash_ee, container, false);
        // The Unbinder is kept so that onDestroyView can release these bindings when the view is
        // destroyed.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
