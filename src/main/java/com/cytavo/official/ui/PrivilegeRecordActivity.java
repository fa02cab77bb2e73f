/*
 * Shows the user's privilege purchase orders in a list and lets them pay for an order from that
 * list. loadPrivilegeOrders fetches the orders and switches between the list, the empty page and
 * the network-error page. An action tap on a row opens DjPayWidgetDialog. When the user picks a
 * pay type, either a new order is created first (createOrder) or an existing order id is paid.
 * Every pay result reloads the list, posts RefreshPrivilegeEvent and shows a success, pending or
 * failed dialog; the failed dialog can retry by order id. The dialogs are kept in fields so
 * onDestroy can dismiss whichever are still showing.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.PrivilegeRecordAdapter;
import com.cytavo.official.bean.PrivilegeOrderRequestBean;
import com.cytavo.official.bean.PrivilegeOrderResponseBean;
import com.cytavo.official.bean.PrivilegeOrdersBean;
import com.cytavo.official.chat.R;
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

import de.greenrobot.event.EventBus;

/**
 * Also handles clicks on the reload text and the title-bar button through onClick.
 */
public class PrivilegeRecordActivity extends BaseCustomTitleActivity implements View.OnClickListener {

    private static final String TAG = "PrivilegeRecordActivity";

    private ListView privilegeListView;

    private LinearLayout headerLayout;

    private PrivilegeRecordAdapter orderAdapter;

    private LinearLayout netErrorLayout;

    private LinearLayout emptyLayout;

    private TextView reloadText;

    /**
     * Shared between showPayDialog and the createOrder callback. Each showPayDialog call replaces
     * it, so the callback always acts on the most recent dialog.
     */
    private DjPayWidgetDialog payDialog;

    /**
     * Like the two dialog fields below, this is kept only so onDestroy can dismiss it if it is
     * still showing.
     */
    private CustomSingleButtonDialog paySuccessDialog;

    private CustomSingleButtonDialog payPendingDialog;

    private CustomDialog payFailedDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_privilege_record, "特权购买记录");

        // The title bar's save button is reused as a help icon; taps on its container go to
        // onClick and open the help page.
        title_btn_save.setBackgroundResource(R.drawable.icon_question);
        title_btn_save.setVisibility(View.VISIBLE);
        ll_title_btn_save.setOnClickListener(this);

        netErrorLayout = (LinearLayout) findViewById(R.id.ll_page_net);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_page_empty);
        reloadText = (TextView) findViewById(R.id.tv_reload);
        reloadText.setOnClickListener(this);

        headerLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.layout_privilege_record_header, null, false);
        privilegeListView = (ListView) this.findViewById(R.id.lv_privilege_record);
        // Adds the header only if the list has none, so the header is always at position 0 and
        // never added twice.
        if (privilegeListView.getHeaderViewsCount() <= 0) {
            privilegeListView.addHeaderView(headerLayout, null, true);
        }

        orderAdapter = new PrivilegeRecordAdapter(this);
        privilegeListView.setAdapter(orderAdapter);

        loadPrivilegeOrders();

        orderAdapter.setListener(new PrivilegeRecordAdapter.OnActionClickListener() {

            @Override
            public void onActionClick(int position, int actionType) {
                // Passes the tapped order and the adapter's action type to the pay flow. The
                // action type decides, in onPayClick, whether an order is created first.
                payForOrderByGoods(orderAdapter.getItem(position), actionType);
            }
        });

        privilegeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击列表头部时打开帮助页面
                if (id == -1 && position == 0) {
                    openPayHelp();
                }

            }
        });
    }

    /**
     * 获取特权订单列表
     */
    private void loadPrivilegeOrders() {
        RequestOptions options = new RequestOptions();
        // The request body is an empty BaseRequest, and this activity is passed as the request's
        // owner.
        RequestManager.getInstance().getRequest(ApiUrls.PRIVILEGE_ORDER_LIST, new BaseRequest(), PrivilegeOrdersBean.class,
                options, this, new HttpCallback() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        PrivilegeOrdersBean bean = (PrivilegeOrdersBean) object;
                        // The list is shown only for code 0 with a non-empty content list. A
                        // successful response with zero orders falls to the empty page, not the
                        // error page.
                        if (bean != null && bean.code == 0 && bean.data != null
                                && bean.data.getContent() != null && bean.data.getContent().size() > 0) {
                            netErrorLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);

                            orderAdapter.setOrders(bean.data.getContent());
                        } else {
                            netErrorLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        super.onFailed(reason);
                        // Failure and no network both show the error page, whose reload text calls
                        // loadPrivilegeOrders again.
                        netErrorLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        netErrorLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the loading dialog opened in onStart, whatever the outcome.
                        closeLoadingDialog();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        switch (resId) {
            case R.id.tv_reload:
                loadPrivilegeOrders();
                break;
            case R.id.ll_title_btn_save:
                openPayHelp();
                break;
            default:
                break;
        }
    }

    /**
     * 打开特权帮助页面
     */
    private void openPayHelp() {
        Intent intent = new Intent(this, PrivilegeGuideActivity.class);
        intent.putExtra("url", "https://app.example/h5/help/question/questionlist");
        intent.putExtra("hasShareBtn", false);
        startActivity(intent);
    }

    /**
     * 根据套餐id支付
     */
    private void payForOrderByGoods(PrivilegeOrdersBean.Order order, int actionType) {
        // orderId is null here, so onPayClick chooses between creating and reusing an order by
        // actionType.
        showPayDialog(order, actionType, null);
    }

    /**
     * 根据订单号支付
     */
    private void payForOrderById(PrivilegeOrdersBean.Order order, String orderId) {
        // actionType -1 is never checked, because the non-null orderId makes onPayClick pay that
        // order id directly.
        showPayDialog(order, -1, orderId);
    }

    private void showPayDialog(final PrivilegeOrdersBean.Order order, final int actionType, final String orderId) {
        // A null order, for example from an out-of-range getItem, opens no dialog.
        if (order == null) {
            return;
        }
        // 显示支付方式选择框
        PayData payData = new DjPayWidgetDialog.PayDataBuilder(mContext).setOrderTitle(order.getGoodsName()).setPayTypeList(order.getPayTypeList()).builder();
        payDialog = new DjPayWidgetDialog(this, payData);
        payDialog.setOnPayListener(new DjPayWidgetDialog.OnPayListener() {

            @Override
            public void onPayResult(PayResultBean resultBean, PayStatus payStatus, PayType payType) {
                // Every pay result, whatever its status, reloads the list and tells other pages to
                // refresh privileges. Only then is a status dialog shown; statuses other than the
                // three below show no dialog.
                loadPrivilegeOrders();
                // 通知其他页面刷新特权
                EventBus.getDefault().post(new RefreshPrivilegeEvent());

                if (payStatus == PayStatus.SUCCESS) {
                    showPaySuccessDialog();
                } else if (payStatus == PayStatus.INCONFIRM) {
                    showPayPendingDialog();
                } else if (payStatus == PayStatus.FAILED) {
                    // The failed dialog keeps the order id from the pay result so a retry pays the
                    // same order instead of creating a new one.
                    showPayFailedDialog(order, resultBean.orderId);
                }
            }

            @Override
            public void onPrepayError(String errorMsg) {
                // A prepay error shows no dialog here; it only refreshes this list and other
                // pages.
                loadPrivilegeOrders();
                EventBus.getDefault().post(new RefreshPrivilegeEvent());
            }

            @Override
            public void onPayClick(PayType payType) {
                // With no orderId, actionType 1 creates the order and pays in createOrder's
                // success callback, while 2 pays the row's existing order id; any other value does
                // nothing. A retry from the failed dialog carries an orderId and always takes the
                // else branch.
                if (orderId == null) {
                    // 1: 先创建订单再支付；2: 按已有订单支付
                    if (actionType == 1) {
                        createOrder(order.getGoodsId());
                    } else if (actionType == 2) {
                        payDialog.payWithOrderData(order.getOrderId(), order.getGoodsId());
                    }
                } else {
                    payDialog.payWithOrderData(orderId, order.getGoodsId());
                }

            }
        });
        payDialog.show();
    }

    /**
     * 购买特权
     */
    private void createOrder(int goodsId) {
        RequestOptions options = new RequestOptions();
        PrivilegeOrderRequestBean requestBean = new PrivilegeOrderRequestBean();
        requestBean.setGoodsId(goodsId);
        // Sends only the goods id; the response carries the new order id and goods id used to pay.
        RequestManager.getInstance().getRequest(ApiUrls.PRIVILEGE_ORDER_CREATE, requestBean,
                PrivilegeOrderResponseBean.class, options, this, new HttpCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        PrivilegeOrderResponseBean bean = (PrivilegeOrderResponseBean) object;
                        if (bean != null && bean.code == 0 && bean.getData() != null) {
                            // Pays only if the dialog is still open. If the user closed it
                            // meanwhile, the order is created but not paid, and the reload below
                            // lists it.
                            if (payDialog != null && payDialog.isShowing()) {
                                payDialog.payWithOrderData(bean.getData().getOrderId(), bean.getData()
                                        .getGoodsId());
                            }
                            loadPrivilegeOrders();
                        } else {
                            // A bad response goes through the same path as a request failure: a
                            // toast plus payFailed on the open dialog.
                            onFailed(null);
                        }
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        if (payDialog != null && payDialog.isShowing()) {
                            // No network marks the payment failed without the toast that onFailed
                            // shows.
                            payDialog.payFailed();
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        ToastFactory.showToast(mContext, "订单创建失败,请稍后再试");

                        if (payDialog != null && payDialog.isShowing()) {
                            payDialog.payFailed();
                        }
                    }
                });
    }

    /**
     * 支付成功提示框
     */
    private void showPaySuccessDialog() {
        // A new dialog is built on each call and overwrites the field, so onDestroy can only
        // dismiss the latest one.
        paySuccessDialog = new CustomSingleButtonDialog(mContext);
        paySuccessDialog.setMessage("支付成功");
        paySuccessDialog.setSingleButton("知道了", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                paySuccessDialog.dismiss();
            }
        });
        paySuccessDialog.show();
    }

    /**
     * 支付待确认提示框
     */
    private void showPayPendingDialog() {
        payPendingDialog = new CustomSingleButtonDialog(mContext);
        // Shown for the INCONFIRM status, when the payment result is not yet known.
        payPendingDialog.setMessage("支付状态确认中,请不要重复支付,如有疑问请联系客服");
        payPendingDialog.setSingleButton("知道了", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                payPendingDialog.dismiss();
            }
        });
        payPendingDialog.show();
    }

    /**
     * 支付失败提示框
     */
    private void showPayFailedDialog(final PrivilegeOrdersBean.Order order, final String orderId) {
        payFailedDialog = new CustomDialog(mContext);
        payFailedDialog.setTitle("支付失败");
        payFailedDialog.setMessage("您的订单付款失败，请重新支付");
        payFailedDialog.setNegativeButton("立即支付", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens a fresh pay dialog for the same order, keyed by the failed order id,
                // before closing this one.
                payForOrderById(order, orderId);
                payFailedDialog.dismiss();
            }
        });
        // Note the button roles: the negative button retries payment and the positive button only
        // cancels.
        payFailedDialog.setPositiveButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                payFailedDialog.dismiss();
            }
        });
        payFailedDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests before the activity goes away, so their callbacks do not update
        // released views.
        RequestManager.getInstance().cancelByTag((Object) TAG);
        // Dismisses each dialog still showing, so no dialog window outlives the destroyed
        // activity.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        if (paySuccessDialog != null && paySuccessDialog.isShowing()) {
            paySuccessDialog.dismiss();
        }
        if (payPendingDialog != null && payPendingDialog.isShowing()) {
            payPendingDialog.dismiss();
        }
        if (payFailedDialog != null && payFailedDialog.isShowing()) {
            payFailedDialog.dismiss();
        }
        super.onDestroy();
    }
}
