/*
 * Builds the app's JSON POST requests and sends them to its backend with Volley. Each requestX
 * method fills a JSONObjectUtil body, picks a URL from urls by an ACTION_ code, and calls post.
 * post wraps the body in a JsonObjectRequest and queues it through RequestManager. The same code
 * is bound into the success and error callbacks, so a listener serving several requests gets it
 * back with each reply. Nothing is returned; results arrive only through the listener.
 */
package com.syralio.ling.cloudproperty.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syralio.ling.cloudproperty.utils.JSONObjectUtil;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;

import java.util.Date;

import org.json.JSONObject;

public class WizardAPI {

	/**
	 * Each ACTION_ value does two jobs: it is the index of its endpoint in urls and the action
	 * number handed back to the listener, so a new action must match its position in urls.
	 */
	public final static int ACTION_LOGIN 				= 0; 	//登录
	public final static int ACTION_ALLORDERLIST 		= 1;	//工单列表
	public final static int ACTION_ORDERDETAILS 		= 2;	//工单详情
	public final static int ACTION_ORDERCONFIRM			= 3;	//工单确认
	public final static int ACTION_HANDLECONTACTORDER   = 4;	//工单处理接口
	public final static int ACTION_CHECKCONTACTORDER 	= 5;	//工单查看接口
	public final static int ACTION_ESTIMATE     		= 6;	//工单评价接口
	public final static int ACTION_ASSIGNDEPART 		= 7;	//查询部门
	public final static int ACTION_ASSIGNPERSON 		= 8;	//查询人员
	public final static int ACTION_ASSIGNTASK   		= 9;	//任务指派
	public final static int ACTION_SEARCHORDER  		= 10;	//搜索订单
	public final static int ACTION_PROPERTYLIST  		= 11;	//物业类型列表
	/**
	 * 12 to 18 are skipped because urls holds card and building entries there that no constant
	 * names; 19 to 23 index the entries after them.
	 */
	public final static int ACTION_SWIPERECORD  		= 19;	//刷卡记录直连查询
	public final static int ACTION_FILTRECORD  		= 20;	//刷卡记录直连查询
	public final static int ACTION_PUNCHCARD  		= 21;	//punchCard,巡更
	public final static int ACTION_PUNCHCARDREFERSH  = 22;	//punchCard,刷新巡更事件列表
	public final static int ACTION_PUNCHCARDBTN  	 = 23;	//punchCard,点击状态列表点击事件

	// The server's address; the system properties point a run or a test at another server.
	public final static String baseUrl = System.getProperty("cloudproperty.baseUrl", "http://203.0.113.45:8080");
	/**
	 * Only the two checkinRecord entries of urls use baseUrl2.
	 */
	public final static String baseUrl2 = System.getProperty("cloudproperty.baseUrl2", "http://203.0.113.45");

	/**
	 * Position i is the endpoint for action i. Entries 12 to 18 still carry %s and %d placeholders
	 * and would need String.format before use. Entries 19 and 20 are the same checkin list URL.
	 */
	public final static String[] urls = {
			baseUrl+"/mobileInterface/aclUser/login",//登录
			baseUrl+"/mobileInterface/property/management/propertyOrderList",//工单列表
			baseUrl+"/mobileInterface/property/management/details",//工单详情
			baseUrl+"/mobileInterface/property/management/confirm",//工单确认
			baseUrl+"/mobileInterface/property/management/deal",//工单处理
			baseUrl+"/mobileInterface/property/management/dealInfo",//工单查看
			baseUrl+"/mobileInterface/property/management/estimate",//评价
			baseUrl+"/mobileInterface/property/management/department",//获取部门
			baseUrl+"/mobileInterface/property/management/personnel",//获取人员
			baseUrl+"/psms/propertyManagement!distribute.action",//任务指派
			baseUrl+"/mobileInterface/property/management/searchPropertyOrderList",//搜索订单
			baseUrl+"/mobileInterface/serviceType/propertyList",//物业类型列表
			baseUrl+"/cardmysqltojson.php?cmd=getcardlist&curpage=%s&random=%d", //获取白卡列表
			baseUrl+"/cardmysqltojson.php?cmd=getbuilding&random=%d",//获取某戶楼栋列表
			baseUrl+"/cardmysqltojson.php?cmd=setwhitecard&random=%d", //下发某一戶白卡
			baseUrl+"/cardmysqltojson.php?cmd=delwhitecard&random=%d", //清除白卡
			baseUrl+"/cardmysqltojson.php?cmd=addbuilding&random=%d", //增加楼栋号
			baseUrl+"/cardmysqltojson.php?cmd=delbuilding&random=%d", //删除楼栋号
			baseUrl+"/cardmysqltojson.php?cmd=addbuilding&random=%d", //编辑楼栋号
			baseUrl2+"/checkinRecord.php?cmd=getcheckinlist", //签到记录
			baseUrl2+"/checkinRecord.php?cmd=getcheckinlist", //刷卡记录
			baseUrl+"/mobileInterface/property/management/record", //punchCard
			baseUrl+"/mobileInterface/property/management/refresh", //punchCard
			baseUrl+"/mobileInterface/property/management/punchCard"//punchCard
	};

	/**
	 * In every request method, an exception while building the body is printed and swallowed, so
	 * no request goes out and the listener is never called.
	 */
	public static void requestPropertyList(Context context, RequestListener<JSONObject> listener) {
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			post(urls[ACTION_PROPERTYLIST], context, json, ACTION_PROPERTYLIST, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 	登录
	 */
	public static void requestLogin(Context context, String userAccount, String password, RequestListener<JSONObject> listener){
		// Account and password go into the JSON body as given; the reply arrives tagged
		// ACTION_LOGIN.
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			json.put("userAccount", userAccount);
			json.put("password", password);
			post(urls[ACTION_LOGIN], context, json, ACTION_LOGIN, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	    全部工单
     */
	public static void requestAllOrderList(Context context, String curPage, String pageSize, String communityCode,
										   String smallCommunityCode, String companyUserId, String userId, RequestListener<JSONObject> listener){
		// No status fields are sent here. The three list variants below reuse this URL and action
		// code and differ only in accepectStatus and serviceStatus.
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			//分页
			json.put("curPage",curPage);
			json.put("pageSize",pageSize);
			//参数
			json.put("communityCode",communityCode);
			json.put("smallCommunityCode",smallCommunityCode);
			json.put("companyUserId",companyUserId);
			json.put("userId",userId);
			post(urls[ACTION_ALLORDERLIST], context, json, ACTION_ALLORDERLIST, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
		未领取列表
		 */
	public static void requestNoReceivedOrderList(Context context, String curPage, String pageSize, String communityCode,
												  String smallCommunityCode, String companyUserId, String userId,
												  RequestListener<JSONObject> listener){
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			//分页
			json.put("curPage",curPage);
			json.put("pageSize",pageSize);
			//参数
			json.put("communityCode",communityCode);
			json.put("smallCommunityCode",smallCommunityCode);
			json.put("companyUserId",companyUserId);
			json.put("userId",userId);
			// Not-yet-received orders are accepectStatus 0 with serviceStatus 1; the key is
			// spelled accepectStatus here and in requestSearchOrder alike.
			json.put("accepectStatus","0");
			json.put("serviceStatus","1");
			post(urls[ACTION_ALLORDERLIST], context, json, ACTION_ALLORDERLIST, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/*
		已领取列表
		 */
	public static void requestReceivedOrderList(Context context, String curPage, String pageSize, String communityCode,
												String smallCommunityCode, String companyUserId, String userId, RequestListener<JSONObject> listener){
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			//分页
			json.put("curPage",curPage);
			json.put("pageSize",pageSize);
			//参数
			json.put("communityCode",communityCode);
			json.put("smallCommunityCode",smallCommunityCode);
			json.put("companyUserId",companyUserId);
			json.put("userId",userId);
			// Differs from the list above only in accepectStatus 1.
			json.put("accepectStatus","1");
			json.put("serviceStatus","1");
			post(urls[ACTION_ALLORDERLIST], context, json, ACTION_ALLORDERLIST, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
		已完成列表
		 */
	public static void requestCompleteOrderList(Context context, String curPage, String pageSize, String communityCode, String smallCommunityCode, String companyUserId, String userId, RequestListener<JSONObject> listener){
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			//分页
			json.put("curPage",curPage);
			json.put("pageSize",pageSize);
			//参数
			json.put("communityCode",communityCode);
			json.put("smallCommunityCode",smallCommunityCode);
			json.put("companyUserId",companyUserId);
			json.put("userId",userId);
			// Completed orders filter on serviceStatus 2 alone, with no accepectStatus.
			json.put("serviceStatus","2");
			// All four list calls report ACTION_ALLORDERLIST, so a listener that issues more than
			// one must track which is pending itself.
			post(urls[ACTION_ALLORDERLIST], context, json, ACTION_ALLORDERLIST, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
		待处理订单，订单详情
		 */
	public static void requestNoHandleOrderDetail(Context context, String orderNo, String userId, String serviceCode, RequestListener<JSONObject> listener){
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			// Detail is looked up by orderNo, while the confirm, handle, check and estimate calls
			// below go by serviceId.
			json.put("orderNo",orderNo);
			json.put("userId",userId);
			json.put("serviceCode",serviceCode);
			post(urls[ACTION_ORDERDETAILS], context, json, ACTION_ORDERDETAILS, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
		订单确认接口
		 */
	public static void requestOrderConfirm(Context context, String serviceId, String userId, String serviceCode, RequestListener<JSONObject> listener){
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			json.put("serviceId",serviceId);
			json.put("userId",userId);
			json.put("serviceCode",serviceCode);
			post(urls[ACTION_ORDERCONFIRM], context, json, ACTION_ORDERCONFIRM, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/*
	   处理订单
	    */
	public static void requestHandleOrder(Context context, String serviceId, String serviceCode, String reason,
										  String dealMeasures, String dealResult, String processDescr, RequestListener<JSONObject> listener){
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			// requesHandleRepair below posts to this same deal endpoint under the same action
			// code, with a repair field set.
			json.put("serviceId",serviceId);
			json.put("serviceCode",serviceCode);
			json.put("reason",reason);
			json.put("dealMeasures",dealMeasures);
			json.put("dealResult",dealResult);
			json.put("processDescr",processDescr);
			post(urls[ACTION_HANDLECONTACTORDER], context, json, ACTION_HANDLECONTACTORDER, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
		查看订单
		 */
	public static void requestCheckOrder(Context context, String serviceId, String serviceCode, RequestListener<JSONObject> listener){
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			json.put("serviceId",serviceId);
			json.put("serviceCode",serviceCode);
			post(urls[ACTION_CHECKCONTACTORDER], context, json, ACTION_CHECKCONTACTORDER, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/*
		评价订单
	*/
	public static void requestEstimate(Context context, String serviceId, String serviceCode, RequestListener<JSONObject> listener){
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			json.put("serviceId",serviceId);
			json.put("serviceCode",serviceCode);
			post(urls[ACTION_ESTIMATE], context, json, ACTION_ESTIMATE, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
		查询部门接口
		 */
	public static void requestAssignDepart(Context context, String smallCommunityCode, RequestListener<JSONObject> listener){
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			json.put("smallCommunityCode",smallCommunityCode);
			post(urls[ACTION_ASSIGNDEPART], context, json, ACTION_ASSIGNDEPART, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/*
		查询人员接口
		 */
	public static void requestAssignPerson(Context context, String organizationId, RequestListener<JSONObject> listener){
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			json.put("organizationId",organizationId);
			post(urls[ACTION_ASSIGNPERSON], context, json, ACTION_ASSIGNPERSON, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
		任务指派接口
		 */
	public static void requestAssignTask(Context context, String serviceId, String organizationId, String serviceUserId,
										 String planFinishedTime, String serviceCode, String companyUserId, RequestListener<JSONObject> listener){
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			json.put("serviceId",serviceId);
			json.put("organizationId",organizationId);
			json.put("serviceUserId",serviceUserId);
			json.put("planFinishedTime",planFinishedTime);
			json.put("serviceCode",serviceCode);
			json.put("companyUserId",companyUserId);
			// This endpoint is a psms .action path rather than mobileInterface, but the body is
			// still JSON.
			post(urls[ACTION_ASSIGNTASK], context, json, ACTION_ASSIGNTASK, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
		处理报修
		 */
	public static void requesHandleRepair(Context context, String serviceId, String serviceCode, String startTime, String finishedTime, String isSove,
										  String isAccept, String costMaterial, String costMoney, String payType, String processDescr, RequestListener<JSONObject> listener){
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			json.put("serviceId",serviceId);
			json.put("serviceCode",serviceCode);
			json.put("startTime",startTime);
			json.put("finishedTime",finishedTime);
			// The parameter isSove is sent under the key isSolve.
			json.put("isSolve",isSove);
			json.put("isAccept",isAccept);
			json.put("costMaterial",costMaterial);
			json.put("costMoney",costMoney);
			json.put("payType",payType);
			json.put("processDescr",processDescr);
			// The listener sees ACTION_HANDLECONTACTORDER for both this and requestHandleOrder.
			post(urls[ACTION_HANDLECONTACTORDER], context, json, ACTION_HANDLECONTACTORDER, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
		搜索工单
		 */
	public static void requestSearchOrder(Context context, int page, String phoneNumber, String orderType, String beginDate,
                                          String endDate, String state, RequestListener<JSONObject> listener){
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			//分页
			json.put("curPage",String.valueOf(page));
			json.put("pageSize",String.valueOf(10));
			//参数
			json.put("communityCode", LoadInfoVo.getInstance().getCommunityCode());
			json.put("smallCommunityCode",LoadInfoVo.getInstance().getSmallCommunityCode());
			json.put("companyUserId",LoadInfoVo.getInstance().getCompanyUserId());
			json.put("userId",LoadInfoVo.getInstance().getUserId());
			// state picks the list filters: "1" not received, "2" received, "3" completed; any
			// other value sends no status. A null state throws here, is caught below, and no
			// request is sent.
			if(state.equals("1")){
				json.put("accepectStatus","0");
				json.put("serviceStatus","1");
			}
			if(state.equals("2")){
				json.put("accepectStatus","1");
				json.put("serviceStatus","1");
			}
			if(state.equals("3")){
				json.put("serviceStatus","2");
			}


			// phoneNumber and orderType are omitted only when null; an empty string is still sent.
			if(phoneNumber != null){
				json.put("phoneNumber",phoneNumber);
			}
			if(orderType != null){
				json.put("orderType",orderType);
			}
			// The range is sent only when both ends are given. endDate gets a time suffix, so "X"
			// becomes "X 23:59:59" and the last day is covered whole.
			if(beginDate != null && endDate != null){
				json.put("beginDate",beginDate);
				json.put("endDate",endDate+" 23:59:59");
			}
			post(urls[ACTION_SEARCHORDER], context, json, ACTION_SEARCHORDER, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  刷卡信息直连查询
	 */
	public static void requestSwipeList(Context context, int page, String smallCommunityCode, RequestListener<JSONObject> listener) {
		// The checkin URL already has a ?cmd= query, hence the leading &. random is the current
		// time in milliseconds, so the URL differs on every call; page 2 yields
		// &curpage=2&area_number=<code>&random=<millis>.
		String url = urls[ACTION_SWIPERECORD]+"&curpage="+String.valueOf(page)+"&area_number="+smallCommunityCode+"&random="+new Date().getTime();
		try {
			// The body is empty; every input travels in the URL.
			JSONObjectUtil json = new JSONObjectUtil();
			post(url, context, json, ACTION_SWIPERECORD, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  巡更信息直连查询
	 */
	public static void requestFiltRecordList(Context context, int page, String url, String smallCommunityCode, String roomCode, String card_uid, String startTime, String endTime, RequestListener<JSONObject> listener) {
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			// The URL comes from the caller rather than from urls; the body is empty and the reply
			// is tagged ACTION_FILTRECORD.
			post(url, context, json, ACTION_FILTRECORD, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  PUNCHCARD
	 */
	public static void requestPunchCard(Context context,String serviceId,String orderNo, String recordTime, RequestListener<JSONObject> listener) {
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			// ACTION_PUNCHCARD indexes the record endpoint; the punchCard endpoint is reached
			// through ACTION_PUNCHCARDBTN.
			json.put("serviceId", serviceId);
			json.put("orderNo", orderNo);
			json.put("recordTime", recordTime);
			post(urls[ACTION_PUNCHCARD], context, json, ACTION_PUNCHCARD, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 *  PUNCHCARDREFERSH
	 */
	public static void requestPunchCardRefersh(Context context,String orderNo,String lat,String lng, RequestListener<JSONObject> listener) {
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			// lat and lng are sent as the strings given, alongside orderNo.
			json.put("orderNo", orderNo);
			json.put("lat", lat);
			json.put("lng", lng);
			post(urls[ACTION_PUNCHCARDREFERSH], context, json, ACTION_PUNCHCARDREFERSH, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 *  PUNCHCARDBTN
	 */
	public static void requestPunchCardBtn(Context context,String serviceId, String punchCardTime, String punchCardId, RequestListener<JSONObject> listener) {
		try {
			JSONObjectUtil json = new JSONObjectUtil();
			json.put("serviceId", serviceId);
			json.put("punchCardTime", punchCardTime);
			json.put("punchCardId", punchCardId);
			post(urls[ACTION_PUNCHCARDBTN], context, json, ACTION_PUNCHCARDBTN, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}







	/**
	 * Every request passes through here. The JsonObjectRequest sends json as the POST body and
	 * parses the reply as a JSONObject, and RequestManager.addRequest queues it with tag, which
	 * the request methods fill with their Context.
	 */
	public static void post(String url, Object tag, JSONObject json, int action, RequestListener<JSONObject> listener) {

		// With zero retries the backoff multiplier never applies, so a reply slower than 10 s goes
		// straight to requestError. A null listener fails only when Volley delivers the result,
		// not here.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, json,
				responseListener(listener, action), responseError(listener, action));
		// 10 s timeout, no retries
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestManager.addRequest(jsonObjectRequest, tag);
	}
	
	/**
	 * Adapts Volley's success callback to RequestListener, adding the action captured here.
	 */
	private static Response.Listener<JSONObject> responseListener(final RequestListener<JSONObject> listener, final int action){
		return new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject data) {
				listener.requestSuccess(data, action);				
			}
		};
	}
	
	/**
	 * Any Volley failure, including timeouts and non-2xx statuses, reaches requestError with the
	 * same action.
	 */
	private static Response.ErrorListener responseError(final RequestListener<JSONObject> listener, final int action) {
		return new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError e) {
				listener.requestError(e, action);
			}
		};
	}
}
