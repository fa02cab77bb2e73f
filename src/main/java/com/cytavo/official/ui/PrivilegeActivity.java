/*
 * Shows purchasable privilege goods in a list with a header, with a title bar whose background
 * turns opaque as the list scrolls. loadGoods fetches the goods and switches between the list, an
 * empty layout and a network-error layout with a reload button. Tapping buy opens a payment
 * dialog. With no order yet, the dialog creates one through createOrder and then pays with it. A
 * failed payment offers a retry that reuses the failed order id. After a payment result or a
 * prepay error the goods are reloaded, and each result dialog is kept in a field so onDestroy can
 * dismiss it.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.adapters.PrivilegeGoodsAdapter;
import com.cytavo.official.bean.PrivilegeGoodsBean;
import com.cytavo.official.bean.PrivilegeOrderRequestBean;
import com.cytavo.official.bean.PrivilegeOrderResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.pay.DjPayWidgetDialog;
import com.cytavo.official.chat.pay.PayData;
import com.cytavo.official.chat.pay.PayResultBean;
import com.cytavo.official.chat.pay.PayStatus;
import com.cytavo.official.chat.pay.PayType;
import com.cytavo.official.eventbus.RefreshPrivilegeEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ToastFactory;

/**
 * 特权页面
 *
 */
public class PrivilegeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to cancelByTag in onDestroy.
     */
    private static final String TAG = "PrivilegeActivity";

    private LinearLayout backButton;
    private RelativeLayout titleBar;
    private TextView titleText;
    private TextView recordText;
    private ListView goodsListView;
    private PrivilegeGoodsAdapter goodsAdapter;
    private LinearLayout headerView;

    private LinearLayout netErrorLayout;
    private RelativeLayout emptyLayout;
    private TextView reloadText;

    /**
     * Each dialog field holds the most recent instance, created fresh by its show method.
     * onDestroy uses these fields to dismiss any dialog still showing.
     */
    private DjPayWidgetDialog payDialog;
    private CustomSingleButtonDialog paySuccessDialog;
    private CustomSingleButtonDialog payConfirmingDialog;
    private CustomDialog payFailedDialog;
    private CustomSingleButtonDialog messageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege);

        backButton = (LinearLayout) findViewById(R.id.ll_back);
        backButton.setOnClickListener(this);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        titleText = (TextView) findViewById(R.id.title_textView);

        recordText = (TextView) findViewById(R.id.tv_record);
        recordText.setOnClickListener(this);

        netErrorLayout = (LinearLayout) findViewById(R.id.ll_page_net);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_privilege_empty);
        reloadText = (TextView) findViewById(R.id.tv_reload);
        reloadText.setOnClickListener(this);

        goodsListView = (ListView) findViewById(R.id.lv_privilege);

        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_privilege_header, null, false);
        goodsListView.setHeaderDividersEnabled(false);
        // The header is added only when none is present, so the list never gets two copies.
        if (goodsListView.getHeaderViewsCount() <= 0) {
            goodsListView.addHeaderView(headerView, null, true);
        }
        goodsAdapter = new PrivilegeGoodsAdapter(this);
        goodsListView.setAdapter(goodsAdapter);

        // The request starts before the buy and item listeners are set. Its callbacks run later,
        // so the listeners are in place before rows can be tapped.
        loadGoods();
        goodsAdapter.setOnBuyClickListener(new PrivilegeGoodsAdapter.OnBuyClickListener() {
            @Override
            public void onBuyClick(int position) {
                // The position comes from the adapter's own callback, so it indexes goods without
                // the header offset.
                showPayDialog(goodsAdapter.getItem(position), null);
            }
        });
        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For the header row the wrapped list adapter reports id -1, so taps on the header
                // are skipped. For other rows the id is used as the adapter index.
                if (id != -1) {
                    PrivilegeGoodsBean.Good good = goodsAdapter.getItem((int) id);
                    // Only goods already bought react to a row tap, showing a message dialog;
                    // other goods are bought through the buy button.
                    if (good.getBought() == 1) {
                        showMessageDialog("\u5df2\u8d2d\u4e70\u4e86\u670d\u52a1");
                    }
                }
            }
        });
        goodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // firstVisible and sizes live inside this listener and persist across scroll
            // callbacks.
            private int firstVisible = 0;
                    // Maps each item index that has been the first visible row to its last
                    // measured height and top.
                    private SparseArray<ChildSize> sizes = new SparseArray<ChildSize>(0);
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisible = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (firstView != null) {
                    // Reuses the cached entry for this index when there is one. append replaces an
                    // existing key in place.
                    ChildSize childSize = sizes.get(firstVisibleItem);
                    if(childSize==null){
                        childSize=new ChildSize();
                    }
                    childSize.height = firstView.getHeight();
                    childSize.top = firstView.getTop();
                    sizes.append(firstVisibleItem, childSize);
                    int y = computeScrollOffset();
                    // Example: with a first view 500 px high and a 120 px title bar, the bar turns
                    // opaque once the scroll offset reaches 380 px and transparent again below
                    // that.
                    if (y >= firstView.getHeight() - titleBar.getHeight()) {
                        titleBar.setBackgroundResource(R.color.privilege_title);
                    } else {
                        titleBar.setBackgroundResource(R.color.privilege_title_transparent);
                    }
                }
            }

            // Estimates pixels scrolled by adding the cached heights of all rows above the first
            // visible one, then subtracting that row's top, which is zero or negative. Example:
            // rows 0 and 1 cached at 400 and 120 px, with row 2 first at top -30, gives 400 + 120
            // + 30 = 550. Rows never seen first add nothing.
            private int computeScrollOffset(){
                int y=0;
                for(int i=0 ;i<firstVisible;i++){
                    ChildSize size= sizes.get(i);
                    if(size!=null){
                        y+=size.height;
                    }
                }
                ChildSize size= sizes.get(firstVisible);
                // An index not yet cached counts as top 0.
                if(size ==null ){
                    size=new ChildSize();
                }
                y-=size.top;
                return y;
            }
            class ChildSize{
                int height=0;
                int top=0;
            }
        });
    }

    /**
     * 加载数据信息.
     */
    private void loadGoods() {
        RequestOptions options = new RequestOptions();

        BaseRequest request = new BaseRequest();
        // onStart shows and onFinish closes the loading dialog around this request. The result
        // chooses which of the list, empty layout and error layout is visible.
        RequestManager.getInstance().postRequest(ApiUrls.PRIVILEGE_GOODS, request, PrivilegeGoodsBean.class, options, this, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                PrivilegeGoodsBean bean = (PrivilegeGoodsBean) response;
                super.onSuccess(bean);
                // Only code 0 with a non-empty content list shows goods. In that case the title is
                // cleared and the bar colour is left to the scroll listener. A null bean, a
                // non-zero code or an empty list falls through to the empty layout.
                if (bean != null && bean.code == 0 && bean.data != null && bean.data.getContent() != null && bean.data.getContent().size() > 0) {
                    titleText.setText("");
                    netErrorLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    goodsAdapter.setGoods(bean.data.getContent());
                } else {
                    // Without rows to scroll, the bar is made opaque here and titled, since the
                    // scroll listener would not change it.
                    titleBar.setBackgroundColor(getResources().getColor(R.color.privilege_title));
                    titleText.setText("我的特权");
                    netErrorLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                titleBar.setBackgroundColor(getResources().getColor(R.color.privilege_title));
                titleText.setText("");
                emptyLayout.setVisibility(View.GONE);
                // The error layout holds tv_reload, whose click calls loadGoods again.
                netErrorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                titleBar.setBackgroundColor(getResources().getColor(R.color.privilege_title));
                titleText.setText("");
                emptyLayout.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_record:
                startActivity(new Intent(PrivilegeActivity.this, PrivilegeRecordActivity.class));
                break;
            case R.id.tv_reload:
                // A retry from the network-error layout repeats the same goods request.
                loadGoods();
                break;
            default:
                break;
        }
    }

    /**
     * 展现支付对话框.
     *
     * @param good  商品.
     * @param order 若为重新支付,有原订单号.
     */
    private void showPayDialog(final PrivilegeGoodsBean.Good good, final String order) {
        // A null good leaves without opening any dialog.
        if (good == null) {
            return;
        }
        PayData payData = new DjPayWidgetDialog.PayDataBuilder(mContext)
                .setOrderTitle(good.getName())
                .setPayTypeList(good.getPayTypeList())
                .builder();
        payDialog = new DjPayWidgetDialog(PrivilegeActivity.this, payData);
        payDialog.setOnPayListener(new DjPayWidgetDialog.OnPayListener() {
            @Override
            public void onPayClick(PayType payType) {
                // With no order the click first creates one, and createOrder then hands its id to
                // this dialog. With an order from a failed payment, that order is paid again
                // without creating a new one.
                if (order == null) {
                    createOrder(good.getGoodsId());

                } else {
                    payDialog.payWithOrderData(order, good.getGoodsId());
                }
            }

            @Override
            public void onPrepayError(String msg) {
                // Goods are reloaded so the list reflects the server after the prepay step fails.
                loadGoods();
            }

            @Override
            public void onPayResult(PayResultBean payResultBean, PayStatus payStatus, PayType payType) {
                // The list is reloaded for every status so bought flags stay current. Only
                // SUCCESS, INCONFIRM and FAILED open a follow-up dialog.
                loadGoods();
                if (payStatus == PayStatus.SUCCESS) {
                    showPaySuccessDialog();
                } else if (payStatus == PayStatus.INCONFIRM) {
                    showPayConfirmingDialog();
                } else if (payStatus == PayStatus.FAILED) {
                    // The failed order id is kept so that a retry from the failure dialog reuses
                    // it.
                    showPayFailedDialog(good, payResultBean.orderId);
                }
            }
        });
        payDialog.show();

    }

    /**
     * 创建订单.
     *
     * @param goodsId 商品id.
     */
    private void createOrder(int goodsId) {
        RequestOptions options = new RequestOptions();

        PrivilegeOrderRequestBean request = new PrivilegeOrderRequestBean();
        request.setGoodsId(goodsId);

        RequestManager.getInstance().postRequest(ApiUrls.PRIVILEGE_CREATE_ORDER, request, PrivilegeOrderResponseBean.class, options, this, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                PrivilegeOrderResponseBean responseBean = (PrivilegeOrderResponseBean) response;
                super.onSuccess(responseBean);
                // Any response without code 0 and data is routed to onFailed, which shows the
                // toast and marks the payment failed.
                if (responseBean != null && responseBean.code == 0 && responseBean.getData() != null) {
                    // The order goes to the payment dialog only if it is still showing. The goods
                    // list is reloaded either way.
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.payWithOrderData(responseBean.getData().getOrderId(), responseBean.getData().getGoodsId());
                    }
                    loadGoods();
                } else {
                    onFailed(null);
                }
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                // Unlike onFailed, this path marks the payment failed without the toast.
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }

            @Override
            public void onFailed(String message) {
                // This override does not call super. It is also called directly with null from
                // onSuccess.
                ToastFactory.showToast(mContext, "订单创建失败,请稍后再试");
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }
        });
    }

    private void showMessageDialog(String message) {
        // A new dialog is made on each call; the field keeps only the latest one for onDestroy.
        messageDialog = new CustomSingleButtonDialog(mContext);
        messageDialog.setMessage(message);
        messageDialog.setSingleButton("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * 展示成功对话框.
     */
    private void showPaySuccessDialog() {
        paySuccessDialog = new CustomSingleButtonDialog(mContext);
        paySuccessDialog.setMessage("支付成功");
        paySuccessDialog.setSingleButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySuccessDialog.dismiss();
            }
        });
        paySuccessDialog.show();
    }

    /**
     * 展示支付状态确认中对话框.
     */
    private void showPayConfirmingDialog() {
        payConfirmingDialog = new CustomSingleButtonDialog(mContext);
        payConfirmingDialog.setMessage("支付状态确认中,请不要重复支付,如有疑问请联系客服");
        payConfirmingDialog.setSingleButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payConfirmingDialog.dismiss();
            }
        });
        payConfirmingDialog.show();
    }

    /**
     * 展示支付失败对话框.
     *
     * @param good  失败商品.
     * @param order 失败订单.
     */
    private void showPayFailedDialog(final PrivilegeGoodsBean.Good good, final String order) {
        payFailedDialog = new CustomDialog(mContext);
        payFailedDialog.setTitle("支付失败");
        payFailedDialog.setMessage("您的订单付款失败，请重新支付");
        // The retry button reopens the payment dialog with the same good and failed order, so
        // onPayClick pays that order instead of creating one.
        payFailedDialog.setNegativeButton("立即支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog(good, order);
                payFailedDialog.dismiss();
            }
        });
        payFailedDialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFailedDialog.dismiss();
            }
        });
        payFailedDialog.show();
    }

    /**
     * 刷新特权列表事件.
     *
     * @param event 事件.
     */
    public void onEventMainThread(RefreshPrivilegeEvent event) {
        // A refresh event reloads the goods list.
        loadGoods();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before any dialog is dismissed.
        RequestManager.getInstance().cancelByTag((Object) TAG);
        // Each dialog still showing is dismissed so that none stays attached to the window of the
        // destroyed activity.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        if (paySuccessDialog != null && paySuccessDialog.isShowing()) {
            paySuccessDialog.dismiss();
        }
        if (payConfirmingDialog != null && payConfirmingDialog.isShowing()) {
            payConfirmingDialog.dismiss();
        }
        if (payFailedDialog != null && payFailedDialog.isShowing()) {
            payFailedDialog.dismiss();
        }
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        super.onDestroy();
    }
}
