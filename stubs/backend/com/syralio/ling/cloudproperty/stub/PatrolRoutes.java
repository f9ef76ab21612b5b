package com.syralio.ling.cloudproperty.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The backend stand-in's paths for: record, refresh, punchCard (service code 0040).
 * Every patrol order patrols the one line of the "patrol" section: its points (punchCardId, name)
 * and time ranges ("punchTime", "HH:mm~HH:mm"); "punches" holds the punches made (serviceId,
 * punchCardId, timeRange, punchCardTime "yyyy-MM-dd HH:mm"). The server's clock is the machine's,
 * or "now" (epoch ms) in the section when a test sets it.
 */
final class PatrolRoutes {

	private static final String BASE = "/mobileInterface/property/management/";

	static void register(final BackendStub stub) {
		// One day's punches of an order as the record table reads them (PunchCardBean keys).
		stub.route(BASE + "record", call -> {
			JsonObject patrol = stub.state().getAsJsonObject("patrol");
			JsonObject order = order(stub, "orderId", call.param("serviceId"));
			if (order == null) {
				return BackendStub.result("1", "工单不存在");
			}
			SimpleDateFormat picked = new SimpleDateFormat("yyyy-M-d");
			picked.setLenient(false);
			String day = new SimpleDateFormat("yyyy-MM-dd").format(picked.parse(call.param("recordTime")));
			JsonArray names = new JsonArray();
			for (JsonElement p : patrol.getAsJsonArray("points")) {
				names.add(p.getAsJsonObject().get("name"));
			}
			JsonArray records = new JsonArray();
			for (JsonElement e : patrol.getAsJsonArray("punches")) {
				JsonObject punch = e.getAsJsonObject();
				if (punch.get("serviceId").getAsString().equals(order.get("orderId").getAsString())
						&& punch.get("punchCardTime").getAsString().startsWith(day)) {
					JsonObject record = new JsonObject();
					record.add("keepWatchLittleName", point(patrol, punch.get("punchCardId").getAsString()).get("name"));
					record.add("timeRange", punch.get("timeRange"));
					record.addProperty("punchCardTime", punch.get("punchCardTime").getAsString().substring(11));
					records.add(record);
				}
			}
			JsonObject data = new JsonObject();
			data.add("serviceId", order.get("orderId"));
			data.add("planCycle", patrol.get("keepWatchCycle"));
			data.addProperty("systemDate", now(patrol));
			data.add("keepWatchLineName", patrol.get("keepWatchLineName"));
			data.add("keepWatchLittles", names);
			data.add("punchTime", patrol.get("punchTime"));
			data.add("keepWatchRecords", records);
			return withData(data);
		});
		// Today's points of the order's line, one row per point and time range, with its state:
		// punchStatus 0 not yet, 1 due now, 2 punched (recordTime "HH:mm"), 3 missed.
		stub.route(BASE + "refresh", call -> {
			JsonObject patrol = stub.state().getAsJsonObject("patrol");
			JsonObject order = order(stub, "formCode", call.param("orderNo"));
			if (order == null) {
				return BackendStub.result("1", "工单不存在");
			}
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now(patrol)));
			String time = new SimpleDateFormat("HH:mm").format(new Date(now(patrol)));
			JsonArray rows = new JsonArray();
			for (JsonElement p : patrol.getAsJsonArray("points")) {
				for (JsonElement r : patrol.getAsJsonArray("punchTime")) {
					String range = r.getAsString();
					JsonObject punch = punch(patrol, order.get("orderId").getAsString(), p.getAsJsonObject().get("punchCardId").getAsString(), range, today);
					JsonObject row = new JsonObject();
					row.add("punchCardId", p.getAsJsonObject().get("punchCardId"));
					row.add("keepWatchLittleName", p.getAsJsonObject().get("name"));
					row.addProperty("punchCardTime", range);
					row.addProperty("punchStatus", punch != null ? "2" : time.compareTo(range.split("~")[0]) < 0 ? "0" : time.compareTo(range.split("~")[1]) <= 0 ? "1" : "3");
					row.addProperty("recordTime", punch != null ? punch.get("punchCardTime").getAsString().substring(11) : "");
					rows.add(row);
				}
			}
			JsonObject data = new JsonObject();
			data.add("serviceId", order.get("orderId"));
			data.add("keepWatchLineName", patrol.get("keepWatchLineName"));
			data.add("punchCardList", rows);
			return withData(data);
		});
		// Punches a point in a time range (punchCardTime) now, if now is in that range.
		stub.route(BASE + "punchCard", call -> {
			JsonObject patrol = stub.state().getAsJsonObject("patrol");
			JsonObject order = order(stub, "orderId", call.param("serviceId"));
			String range = call.param("punchCardTime");
			if (order == null || point(patrol, call.param("punchCardId")) == null || !patrol.getAsJsonArray("punchTime").contains(new JsonPrimitive(range))) {
				return BackendStub.result("1", "巡更点不存在");
			}
			String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now(patrol)));
			if (stamp.substring(11).compareTo(range.split("~")[0]) < 0 || stamp.substring(11).compareTo(range.split("~")[1]) > 0) {
				return BackendStub.result("1", "不在巡更时间内");
			}
			if (punch(patrol, call.param("serviceId"), call.param("punchCardId"), range, stamp.substring(0, 10)) != null) {
				return BackendStub.result("1", "已打过卡");
			}
			JsonObject punch = new JsonObject();
			punch.addProperty("serviceId", call.param("serviceId"));
			punch.addProperty("punchCardId", call.param("punchCardId"));
			punch.addProperty("timeRange", range);
			punch.addProperty("punchCardTime", stamp);
			patrol.getAsJsonArray("punches").add(punch);
			return BackendStub.result("0", "打卡成功");
		});
	}

	private static long now(JsonObject patrol) {
		return patrol.has("now") ? patrol.get("now").getAsLong() : System.currentTimeMillis();
	}

	/** The patrol order (0040) whose key has the value, or null. */
	private static JsonObject order(BackendStub stub, String key, String value) {
		for (JsonElement e : stub.state().getAsJsonArray("orders")) {
			JsonObject order = e.getAsJsonObject();
			if (order.get(key).getAsString().equals(value) && "0040".equals(order.get("serviceCode").getAsString())) {
				return order;
			}
		}
		return null;
	}

	private static JsonObject point(JsonObject patrol, String punchCardId) {
		for (JsonElement e : patrol.getAsJsonArray("points")) {
			if (e.getAsJsonObject().get("punchCardId").getAsString().equals(punchCardId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The punch of the order at the point in the range on the day ("yyyy-MM-dd"), or null. */
	private static JsonObject punch(JsonObject patrol, String serviceId, String punchCardId, String range, String day) {
		for (JsonElement e : patrol.getAsJsonArray("punches")) {
			JsonObject punch = e.getAsJsonObject();
			if (punch.get("serviceId").getAsString().equals(serviceId) && punch.get("punchCardId").getAsString().equals(punchCardId)
					&& punch.get("timeRange").getAsString().equals(range) && punch.get("punchCardTime").getAsString().startsWith(day)) {
				return punch;
			}
		}
		return null;
	}

	private static JsonObject withData(JsonObject data) {
		JsonObject answer = BackendStub.result("0", null);
		answer.add("data", data);
		return answer;
	}
}
