/*
 * Runs a three-step account log-off flow inside one activity by swapping nested fragments in the
 * R.id.fl_container container: an apply screen, a reason form, then a success screen. The
 * fragments never reference each other; each one casts its host to LogOffNavigator and asks it to
 * show the next step or exit the app. The reason form sends a LogOffRequestBean through
 * RequestManager, and only a response with code 0 moves the flow to the success screen. Once the
 * success fragment is attached, both its OK button and the Back key exit the whole app instead of
 * returning to an earlier step.
 */
package com.cytavo.official.chat.gxb;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cytavo.official.chat.R;
import com.cytavo.official.http.HttpResponse;
import com.cytavo.official.http.JsonCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.util.AppExitHelper;
import com.cytavo.official.widget.ToastFactory;

/**
 * Implements LogOffNavigator so each nested fragment can change the step by casting getActivity(),
 * without holding a reference to this class.
 */
public class LogOffActivity extends BaseCustomTitleActivity implements LogOffNavigator {

    private void initView() {
        // The first step is shown with add because the container is still empty at this point.
        showApplyLogOff();
    }

    @Override
    public void showDoLogOff() {
        // replace leaves exactly one step in the container, and no back-stack entry is recorded,
        // so Back is not popped to the apply step by the fragment manager.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, DoLogOffFragment.newInstance(), "DoLogOffFragment").commit();
    }

    @Override
    public void showApplyLogOff() {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, ApplyLogOffFragment.newInstance(),
                "ApplyLogOffFragment").commit();
    }

    @Override
    public void exitApp() {
        AppExitHelper.exit(this, true);
    }

    @Override
    public void showLogOffSuccess() {
        // commitAllowingStateLoss is needed because this runs from a network callback that may
        // arrive after onSaveInstanceState, where a plain commit would throw
        // IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, LogOffSuccessFragment.newInstance(),
                "LogOffSuccessFragment").commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The lookup tag must match the one used in showLogOffSuccess, or Back would never detect
        // the final step.
        Fragment logOffSuccessFragment = getSupportFragmentManager().findFragmentByTag("LogOffSuccessFragment");
        // After a successful log-off, Back exits the app, the same as the success screen's OK
        // button.
        if (logOffSuccessFragment != null && logOffSuccessFragment.isAdded()) {
            exitApp();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_off, "注销账号");
        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores the current step, and calling initView again would stack a second apply
        // fragment on top of it.
        if (savedInstanceState == null) {
            initView();
        }
    }

    /**
     * First step: a single apply button that advances the flow to the reason form.
     */
    public static class ApplyLogOffFragment extends Fragment implements View.OnClickListener {
        Button applyButton;

        private void bindButton() {
            // Returns without binding if the view hierarchy is missing, so the null lookup never
            // reaches setOnClickListener.
            if (getView() == null) {
                return;
            }
            applyButton = (Button) getView().findViewById(R.id.btn_apply);
            applyButton.setOnClickListener(this);
        }

        public static Fragment newInstance() {
            return new ApplyLogOffFragment();
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Binding happens in onActivityCreated, which runs after onCreateView, so getView()
            // already holds the inflated layout.
            bindButton();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_apply) {
                // The instanceof check also covers a detached fragment, because getActivity() is
                // then null and the test is false.
                if (getActivity() instanceof LogOffNavigator) {
                    ((LogOffNavigator) getActivity()).showDoLogOff();
                }
            }
        }

        @Override
        @Nullable
        public View onCreateView(@NonNull LayoutInflater inflater,
                                 @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_log_off_apply, container, false);
        }
    }

    /**
     * Second step: the user picks a reason from a radio group, can type an optional note, and
     * submits the log-off request.
     */
    public static class DoLogOffFragment extends Fragment implements View.OnClickListener {
        Button btnLogOff;
        RadioGroup reasonGroup;
        EditText msgInput;

        /**
         * Every failure path (request failure, no network, a null response or a non-zero code)
         * shows the same generic network-error toast, and only code 0 advances to the success
         * step.
         */
        private void requestLogOff(String reason, String message) {
            RequestManager.getInstance().request(ApiUrls.LOG_OFF,
                    new LogOffRequestBean(reason, message),
                    HttpResponse.class,
                    null,
                    getContext(),
                    new JsonCallback<HttpResponse>() {

                        @Override
                        public void onFailed(String url) {
                            super.onFailed(url);
                            // The context becomes null once the fragment is detached, and the
                            // toast is skipped in that case.
                            if (DoLogOffFragment.this.getContext() == null) {
                                return;
                            }
                            ToastFactory.showToast(DoLogOffFragment.this.getContext(),
                                    DoLogOffFragment.this.getContext().getString(R.string.network_error));
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onNoNet() {
                            if (DoLogOffFragment.this.getContext() == null) {
                                return;
                            }
                            ToastFactory.showToast(DoLogOffFragment.this.getContext(),
                                    DoLogOffFragment.this.getContext().getString(R.string.network_error));
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(HttpResponse httpResponse) {
                            super.onSuccess(httpResponse);
                            // A null body and any non-zero code are both treated as failure.
                            if (httpResponse == null || httpResponse.code != 0) {
                                if (DoLogOffFragment.this.getContext() == null) {
                                    return;
                                }
                                ToastFactory.showToast(DoLogOffFragment.this.getContext(),
                                        DoLogOffFragment.this.getContext().getString(R.string.network_error));
                                return;
                            }
                            // Navigation happens only while the fragment is still attached to a
                            // LogOffNavigator host.
                            if (DoLogOffFragment.this.getActivity() instanceof LogOffNavigator) {
                                ((LogOffNavigator) DoLogOffFragment.this.getActivity()).showLogOffSuccess();
                            }
                        }
                    }
            );
        }

        private void submitLogOff() {
            // -1 is RadioGroup's value when no button is checked, so the request is not sent until
            // a reason is chosen.
            if (reasonGroup.getCheckedRadioButtonId() == -1) {
                ToastFactory.showToast(getContext(), "请选择注销账号的原因");
                return;
            }
            // The reason sent to the server is the visible label of the checked button, not its
            // view id.
            RadioButton checkedRadioButton =
                    (RadioButton) reasonGroup.findViewById(reasonGroup.getCheckedRadioButtonId());
            // The note is sent as typed and may be an empty string.
            requestLogOff(checkedRadioButton.getText().toString(), msgInput.getText().toString());
        }

        private void bindViews() {
            if (getView() == null) {
                return;
            }
            btnLogOff = (Button) getView().findViewById(R.id.btn_log_off);
            reasonGroup = (RadioGroup) getView().findViewById(R.id.rg_reason);
            msgInput = (EditText) getView().findViewById(R.id.et_msg);
            btnLogOff.setOnClickListener(this);
        }

        public static Fragment newInstance() {
            return new DoLogOffFragment();
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            bindViews();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_log_off) {
                submitLogOff();
            }
        }

        @Override
        @Nullable
        public View onCreateView(@NonNull LayoutInflater inflater,
                                 @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_log_off, container, false);
        }
    }

    /**
     * Final step: the OK button exits the app through the navigator.
     */
    public static class LogOffSuccessFragment extends Fragment implements View.OnClickListener {
        Button btnOk;

        private void bindButton() {
            if (getView() == null) {
                return;
            }
            btnOk = (Button) getView().findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(this);
        }

        public static Fragment newInstance() {
            return new LogOffSuccessFragment();
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            bindButton();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_ok) {
                if (getActivity() instanceof LogOffNavigator) {
                    ((LogOffNavigator) getActivity()).exitApp();
                }
            }
        }

        @Override
        @Nullable
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_log_off_success, container, false);
        }
    }
}
