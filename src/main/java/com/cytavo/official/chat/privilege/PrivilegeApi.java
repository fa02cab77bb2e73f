/*
 * Static request helpers for the privilege mall, owned privileges, wallet recharge and wallet
 * record endpoints, all built on ApiUrls.BASE_URL. Query-style calls build a String map of
 * parameters and post it through the HttpManager singleton, with a response class and a
 * ResponseCallback. Payment and order calls instead take a BaseRequest body and post it through
 * RequestManager with RequestOptions whose showToast is set, delivering the result to an
 * HttpCallback. The class holds no state.
 */
package com.cytavo.official.chat.privilege;

import android.content.Context;

import com.cytavo.official.chat.candidate.bean.CreateOrderResponseBean;
import com.cytavo.official.chat.candidate.bean.response.PayResponseBean;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.privilege.bean.CategoryResp;
import com.cytavo.official.chat.privilege.bean.CheckAndPositionsResp;
import com.cytavo.official.chat.privilege.bean.PrivilegeMallResp;
import com.cytavo.official.chat.privilege.bean.PrivilegeMineResp;
import com.cytavo.official.chat.wallet.bean.RechargeLevelsResp;
import com.cytavo.official.chat.wallet.bean.WalletRecordResp;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class PrivilegeApi {

    /**
     * Instruction page addresses for variants B and C; unlike the endpoints below, they are
     * absolute and not built on ApiUrls.BASE_URL.
     */
    public static final String INSTRUCTION_URL_B = "https://m.recruit.example/bean/instruction/b";
    public static final String INSTRUCTION_URL_C = "https://m.recruit.example/bean/instruction/c";

    // 特权商城
    private static final String PRODUCT_LIST_URL = ApiUrls.BASE_URL + "/business/hichat/product/list";
    // 获取该职位可以开通的特权及职位列表
    private static final String PRODUCT_CHECK_URL = ApiUrls.BASE_URL + "/business/hichat/product/check";
    // 获取不同分类特权下的职位列表
    private static final String PRODUCT_JOB_LIST_URL = ApiUrls.BASE_URL + "/business/hichat/product/joblist";
    // 获取不同职位可以开通的特权
    private static final String PRODUCT_CATEGORY_URL = ApiUrls.BASE_URL + "/business/hichat/product/category";
    // 特权商城试算支付接口
    private static final String PRODUCT_TRY_PAY_URL = ApiUrls.BASE_URL + "/business/hichat/product/trytopay";
    // 特权商城支付接口
    private static final String PRODUCT_PAY_URL = ApiUrls.BASE_URL + "/business/hichat/product/pay";

    // 钱包种类
    private static final String RECHARGE_LEVELS_URL = ApiUrls.BASE_URL + "/business/talk/pay/recharge/levels";

    // 我的特权
    private static final String PRIVILEGE_MINE_URL = ApiUrls.BASE_URL + "/business/talk/pay/privilege/mine";

    // 充值支付
    private static final String RECHARGE_TRY_PAY_URL = ApiUrls.BASE_URL + "/business/talk/pay/recharge/trytopay";
    // 充值下单
    private static final String RECHARGE_CREATE_URL = ApiUrls.BASE_URL + "/business/talk/pay/recharge/create";

    /**
     * Endpoint for getWalletRecords, which filters entries by type and page.
     */
    private static final String ORDERS_URL = ApiUrls.BASE_URL + "/business/talk/pay/orders";

    /**
     * 特权商城
     */
    public static void getPrivilegeMall(int page, ResponseCallback<PrivilegeMallResp> callback) {
        Map<String, String> urlParams = new HashMap<String, String>();
        // Every value goes through String.valueOf, so page 0 is sent as "0" rather than left out.
        urlParams.put("page", String.valueOf(page));
        HttpManager.getInstance().post(PRODUCT_LIST_URL, urlParams, PrivilegeMallResp.class, callback);
    }

    /**
     * 获取该用户中：该职位可以被开通的特权及该特权下的可以开通的职位列表
     */
    public static void getProductCheck(int jobSeq, int goodId, int chatUid, int payType, int page,
                                       ResponseCallback<CheckAndPositionsResp> callback) {
        HashMap<String, String> urlParams = new HashMap<String, String>();
        // Non-positive jobSeq and chatUid are stored as null values instead of digits; for
        // example, jobSeq 0 maps to null while 17 maps to "17". goodId, payType and page are
        // always put as given.
        urlParams.put("jobSeq", jobSeq > 0 ? String.valueOf(jobSeq) : null);
        urlParams.put("goodId", String.valueOf(goodId));
        urlParams.put("chatUid", chatUid > 0 ? String.valueOf(chatUid) : null);
        urlParams.put("payType", String.valueOf(payType));
        urlParams.put("page", String.valueOf(page));
        HttpManager.getInstance().post(PRODUCT_CHECK_URL, urlParams, CheckAndPositionsResp.class, callback);
    }

    public static void getJobProducts(int jobSeq, int goodId, int payType, int page,
                                      ResponseCallback<CheckAndPositionsResp> callback) {
        Map<String, String> urlParams = new HashMap<String, String>();
        // Unlike getProductCheck, jobSeq is put as it is here, so 0 becomes "0" rather than null.
        urlParams.put("jobSeq", String.valueOf(jobSeq));
        urlParams.put("goodId", String.valueOf(goodId));
        urlParams.put("payType", String.valueOf(payType));
        urlParams.put("page", String.valueOf(page));
        HttpManager.getInstance().post(PRODUCT_JOB_LIST_URL, urlParams, CheckAndPositionsResp.class, callback);
    }

    public static void getProductCategory(int jobSeq, int goodId, ResponseCallback<CategoryResp> callback) {
        Map<String, String> urlParams = new HashMap<String, String>();
        // Same jobSeq and goodId handling as getJobProducts, but without payType or page.
        urlParams.put("jobSeq", String.valueOf(jobSeq));
        urlParams.put("goodId", String.valueOf(goodId));
        HttpManager.getInstance().post(PRODUCT_CATEGORY_URL, urlParams, CategoryResp.class, callback);
    }

    /**
     * 获取钱包 种类
     */
    public static void getRechargeLevels(ResponseCallback<RechargeLevelsResp> callback) {
        // The map is empty but still passed, so the request carries no parameters.
        HashMap<String, String> urlParams = new HashMap<String, String>();
        HttpManager.getInstance().post(RECHARGE_LEVELS_URL, urlParams, RechargeLevelsResp.class, callback);
    }

    /**
     * 我的特权
     */
    public static void getMinePrivileges(int isB, int page, ResponseCallback<PrivilegeMineResp> callback) {
        Map<String, String> urlParams = new HashMap<String, String>();
        // isB is an int passed through unchanged as its decimal string.
        urlParams.put("isB", String.valueOf(isB));
        urlParams.put("page", String.valueOf(page));
        HttpManager.getInstance().post(PRIVILEGE_MINE_URL, urlParams, PrivilegeMineResp.class, callback);
    }

    /**
     * 钱包支付试算接口
     */
    public static void tryRechargePay(Context context, BaseRequest requestBean, HttpCallback<PayResponseBean> callback) {
        // Each body-based call builds a fresh RequestOptions with showToast set and passes a
        // Context, which the map-based HttpManager calls do not take.
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        RequestManager.getInstance().postRequest(RECHARGE_TRY_PAY_URL, requestBean, PayResponseBean.class, options, context, callback);
    }

    /**
     * 钱包充值下单接口
     */
    public static void createRechargeOrder(Context context, BaseRequest requestBean, HttpCallback<CreateOrderResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        // Order creation decodes into CreateOrderResponseBean, while the other three body-based
        // calls use PayResponseBean.
        RequestManager.getInstance().postRequest(RECHARGE_CREATE_URL, requestBean, CreateOrderResponseBean.class, options, context, callback);
    }

    /**
     * 特权商城支付试算接口
     */
    public static void tryProductPay(Context context, BaseRequest requestBean, HttpCallback<PayResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        // Product try-pay and pay mirror the recharge pair and differ only in their endpoint.
        RequestManager.getInstance().postRequest(PRODUCT_TRY_PAY_URL, requestBean, PayResponseBean.class, options, context, callback);
    }

    /**
     * 特权商城支付下单
     */
    public static void payProduct(Context context, BaseRequest requestBean, HttpCallback<PayResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        RequestManager.getInstance().postRequest(PRODUCT_PAY_URL, requestBean, PayResponseBean.class, options, context, callback);
    }

    public static void getWalletRecords(int type, int page, ResponseCallback<WalletRecordResp> callback) {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("type", String.valueOf(type));
        urlParams.put("page", String.valueOf(page));
        // Posts type and page to ORDERS_URL and decodes the result into WalletRecordResp.
        HttpManager.getInstance().post(ORDERS_URL, urlParams, WalletRecordResp.class, callback);
    }

}
