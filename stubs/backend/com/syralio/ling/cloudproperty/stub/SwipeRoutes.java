package com.syralio.ling.cloudproperty.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The backend stand-in's paths for: checkinRecord.php. */
final class SwipeRoutes {

	static final int PAGE_SIZE = 10;
	private static final String[] FILTERS = { "card_uid", "sip_number", "room_code" };

	static void register(final BackendStub stub) {
		// The area's door-card swipes, newest first, ten a page; card, building, room and an
		// open_time range (yyyyMMddHHmmss, both ends included) narrow them.
		stub.route("/checkinRecord.php?cmd=getcheckinlist", new BackendStub.Route() {
			@Override
			public JsonObject answer(BackendStub.Call call) {
				String start = call.query.get("start_time");
				String end = call.query.get("end_time");
				List<JsonObject> hits = new ArrayList<JsonObject>();
				for (JsonElement e : stub.state().getAsJsonArray("swipeRecords")) {
					JsonObject record = e.getAsJsonObject();
					boolean hit = record.get("area_number").getAsString().equals(call.query.get("area_number"));
					for (String key : FILTERS) {
						String wanted = call.query.get(key);
						hit &= wanted == null || wanted.equals(record.get(key).getAsString());
					}
					String time = record.get("open_time").getAsString();
					hit &= start == null || end == null || (time.compareTo(start) >= 0 && time.compareTo(end) <= 0);
					if (hit) {
						hits.add(record);
					}
				}
				hits.sort((a, b) -> b.get("open_time").getAsString().compareTo(a.get("open_time").getAsString()));
				int pages = (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE;
				int curpage = Integer.parseInt(call.query.getOrDefault("curpage", "1"));
				JsonObject data = new JsonObject();
				data.addProperty("page", pages);
				data.addProperty("sumrecord", hits.size());
				JsonObject answer;
				if (curpage < 1 || curpage > pages) {
					answer = BackendStub.result("1", null);
					answer.addProperty("reson", hits.isEmpty() ? "没有刷卡记录" : "没有更多记录");
				} else {
					JsonArray list = new JsonArray();
					for (JsonObject record : hits.subList((curpage - 1) * PAGE_SIZE, Math.min(curpage * PAGE_SIZE, hits.size()))) {
						JsonObject shown = record.deepCopy();
						String picture = shown.get("picture_record").getAsString();
						if (picture.startsWith("/")) {
							// Photos are kept as paths on this server.
							shown.addProperty("picture_record", System.getProperty("cloudproperty.baseUrl2") + picture);
						}
						list.add(shown);
					}
					data.add("list", list);
					answer = BackendStub.result("0", null);
				}
				answer.add("data", data);
				return answer;
			}
		});
	}
}
