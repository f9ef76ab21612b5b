package com.syralio.ling.cloudproperty.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's paths for: visitor passes (type "0", visitorPass) and goods passes
 * (type "1", VisitorPermitThrough), seeded in "visits". A list holds the passes of the user's
 * small community, ten a page; a detail is the pass with both its id and infoId.
 */
final class VisitRoutes {

	private static final String BASE = "/mobileInterface/visitor/";
	private static final int PAGE_SIZE = 10;

	static void register(final BackendStub stub) {
		String[] kinds = {"visitorPass", "VisitorPermitThrough"};
		for (int i = 0; i < kinds.length; i++) {
			final String type = String.valueOf(i);
			stub.route(BASE + kinds[i] + "/list", call -> list(stub, type, call));
			stub.route(BASE + kinds[i] + "/listDetails", call -> detail(stub, type, call));
		}
	}

	private static JsonObject list(BackendStub stub, String type, BackendStub.Call call) {
		String community = null;
		for (JsonElement e : stub.state().getAsJsonArray("users")) {
			if (e.getAsJsonObject().get("userId").getAsString().equals(call.param("userId"))) {
				community = e.getAsJsonObject().get("smallCommunityCode").getAsString();
			}
		}
		if (community == null) {
			return BackendStub.result("1", "用户不存在");
		}
		JsonArray rows = new JsonArray();
		for (JsonElement e : stub.state().getAsJsonArray("visits")) {
			JsonObject pass = e.getAsJsonObject();
			if (type.equals(pass.get("type").getAsString()) && community.equals(pass.get("smallCommunityCode").getAsString())) {
				JsonObject row = new JsonObject();
				for (String key : new String[] {"id", "infoId", "visitorName", "createTime"}) {
					row.add(key, pass.get(key));
				}
				rows.add(row);
			}
		}
		int page = call.param("pageIndex") == null ? 1 : Integer.parseInt(call.param("pageIndex"));
		JsonArray shown = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
			shown.add(rows.get(i));
		}
		JsonObject answer = BackendStub.result("0", null);
		answer.add("list", shown);
		answer.addProperty("totalPages", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		return answer;
	}

	private static JsonObject detail(BackendStub stub, String type, BackendStub.Call call) {
		for (JsonElement e : stub.state().getAsJsonArray("visits")) {
			JsonObject pass = e.getAsJsonObject();
			if (type.equals(pass.get("type").getAsString()) && pass.get("id").getAsString().equals(call.param("id"))
					&& pass.get("infoId").getAsString().equals(call.param("infoId"))) {
				JsonObject data = pass.deepCopy();
				data.remove("type");
				data.remove("smallCommunityCode");
				JsonObject answer = BackendStub.result("0", null);
				answer.add("data", data);
				return answer;
			}
		}
		return BackendStub.result("1", "记录不存在");
	}
}
