package com.syralio.ling.cloudproperty.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The backend stand-in's paths for: details, confirm, deal, dealInfo, estimate, department, personnel, distribute.
 * An order is its row in "orders" plus its entry in "orderDetails" (keyed by formCode): what the
 * owner wrote, the dispatch (organizationId, planFinishedTime), "deal" (the handling as sent) and
 * "evaluation" (the owner's). People in "personnel" with userDistribute "1" may dispatch.
 */
final class OrderDetailRoutes {

	private static final String BASE = "/mobileInterface/property/management/";

	static void register(final BackendStub stub) {
		stub.route(BASE + "details", call -> {
			// The form code names one order, whatever service code the screen sends.
			JsonObject order = find(stub, "formCode", call.param("orderNo"));
			if (order == null) {
				return BackendStub.result("1", "工单不存在");
			}
			JsonObject data = detail(stub, order).deepCopy();
			data.remove("deal");
			data.remove("evaluation");
			if (data.has("pictures")) {
				JsonArray pictures = new JsonArray();
				for (JsonElement p : data.getAsJsonArray("pictures")) {
					pictures.add(System.getProperty("cloudproperty.baseUrl") + p.getAsString());
				}
				data.add("pictures", pictures);
			}
			data.addProperty("formCode", order.get("formCode").getAsString());
			data.addProperty("receiveTime", order.get("receiveTime").getAsString());
			data.addProperty("contactPhone", order.get("phoneNumber").getAsString());
			data.addProperty("userId", order.get("serviceManId").getAsString());
			JsonObject department = findIn(stub.state().getAsJsonArray("departments"), "organizationId", text(data, "organizationId"));
			data.addProperty("organizationName", department == null ? "" : department.get("organizationName").getAsString());
			JsonObject man = findIn(stub.state().getAsJsonArray("personnel"), "serviceUserId", order.get("serviceManId").getAsString());
			data.addProperty("serviceManName", man == null ? "" : man.get("serviceUserName").getAsString());
			JsonObject viewer = findIn(stub.state().getAsJsonArray("users"), "userId", call.param("userId"));
			JsonObject person = viewer == null ? null : findIn(stub.state().getAsJsonArray("personnel"), "serviceUserId", viewer.get("companyUserId").getAsString());
			boolean open = "0".equals(order.get("accepectStatus").getAsString()) && !"2".equals(order.get("serviceStatus").getAsString());
			data.addProperty("userDistribute", open && person != null && "1".equals(text(person, "userDistribute")) ? "1" : "0");
			return withData(data);
		});
		stub.route(BASE + "confirm", call -> {
			JsonObject order = find(stub, "orderId", call.param("serviceId"));
			JsonObject user = findIn(stub.state().getAsJsonArray("users"), "userId", call.param("userId"));
			if (order == null || user == null || !user.get("companyUserId").getAsString().equals(order.get("serviceManId").getAsString())) {
				return BackendStub.result("1", "工单未派给您");
			}
			if (!"0".equals(order.get("accepectStatus").getAsString())) {
				return BackendStub.result("1", "工单已接单");
			}
			order.addProperty("accepectStatus", "1");
			return BackendStub.result("0", "接单成功");
		});
		stub.route(BASE + "deal", call -> {
			JsonObject order = find(stub, "orderId", call.param("serviceId"));
			if (order == null || !"1".equals(order.get("accepectStatus").getAsString()) || "2".equals(order.get("serviceStatus").getAsString())) {
				return BackendStub.result("1", "工单不可处理");
			}
			JsonObject deal = call.body.deepCopy();
			deal.remove("serviceId");
			deal.remove("serviceCode");
			detail(stub, order).add("deal", deal);
			order.addProperty("serviceStatus", "2");
			return BackendStub.result("0", "提交成功");
		});
		stub.route(BASE + "dealInfo", call -> {
			JsonObject order = find(stub, "orderId", call.param("serviceId"));
			JsonObject detail = order == null ? null : detail(stub, order);
			if (detail == null || !detail.has("deal")) {
				return BackendStub.result("1", "暂无处理记录");
			}
			JsonObject data = detail.getAsJsonObject("deal").deepCopy();
			data.addProperty("evaluateType", detail.has("evaluation") ? text(detail.getAsJsonObject("evaluation"), "evaluateType") : "0");
			return withData(data);
		});
		stub.route(BASE + "estimate", call -> {
			JsonObject order = find(stub, "orderId", call.param("serviceId"));
			JsonObject detail = order == null ? null : detail(stub, order);
			if (detail == null || !detail.has("evaluation")) {
				return BackendStub.result("1", "业主尚未评价");
			}
			return withData(detail.getAsJsonObject("evaluation").deepCopy());
		});
		stub.route(BASE + "department", call -> list(stub, "departments", "smallCommunityCode", call.param("smallCommunityCode")));
		stub.route(BASE + "personnel", call -> list(stub, "personnel", "organizationId", call.param("organizationId")));
		stub.route("/psms/propertyManagement!distribute.action", call -> {
			JsonObject order = find(stub, "orderId", call.param("serviceId"));
			if (order == null || !"0".equals(order.get("accepectStatus").getAsString()) || "2".equals(order.get("serviceStatus").getAsString())) {
				return BackendStub.result("1", "工单不可派单");
			}
			JsonObject person = findIn(stub.state().getAsJsonArray("personnel"), "serviceUserId", call.param("serviceUserId"));
			if (person == null || !person.get("organizationId").getAsString().equals(call.param("organizationId"))) {
				return BackendStub.result("1", "服务人员不存在");
			}
			JsonObject detail = detail(stub, order);
			detail.addProperty("organizationId", call.param("organizationId"));
			detail.addProperty("planFinishedTime", call.param("planFinishedTime"));
			detail.addProperty("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			order.addProperty("serviceManId", call.param("serviceUserId"));
			order.addProperty("serviceStatus", "1");
			order.addProperty("accepectStatus", "0");
			return BackendStub.result("0", "派单成功");
		});
	}

	/** The order whose key has the value, or null. */
	private static JsonObject find(BackendStub stub, String key, String value) {
		return findIn(stub.state().getAsJsonArray("orders"), key, value);
	}

	private static JsonObject findIn(JsonArray rows, String key, String value) {
		for (JsonElement e : rows) {
			if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The order's entry in "orderDetails", made when missing. */
	private static JsonObject detail(BackendStub stub, JsonObject order) {
		JsonObject details = stub.state().getAsJsonObject("orderDetails");
		String formCode = order.get("formCode").getAsString();
		if (!details.has(formCode)) {
			details.add(formCode, new JsonObject());
		}
		return details.getAsJsonObject(formCode);
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private static JsonObject withData(JsonObject data) {
		JsonObject answer = BackendStub.result("0", null);
		answer.add("data", data);
		return answer;
	}

	/** {"data": {"list": [the rows of the section whose key has the value]}}. */
	private static JsonObject list(BackendStub stub, String section, String key, String value) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : stub.state().getAsJsonArray(section)) {
			if (text(e.getAsJsonObject(), key).equals(value)) {
				rows.add(e);
			}
		}
		JsonObject data = new JsonObject();
		data.add("list", rows);
		return withData(data);
	}
}
