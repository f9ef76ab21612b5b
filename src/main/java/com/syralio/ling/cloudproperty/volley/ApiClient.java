/*
 * Builds and sends the card and building requests to the card server. Each public method fills a
 * request model with the small community code and the current time, then picks its url template at
 * WizardAPI.urls[12 + request code]. post turns the model into the encrypted JSON body and sends
 * it as a Volley POST through RequestManager, tagged with the caller's Context. The answer or
 * error then reaches the given ResponseListener together with that request code, so one listener
 * can serve several calls.
 */
package com.syralio.ling.cloudproperty.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syralio.ling.cloudproperty.vo.BaseRequestModel;
import com.syralio.ling.cloudproperty.vo.FloorVo;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;
import com.syralio.ling.cloudproperty.vo.NewCardModel;
import com.syralio.ling.cloudproperty.vo.RequestCardModel;
import com.syralio.ling.cloudproperty.vo.RequestFloorVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * The card server (cardmysqltojson.php, WizardAPI.urls 12 to 18). Each call's request code is its
 * url's place after 12: 0 card list, 1 building list, 2 set card, 3 delete card, 5 delete
 * buildings, 6 edit buildings. The bodies go AES-wrapped (BaseRequestModel.addEncryption).
 */
public class ApiClient {

	/**
	 * Each request code is also a url offset: CODE_CARDLIST 0 selects WizardAPI.urls[12] and
	 * CODE_DELBUILDING 5 selects urls[17]. The same value comes back to the listener as
	 * requestCode.
	 */
	public final static int CODE_CARDLIST = 0;
	public final static int CODE_BUILDINGS = 1;
	public final static int CODE_SETCARD = 2;
	public final static int CODE_DELCARD = 3;
	public final static int CODE_DELBUILDING = 5;
	public final static int CODE_EDITBUILDING = 6;

	public static void getFloorList(Context context, String smallCommunityCode, ResponseListener<JSONObject> l) {
		post(context, String.format(WizardAPI.urls[12 + CODE_BUILDINGS], random()),
				new RequestFloorVo<FloorVo>(smallCommunityCode, now()), CODE_BUILDINGS, l);
	}

	public static void deleteFloors(Context context, String smallCommunityCode, List<Map<String, String>> floors, ResponseListener<JSONObject> l) {
		// The floors list becomes the request's data, one map per building to delete.
		RequestFloorVo<Map<String, String>> request = new RequestFloorVo<Map<String, String>>(smallCommunityCode, now());
		request.setData(floors);
		post(context, String.format(WizardAPI.urls[12 + CODE_DELBUILDING], random()), request, CODE_DELBUILDING, l);
	}

	public static void updateFloors(Context context, String smallCommunityCode, List<FloorVo> floors, ResponseListener<JSONObject> l) {
		RequestFloorVo<FloorVo> request = new RequestFloorVo<FloorVo>(smallCommunityCode, now());
		request.setData(floors);
		post(context, String.format(WizardAPI.urls[12 + CODE_EDITBUILDING], random()), request, CODE_EDITBUILDING, l);
	}

	/**
	 * The card model acts as a filter here: only the room and the card id are set, and the other
	 * fields keep their defaults. The page fills the url template's first slot, ahead of the
	 * random number.
	 */
	public static void queryCards(Context context, String smallCommunityCode, String roomCode, String page, String cardId, ResponseListener<JSONObject> l) {
		NewCardModel card = new NewCardModel();
		card.setRoomNumber(roomCode);
		card.setWhitecard(cardId);
		post(context, String.format(WizardAPI.urls[12 + CODE_CARDLIST], page, random()),
				cardRequest(smallCommunityCode, card), CODE_CARDLIST, l);
	}

	public static void setWhiteCard(Context context, String smallCommunityCode, NewCardModel card, ResponseListener<JSONObject> l) {
		post(context, String.format(WizardAPI.urls[12 + CODE_SETCARD], random()),
				cardRequest(smallCommunityCode, card), CODE_SETCARD, l);
	}

	public static void deleteCard(Context context, String smallCommunityCode, String roomCode, String whiteCardId, ResponseListener<JSONObject> l) {
		NewCardModel card = new NewCardModel();
		card.setRoomNumber(roomCode);
		card.setWhitecard(whiteCardId);
		post(context, String.format(WizardAPI.urls[12 + CODE_DELCARD], random()),
				cardRequest(smallCommunityCode, card), CODE_DELCARD, l);
	}

	private static RequestCardModel cardRequest(String smallCommunityCode, NewCardModel card) {
		// The account is read from the LoadInfoVo session at call time, so the request names
		// whoever is logged in when it is sent. Each card request holds exactly one card.
		RequestCardModel request = new RequestCardModel(smallCommunityCode, LoadInfoVo.getInstance().getUserAccount(), now());
		request.addNewCard(card);
		return request;
	}

	/**
	 * A new formatter is made on every call because SimpleDateFormat is not thread-safe. It
	 * formats in the device's default time zone.
	 */
	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Gives a value from 0 to 99999, drawn anew for every request, for the url template's slot.
	 */
	private static int random() {
		return new Random().nextInt(100000);
	}

	/**
	 * code is final so that both anonymous listeners can capture it. Volley delivers to them on
	 * the main thread, so a ResponseListener may touch views.
	 */
	private static void post(Context context, String url, BaseRequestModel model, final int code, final ResponseListener<JSONObject> l) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, model.addEncryption(),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject data) {
						l.onSuccess(data, code);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						l.onError(e, code);
					}
				});
		// 10 s timeout, no retries
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The Context becomes the tag, so RequestManager.cancelAll(context) drops every request
		// this screen still has open. With no retries, a timeout goes to onError after the single
		// 10 s wait.
		RequestManager.addRequest(request, context);
	}
}
