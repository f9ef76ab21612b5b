package com.syralio.ling.cloudproperty.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's paths for: propertyOrderList, searchPropertyOrderList. Both answer
 * {"result":"0","list":[orders with the OrderVo keys]}, newest first, the orders of the request's
 * smallCommunityCode only, one page of pageSize rows (page curPage, from 1); a page past the end is
 * an empty list.
 */
final class OrderListRoutes {

	static void register(final BackendStub stub) {
		stub.route("/mobileInterface/property/management/propertyOrderList", new BackendStub.Route() {
			@Override
			public JsonObject answer(BackendStub.Call call) {
				return list(stub, call, false);
			}
		});
		stub.route("/mobileInterface/property/management/searchPropertyOrderList", new BackendStub.Route() {
			@Override
			public JsonObject answer(BackendStub.Call call) {
				return list(stub, call, true);
			}
		});
	}

	private static JsonObject list(BackendStub stub, BackendStub.Call call, boolean search) {
		String community = call.param("smallCommunityCode");
		if (community == null || community.isEmpty()) {
			return BackendStub.result("1", "小区编码不能为空");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : stub.state().getAsJsonArray("orders")) {
			JsonObject order = e.getAsJsonObject();
			if (community.equals(text(order, "smallCommunityCode")) && matches(order, call, search)) {
				rows.add(order);
			}
		}
		rows.sort((a, b) -> text(b, "receiveTime").compareTo(text(a, "receiveTime")));
		int page = Integer.parseInt(call.param("curPage"));
		int size = Integer.parseInt(call.param("pageSize"));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
			list.add(rows.get(i).deepCopy());
		}
		JsonObject answer = BackendStub.result("0", null);
		answer.add("list", list);
		return answer;
	}

	/** The state filters of both paths, and the search's phone, type and receive-time range. */
	private static boolean matches(JsonObject order, BackendStub.Call call, boolean search) {
		String accepect = call.param("accepectStatus");
		if (accepect != null && !accepect.equals(text(order, "accepectStatus"))) {
			return false;
		}
		String service = call.param("serviceStatus");
		// "2" asks for the completed orders, which the app shows for both "2" and "3".
		if (service != null && !service.equals(text(order, "serviceStatus"))
				&& !("2".equals(service) && "3".equals(text(order, "serviceStatus")))) {
			return false;
		}
		if (!search) {
			return true;
		}
		String phone = call.param("phoneNumber");
		String type = call.param("orderType");
		String begin = call.param("beginDate");
		String end = call.param("endDate");
		String time = text(order, "receiveTime");
		return (phone == null || phone.isEmpty() || text(order, "phoneNumber").contains(phone))
				&& (type == null || type.equals(text(order, "serviceCode")))
				&& (begin == null || begin.isEmpty() || time.compareTo(begin) >= 0)
				&& (end == null || end.trim().isEmpty() || time.compareTo(end.trim()) <= 0);
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
