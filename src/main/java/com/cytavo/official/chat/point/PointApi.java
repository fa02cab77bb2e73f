/*
 * Static wrappers that POST point, coupon, mission and recharge requests through the
 * RequestManager singleton. Every method builds a new RequestOptions with showToast set to true,
 * then hands postRequest the endpoint URL, a request bean, the response class and the caller's
 * callback. The response class tells postRequest which bean type to deliver to the callback.
 * Methods whose endpoint takes no caller input send an empty BaseRequest. The class keeps no state
 * beyond its URL constants, so calls can be made in any order.
 */
package com.cytavo.official.chat.point;

import android.content.Context;

import com.cytavo.official.chat.candidate.bean.CreateOrderResponseBean;
import com.cytavo.official.chat.candidate.bean.response.PayResponseBean;
import com.cytavo.official.chat.point.bean.request.CheckMissionDoneRequestBean;
import com.cytavo.official.chat.point.bean.request.ExchangeTicketByCodeRequestBean;
import com.cytavo.official.chat.point.bean.request.ExchangeTicketByPointRequestBean;
import com.cytavo.official.chat.point.bean.request.MissionListRequestBean;
import com.cytavo.official.chat.point.bean.request.TicketListRequestBean;
import com.cytavo.official.chat.point.bean.response.CheckMissionDoneResponseBean;
import com.cytavo.official.chat.point.bean.response.ExchangeTicketByCodeResponseBean;
import com.cytavo.official.chat.point.bean.response.ExchangeTicketByPointResponseBean;
import com.cytavo.official.chat.point.bean.response.MissionListResponseBean;
import com.cytavo.official.chat.point.bean.response.PointIndexResponseBean;
import com.cytavo.official.chat.point.bean.response.PointRechargeLevelsResponseBean;
import com.cytavo.official.chat.point.bean.response.TicketIndexResponseBean;
import com.cytavo.official.chat.point.bean.response.TicketListResponseBean;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;

public class PointApi {

	/**
	 * Each URL is built once, when the class loads, by appending a fixed path to ApiUrls.BASE_URL.
	 * The point, ticket and mission endpoints share the /business/recruit/point prefix.
	 */
	private static final String POINT_INDEX_URL = ApiUrls.BASE_URL + "/business/recruit/point/index";
	private static final String EXCHANGE_TICKET_BY_POINT_URL = ApiUrls.BASE_URL
			+ "/business/recruit/point/exchangeTicketByPoint";
	private static final String EXCHANGE_TICKET_BY_CODE_URL = ApiUrls.BASE_URL + "/business/recruit/point/exchangeTicketByCode";
	private static final String TICKET_INDEX_URL = ApiUrls.BASE_URL + "/business/recruit/point/ticketIndex";
	private static final String TICKET_LIST_URL = ApiUrls.BASE_URL + "/business/recruit/point/ticketList";
	private static final String MISSION_LIST_URL = ApiUrls.BASE_URL + "/business/recruit/point/missionList";
	/**
	 * The daily and beginner checks use separate endpoints but the same request and response
	 * beans.
	 */
	private static final String DAILY_MISSION_DONE_URL = ApiUrls.BASE_URL + "/business/recruit/point/isDailyMissionDone";
	private static final String BEGINNER_MISSION_DONE_URL = ApiUrls.BASE_URL + "/business/recruit/point/isBeginnerMissionDone";
	/**
	 * The three recharge endpoints sit under /business/recruit/broadcast/order/recharge rather
	 * than under the point prefix.
	 */
	private static final String RECHARGE_LEVELS_URL = ApiUrls.BASE_URL
			+ "/business/recruit/broadcast/order/recharge/levels";
	private static final String RECHARGE_TRY_TO_PAY_URL = ApiUrls.BASE_URL
			+ "/business/recruit/broadcast/order/recharge/trytopay";
	private static final String RECHARGE_CREATE_URL = ApiUrls.BASE_URL
			+ "/business/recruit/broadcast/order/recharge/create";

	/**
	 * 积分首页数据
	 */
	public static void getPointIndex(Context context, HttpCallback<PointIndexResponseBean> callBack) {

		// Each call gets its own options object, so a caller cannot change one request's options
		// by changing another's.
		RequestOptions options = new RequestOptions();
		options.showToast = true;

		// Point index needs no input, so the body is a bare BaseRequest.
		BaseRequest params = new BaseRequest();
		RequestManager.getInstance().postRequest(POINT_INDEX_URL, params, PointIndexResponseBean.class, options,
				context, callBack);
	}

	/**
	 * 积分兑换
	 */
	public static void exchangeTicketByPoint(Context context, ExchangeTicketByPointRequestBean params,
			HttpCallback<ExchangeTicketByPointResponseBean> callBack) {

		RequestOptions options = new RequestOptions();
		options.showToast = true;

		// The caller fills the request bean and passes it through unchanged.
		RequestManager.getInstance().postRequest(EXCHANGE_TICKET_BY_POINT_URL, params,
				ExchangeTicketByPointResponseBean.class, options, context, callBack);
	}

	/**
	 * 激活码兑换
	 */
	public static void exchangeTicketByCode(Context context, ExchangeTicketByCodeRequestBean params,
			HttpCallback<ExchangeTicketByCodeResponseBean> callBack) {

		RequestOptions options = new RequestOptions();
		options.showToast = true;

		RequestManager.getInstance().postRequest(EXCHANGE_TICKET_BY_CODE_URL, params,
				ExchangeTicketByCodeResponseBean.class, options, context, callBack);
	}

	/**
	 * 优惠券首页数据
	 */
	public static void getTicketIndex(Context context, HttpCallback<TicketIndexResponseBean> callBack) {

		RequestOptions options = new RequestOptions();
		options.showToast = true;

		BaseRequest params = new BaseRequest();
		// As with getPointIndex, this call takes no caller parameters and sends an empty
		// BaseRequest.
		RequestManager.getInstance().postRequest(TICKET_INDEX_URL, params, TicketIndexResponseBean.class, options,
				context, callBack);
	}

	/**
	 * 优惠券列表数据
	 */
	public static void getTicketList(Context context, TicketListRequestBean params,
			HttpCallback<TicketListResponseBean> callBack) {

		RequestOptions options = new RequestOptions();
		options.showToast = true;

		RequestManager.getInstance().postRequest(TICKET_LIST_URL, params, TicketListResponseBean.class, options,
				context, callBack);
	}

	/**
	 * 获取任务列表
	 */
	public static void getMissionList(Context context, MissionListRequestBean params,
			HttpCallback<MissionListResponseBean> callBack) {

		RequestOptions options = new RequestOptions();
		options.showToast = true;

		RequestManager.getInstance().postRequest(MISSION_LIST_URL, params, MissionListResponseBean.class, options,
				context, callBack);
	}

	/**
	 * 判断每日任务是否完成
	 */
	public static void isDailyMissionDone(Context context, CheckMissionDoneRequestBean params,
			HttpCallback<CheckMissionDoneResponseBean> callBack) {

		RequestOptions options = new RequestOptions();
		options.showToast = true;

		// MissionAdapter sends both reward claims and daily sign-in through this method, with the
		// mission code set in params.
		RequestManager.getInstance().postRequest(DAILY_MISSION_DONE_URL, params, CheckMissionDoneResponseBean.class,
				options, context, callBack);
	}

	/**
	 * 判断新手任务是否完成
	 */
	public static void isBeginnerMissionDone(Context context, CheckMissionDoneRequestBean params,
			HttpCallback<CheckMissionDoneResponseBean> callBack) {

		RequestOptions options = new RequestOptions();
		options.showToast = true;

		// Identical to isDailyMissionDone except for the URL.
		RequestManager.getInstance().postRequest(BEGINNER_MISSION_DONE_URL, params, CheckMissionDoneResponseBean.class,
				options, context, callBack);
	}

	/**
	 * 获取充值级别
	 */
	public static void getRechargeLevels(Context context, BaseRequest params,
			HttpCallback<PointRechargeLevelsResponseBean> callBack) {

		RequestOptions options = new RequestOptions();
		options.showToast = true;

		// The recharge methods take a plain BaseRequest, so the caller decides what the body
		// holds.
		RequestManager.getInstance().postRequest(RECHARGE_LEVELS_URL, params, PointRechargeLevelsResponseBean.class,
				options, context, callBack);
	}

	/**
	 * 尝试支付
	 */
	public static void tryToPay(Context context, BaseRequest params, HttpCallback<PayResponseBean> callBack) {

		RequestOptions options = new RequestOptions();
		options.showToast = true;

		// The response type PayResponseBean comes from the candidate package, not from the point
		// beans.
		RequestManager.getInstance().postRequest(RECHARGE_TRY_TO_PAY_URL, params, PayResponseBean.class, options,
				context, callBack);
	}

	/**
	 * 创建充值订单
	 */
	public static void createRechargeOrder(Context context, BaseRequest params,
			HttpCallback<CreateOrderResponseBean> callBack) {

		RequestOptions options = new RequestOptions();
		options.showToast = true;

		// This reuses the candidate package's CreateOrderResponseBean as the order result type.
		RequestManager.getInstance().postRequest(RECHARGE_CREATE_URL, params, CreateOrderResponseBean.class, options,
				context, callBack);
	}
}
