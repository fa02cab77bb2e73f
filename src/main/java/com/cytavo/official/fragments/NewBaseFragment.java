/*
 * Base class for the app's fragments. It handles EventBus registration, holds a content view built
 * in onCreate, and provides loading dialogs and request-state handling. A subclass calls
 * setContentView in its own onCreate, and onCreateView later returns that view. Requests report
 * progress in two ways: RequestStateEvent posts, filtered by the responseType of the request, and
 * messages to handler, which drive the RequestCallback2 passed to setCallBack. onDestroy
 * unregisters from EventBus and closes both dialogs.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.CytavoEvent;
import com.cytavo.official.http.RequestManager2;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.HandlerHost;
import com.cytavo.official.protocol.RequestCallback2;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import de.greenrobot.event.EventBus;

public abstract class NewBaseFragment extends Fragment implements
        HandlerHost
{
    private static final String TAG = "NewBaseFragment";
    
    private LoadingDialog  loadingDialog;
    /**
     * context and mContext both hold the activity set in onAttach, and both stay null until then.
     */
    protected Context context;
    protected Context mContext;
    /**
     * The application's shared request queue, fetched from CytavoApp in onAttach so it is ready
     * before onCreate runs.
     */
    public RequestManager2 requestManager;
    private View                contentView;
    private RequestCallback2 callBack;
    
    /**
     * The request-state handlers use this to stop the pull animation. It stays null unless a
     * subclass assigns it, and those calls are skipped while it is null.
     */
    protected PullToRefreshListView refreshListView;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The check keeps a second onCreate on the same instance from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
        	EventBus.getDefault().register(this);
        }
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The content view is built once in onCreate and can still be attached to an earlier
        // container, so it is detached before being returned again. setContentView must run first,
        // because a null content view fails here.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null)
        {
            parent.removeView(contentView);
        }
        return contentView;
    }
    
    public void setContentView(int resLayoutId)
    {
        // Inflated with no parent, so the root's layout attributes are not resolved against a
        // container at this point.
        contentView = LayoutInflater.from(getActivity()).inflate(resLayoutId,
                null);
    }
    
    public void setContentView(View view)
    {
        contentView = view;
    }
    
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id)
    {
        // Returns null before setContentView has run. The cast is unchecked, so a wrong T fails
        // with ClassCastException at the caller.
        if (contentView == null)
        {
            return null;
        }
        return (T) contentView.findViewById(id);
    }
    
    /** 显示加载框 **/
    protected void showLoading()
    {
        // The dialog is created once, and only while the activity is live; later calls reuse it.
        // If it was never created, nothing is shown.
        if (loadingDialog == null
                && getActivity() != null
                && !getActivity().isFinishing())
        {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (loadingDialog != null)
        {
            loadingDialog.show();
            System.out.println("mProgressDialog.show()," + System.currentTimeMillis());
        }
    }
    
    /** 隐藏加载框 **/
    protected void hideLoading()
    {
        if (loadingDialog != null)
        {
            // Does nothing if showLoading never created the dialog.
            loadingDialog.close();
        }
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        context = activity;
        mContext = activity;
        requestManager = ((CytavoApp) activity.getApplicationContext()).requestQueue;
    }
    
    /**
     * 网络请求状态对应的事件
     */
    public void onEventMainThread(RequestStateEvent event) {
        // Handles only events for requests whose responseType is this fragment's class. Subclasses
        // can override this to react further.
        if (event.requestParams == null || event.requestParams.responseType != this.getClass()) {
            return;
        }
        switch (event.state) {
            // State 1 ends the pull animation as a success and state 2 as a failure. Both hide the
            // request dialog, and any other state is ignored.
            case 1:
                if(refreshListView != null) {
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                hideLoading();
                break;

            case 2:
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                }
                hideLoading();
                break;

            default:
                break;
        }
    }
    
    /** The dialog of showLoadingDialog/closeLoadingDialog, kept apart from the request one of showLoading. */
    private LoadingDialog pageLoadingDialog;

    protected void showLoadingDialog() {
        if (isActivityInvalid()) {
            return;
        }
        if (pageLoadingDialog == null) {
            pageLoadingDialog = new LoadingDialog(getActivity());
            pageLoadingDialog.setCanceledOnTouchOutside(false);
        }
        pageLoadingDialog.show();
    }

    protected void closeLoadingDialog() {
        if (pageLoadingDialog != null) {
            pageLoadingDialog.close();
        }
    }

    protected boolean isActivityInvalid()
    {
        // True when the fragment has no activity or its activity is finishing, and
        // showLoadingDialog then does nothing.
        return getActivity() == null || getActivity().isFinishing();
    }

    /** Whether the page can show nothing more: detached, or its activity finishing. */
    protected boolean isPageFinished()
    {
        return !isAdded() || isActivityInvalid();
    }

    protected boolean isPageDestroyed()
    {
        // Adds the case where the fragment is being removed to the isPageFinished checks.
        return isPageFinished() || isRemoving();
    }

    protected void dismissLoading()
    {
        hideLoading();
    }

    public View findViewById(@IdRes int id)
    {
        return findView(id);
    }
    
    @SuppressWarnings("unchecked")
    public <T> T getActivityAs(Class<T> clz)
    {
        // The cast is unchecked and clz only fixes T, so a wrong class fails where the result is
        // used.
        return (T) getActivity();
    }
    
    @Override
    public void setCallBack(RequestCallback2 callBack)
    {
        this.callBack = callBack;
    }
    
    /* 处理网络请求情况的 handler */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String errorMsg = null;
            // The handler was created without a Looper, so it runs on the looper of the thread
            // that built the fragment. Codes 0, 1, 2, 4, 5 and 7 call callBack without a null
            // check, so setCallBack must run before any of them is sent; only code 6 checks for
            // null.
            switch (msg.what)
            {
                // Codes 0, 1 and 2 each stop the refresh as a failure and toast a different string
                // resource. Codes 0 and 1 then call onEnd, while code 2 calls onResume.
                case 0:
                    if (refreshListView != null) {
                        refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                    }

                    // The dialog is hidden only when getPersistent is true, the same test code 5
                    // uses before showing it.
                    if (callBack.getPersistent())
                    {
                        hideLoading();
                    }
                    callBack.onEnd();
                    if (getActivity() != null) {
                        errorMsg = CytavoApp.getInstance().getString(R.string.network_error);
                        ToastFactory.getToast(getActivity(), errorMsg).show();
                    }
                    break;
                
                case 1:
                    if (refreshListView != null) {
                        refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                    }

                    if (callBack.getPersistent())
                    {
                        hideLoading();
                    }
                    callBack.onEnd();
                    if (getActivity() != null) {
                        errorMsg = CytavoApp.getInstance().getString(R.string.network_null);
                        ToastFactory.getToast(getActivity(), errorMsg).show();
                    }
                    break;
                
                case 2:
                    if (refreshListView != null) {
                        refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                    }

                    if (callBack.getPersistent())
                    {
                        hideLoading();
                    }
                    callBack.onResume();
                    if (getActivity() != null) {
                        errorMsg = CytavoApp.getInstance().getString(R.string.data_null);
                        ToastFactory.getToast(getActivity(), errorMsg).show();
                    }

                    break;
                
                case 4: /* 失败时 */
                    if (refreshListView != null) {
                        refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                    }

                    if (callBack.getPersistent())
                    {
                        hideLoading();
                    }
                    // Code 4 carries its own message in msg.obj. An empty message shows no toast,
                    // and this code does not notify the callback.
                    errorMsg = (String) msg.obj;
                    if (!TextUtil.isEmpty(errorMsg))
                    {
                        ToastFactory.getToast(context, errorMsg).show();
                    }
                    break;
                
                // Code 5 marks the start of a request: the dialog appears only for persistent
                // callbacks, and then onBegin runs.
                case 5: /* 发送请求时 */
                    if (callBack.getPersistent())
                    {
                        showLoading();
                    }
                    callBack.onBegin();
                    break;
                
                case 6: /* 成功时 */
                    if (refreshListView != null) {
                        refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                    }

                    // Code 6 carries the raw result string in msg.obj, which goes to handleResult
                    // before the dialog is hidden.
                    String jsonResult = (String) msg.obj;
                    if (callBack != null)
                    {
                        callBack.handleResult(jsonResult);
                        if (callBack.getPersistent())
                        {
                            hideLoading();
                        }
                    }
                    break;
                
                case 7:
                    if (refreshListView != null) {
                        refreshListView.onRefreshComplete();
                    }
                    if (callBack.getPersistent())
                    {
                        hideLoading();
                    }
                    // Code 7 carries an optional message in msg.obj, which is toasted if present
                    // before onPrepare is called.
                    errorMsg = (String) msg.obj;
                    if (errorMsg != null && errorMsg.length() > 0)
                    {
                        ToastFactory.getToast(context, errorMsg).show();
                    }
                    callBack.onPrepare();
                    break;

                default:
                    break;
            }
        }
    };
    
    @Override
    public Handler getHandler()
    {
        return handler;
    }

    /**
     * Receives CytavoEvent posts and ignores them. Subclasses may override it.
     */
    @SuppressWarnings("unused")
	public void onEventMainThread(CytavoEvent event) {
    }
    
    @Override
    public void onDestroy()
    {
        // Unregistering first stops further events from reaching this fragment during teardown.
        // Both dialogs are then closed so that neither outlives it.
        if (EventBus.getDefault().isRegistered(this)) {
        	EventBus.getDefault().unregister(this);
        }
        hideLoading();
        closeLoadingDialog();
        super.onDestroy();
    }
}
