/*
 * Shows a screen of subscription categories, each with an item count fetched from the server.
 * onCreate builds the views and posts one request, and the error layout re-posts it when tapped.
 * The request callback parses the JSON reply into subscribeCount and sends a message to
 * CountHandler, so all view changes happen on the main thread. On success or a parse failure the
 * handler fills four cards; on a network error it shows the retry layout. Each card opens a
 * settings screen with a filter_type, and onDestroy drops any messages still queued.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.bean.SubscribeCountBean;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.subscribe.SubscribeSetActivity;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.RequestCallback2;
import com.cytavo.official.util.JsonUtil;
import com.google.gson.JsonSyntaxException;

public class NewSubscribeActivity extends BaseCustomTitleActivity {

    private static final int FLAG_DEFAULT = 1;

    /**
     * Message codes sent from the request callback to CountHandler; each one matches a case in
     * handleMessage.
     */
    private static final int MSG_COUNT_LOADED = 17002;
    private static final int MSG_COUNT_FAILED = 17003;
    private static final int MSG_NETWORK_ERROR = 17004;

    private FrameLayout errorLayout;
    private Context activityContext;
    private int cachedCount = 0;
    private LinearLayout backButton;
    private final int requestCode = 1111;
    /**
     * Set by the request callback before MSG_COUNT_LOADED or MSG_COUNT_FAILED is sent, and read by
     * bindCards; it is never null when a card is bound.
     */
    private SubscribeCountBean subscribeCount;

    private void reserved() {

    }

    /**
     * The no-argument Handler constructor ties it to the looper of the thread building the
     * activity, which is the main thread, so callback messages can update views here.
     */
    private CountHandler handler = new CountHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_subscribe);
        activityContext = this;
        cachedCount = UserTypeManager.getInstance().getUserType();
        // Views are looked up before the first request so errorLayout already exists when the
        // handler shows or hides it.
        initViews();
        loadSubscribeCount();
    }

    private void initViews() {
        backButton = findViewById(R.id.btnBack);
        errorLayout = findViewById(R.id.empty_net_error);

        // The error layout doubles as a retry button by re-sending the same request.
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSubscribeCount();
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 获取订阅设置的统计
     */
    private void loadSubscribeCount() {
        // An empty request object serialized to JSON forms the POST body.
        BaseRequest baseRequest = new BaseRequest();


        NetworkManager.getInstance(activityContext).requestPost(ApiUrls.API_BASE + ApiUrls.SUBSCRIBE_COUNT_PATH, com.cytavo.official.util
                        .JsonUtil
                        .toJson(baseRequest),
                null, new RequestCallback2(NewSubscribeActivity.this, true) {

                    @Override
                    public void handleResult(String result) {
                        try {
                            // Gson returns null for an empty string, so an empty body takes the
                            // same failure branch as malformed JSON.
                            subscribeCount = JsonUtil.getGson().fromJson(result, SubscribeCountBean.class);
                        } catch (JsonSyntaxException e) {
                            subscribeCount = null;
                            // Only JsonSyntaxException is caught here; it is logged through
                            // CrashHandler.
                            CrashHandler.saveCrashLog(e);
                        }
                        if (subscribeCount != null) {
                            handler.sendEmptyMessage(MSG_COUNT_LOADED);
                        } else {
                            // An empty bean stands in so bindCards can still render, showing
                            // whatever default counts the bean holds.
                            subscribeCount = new SubscribeCountBean();
                            handler.sendEmptyMessage(MSG_COUNT_FAILED);
                        }
                    }

                    @Override
                    public void onError2(NetworkException e) {
                        // A network error shows the retry layout rather than the cards.
                        handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    }


                    @Override
                    public void onComplete() {
                        handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    }
                }
        );
    }

    /**
     * Shows the container and fills each card with an icon, a title and a count line; for example,
     * a jobCount of 12 produces "共有12个热门职位".
     */
    private void bindCards() {
        findViewById(R.id.container).setVisibility(View.VISIBLE);
        bindCard(findViewById(R.id.job), R.drawable.icon_job_color, "职位", "共有" + subscribeCount.jobCount + "个热门职位", new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activityContext, SubscribeSetActivity.class);
                // Only the first flag that is set on the launching intent is passed on, checked in
                // this order; the job card checks three flags, while the project and lecture cards
                // check two.
                if (NewSubscribeActivity.this.getIntent().getBooleanExtra("changeSwitchCondition", false)) {
                    intent.putExtra("changeSwitchCondition", true);
                } else if (NewSubscribeActivity.this.getIntent().getBooleanExtra("custom_subscribed_change_condition", false)) {
                    intent.putExtra("custom_subscribed_change_condition", true);
                } else if (NewSubscribeActivity.this.getIntent().getBooleanExtra("subscribe_horize", false)) {
                    intent.putExtra("subscribe_horize", true);
                }
                // filter_type picks the category that SubscribeSetActivity shows: 0 for jobs here,
                // 3 for campus projects and 2 for career talks.
                intent.putExtra("filter_type", 0);
                startActivity(intent);
            }
        });
        findViewById(R.id.project_layout).setVisibility(View.VISIBLE);
        bindCard(findViewById(R.id.project), R.drawable.icon_school_color, "校招项目", "共有" + subscribeCount.campusCount + "个校招项目", new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activityContext, SubscribeSetActivity.class);
                if (NewSubscribeActivity.this.getIntent().getBooleanExtra("changeSwitchCondition", false)) {
                    intent.putExtra("changeSwitchCondition", true);
                } else if (NewSubscribeActivity.this.getIntent().getBooleanExtra("custom_subscribed_change_condition", false)) {
                    intent.putExtra("custom_subscribed_change_condition", true);
                }
                intent.putExtra("filter_type", 3);
                startActivity(intent);
            }
        });
        findViewById(R.id.lecture_layout).setVisibility(View.VISIBLE);
        bindCard(findViewById(R.id.lecture), R.drawable.icon_speech_color, "宣讲会", "共有" + subscribeCount.careerTalkCount + "个宣讲会", new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activityContext, SubscribeSetActivity.class);
                if (NewSubscribeActivity.this.getIntent().getBooleanExtra("changeSwitchCondition", false)) {
                    intent.putExtra("changeSwitchCondition", true);
                } else if (NewSubscribeActivity.this.getIntent().getBooleanExtra("custom_subscribed_change_condition", false)) {
                    intent.putExtra("custom_subscribed_change_condition", true);
                }
                intent.putExtra("filter_type", 2);
                startActivity(intent);
            }
        });
        // The company layout is hidden, but its card is still bound with a listener that opens
        // AttentionUI2 at index 0.
        findViewById(R.id.company_layout).setVisibility(View.GONE);
        bindCard(findViewById(R.id.company), R.drawable.icon_company_color, "名企动态", "共有" + subscribeCount.famousChanceCount + "条名企新动态", new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activityContext, AttentionUI2.class);
                intent.putExtra("intent_key_attention_int_index_fragment", true);
                intent.putExtra("mIndex", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Receiving a ConditionChangedEvent on the main thread closes this screen.
     */
    public void onEventMainThread(ConditionChangedEvent event) {
        this.finish();
    }

    /**
     * The card view must contain children with the ids image, title and content, or the casts
     * below get null and the setter calls throw.
     */
    private void bindCard(View cardView, int iconRes, String title, String content, OnClickListener listener) {
        ((ImageView) cardView.findViewById(R.id.image)).setImageResource(iconRes);
        ((TextView) cardView.findViewById(R.id.title)).setText(title);
        ((TextView) cardView.findViewById(R.id.content)).setText(content);
        cardView.setOnClickListener(listener);
    }

    private class CountHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // MSG_COUNT_FAILED and MSG_COUNT_LOADED both hide the error layout and bind the cards,
            // and the failure case also shows a toast.
            switch (msg.what) {
                case MSG_COUNT_FAILED:
                    errorLayout.setVisibility(View.GONE);
                    bindCards();
                    Toast.makeText(activityContext, "获取职位数目失败", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_COUNT_LOADED:
                    errorLayout.setVisibility(View.GONE);
                    bindCards();
                    break;
                case MSG_NETWORK_ERROR:
                    errorLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(activityContext, R.string.network_error, Toast.LENGTH_SHORT).show();
                    // The loading dialog is closed only in the network-error case.
                    closeLoadingDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing queued messages keeps a late request callback from reaching views after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
