package com.cytavo.official.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.cytavo.official.widget.CommonProgressView;
import com.cytavo.official.widget.LoadingDialog;

/**
 * Base fragment of the newer screens. Unless a subclass makes its own view, the fragment's view is a
 * frame with a content container and, above it, an "unusual" container for the loading, empty and
 * network-error states (the same scheme as BaseTitleActivity). The content goes in with
 * setContentLayout, usually from onActivityCreated.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Context context;
    protected FrameLayout contentContainer;
    protected FrameLayout unusualContainer;
    protected View content;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        contentContainer = new FrameLayout(inflater.getContext());
        unusualContainer = new FrameLayout(inflater.getContext());
        unusualContainer.setVisibility(View.GONE);
        root.addView(contentContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(unusualContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** Finds the containers in a view the subclass made itself (ids of the title layout), if it has them. */
    protected void initViews() {
        if (contentContainer == null || unusualContainer == null) {
            initContainers(getView());
        }
    }

    private void initContainers(View root) {
        if (!(root instanceof FrameLayout)) {
            return;
        }
        if (contentContainer == null) {
            // A view of the subclass's own: the state views go over it.
            FrameLayout frame = (FrameLayout) root;
            unusualContainer = new FrameLayout(frame.getContext());
            unusualContainer.setVisibility(View.GONE);
            frame.addView(unusualContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setContentLayout(int layoutRes) {
        setContentLayout(layoutRes, false);
    }

    /** When loading is true the loading state shows over the new content until the data comes. */
    public void setContentLayout(int layoutRes, boolean loading) {
        if (contentContainer == null) {
            return;
        }
        content = LayoutInflater.from(getActivity()).inflate(layoutRes, contentContainer, false);
        contentContainer.removeAllViews();
        contentContainer.addView(content);
        if (loading) {
            showLoadingView();
        }
    }

    public void setContentView(int layoutRes) {
        setContentLayout(layoutRes, false);
    }

    public void setContentView(int layoutRes, boolean loading) {
        setContentLayout(layoutRes, loading);
    }

    /** For a subclass with its own view: prepares the state container over it. */
    public void initStateLayout(int layoutRes, boolean loading) {
        if (contentContainer == null && unusualContainer == null) {
            initContainers(getView());
        }
        if (loading) {
            showLoadingView();
        }
    }

    private void showState(View v) {
        if (unusualContainer == null) {
            return;
        }
        unusualContainer.setVisibility(View.VISIBLE);
        unusualContainer.removeAllViews();
        unusualContainer.addView(v);
    }

    public void showLoadingView() {
        if (getActivity() != null) {
            showState(new CommonProgressView(getActivity()));
        }
    }

    public void hideLoadingView() {
        showContentLayout();
    }

    public void dismissLoading() {
        showContentLayout();
    }

    /** Hides the loading, empty or error state: the content shows. */
    public void showContentLayout() {
        if (unusualContainer != null) {
            unusualContainer.setVisibility(View.GONE);
            unusualContainer.removeAllViews();
        }
    }

    public void showNetErrorView(CommonNetView.OnReloadClickListener listener) {
        if (getActivity() != null) {
            showState(new CommonNetView(getActivity(), listener));
        }
    }

    public void showNoNetView(CommonNetView.OnReloadClickListener listener) {
        showNetErrorView(listener);
    }

    public void showNetErrorLayout(CommonNetView.OnReloadClickListener listener) {
        showNetErrorView(listener);
    }

    public void showEmptyView(CommonEmptyView.OnReloadClickListener listener) {
        if (getActivity() != null) {
            showState(new CommonEmptyView(getActivity(), listener));
        }
    }

    public void showEmptyLayout(CommonEmptyView.OnReloadClickListener listener) {
        showEmptyView(listener);
    }

    public void showCustomView(View view) {
        showState(view);
    }

    protected void showLoadingDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    protected void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    @Override
    public void onDestroyView() {
        closeLoadingDialog();
        contentContainer = null;
        unusualContainer = null;
        super.onDestroyView();
    }
}
