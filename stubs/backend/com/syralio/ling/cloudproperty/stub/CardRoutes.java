package com.syralio.ling.cloudproperty.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend stand-in's paths for: cardmysqltojson.php (buildings and white cards). The bodies
 * arrive as {"aesValue": AES(ECB, PKCS5) of the request model, Base64}, with the app's key. Answers:
 * result "0" (lists under data.list), or result "1" with the reason in "reson".
 */
final class CardRoutes {

	private static final String KEY = "AES_KEY_16_BYTES";
	private static final int PAGE_SIZE = 10;

	static void register(final BackendStub stub) {
		stub.route("/cardmysqltojson.php?cmd=getbuilding", new BackendStub.Route() {
			@Override
			public JsonObject answer(BackendStub.Call call) throws Exception {
				JsonObject request = decrypt(call);
				JsonArray list = new JsonArray();
				for (JsonElement e : stub.state().getAsJsonArray("buildings")) {
					if (inCommunity(e, request)) {
						JsonObject shown = new JsonObject();
						shown.add("roomCode", e.getAsJsonObject().get("roomCode"));
						shown.add("name", e.getAsJsonObject().get("name"));
						list.add(shown);
					}
				}
				return listAnswer(list);
			}
		});
		stub.route("/cardmysqltojson.php?cmd=delbuilding", new BackendStub.Route() {
			@Override
			public JsonObject answer(BackendStub.Call call) throws Exception {
				JsonObject request = decrypt(call);
				int removed = 0;
				for (JsonElement wanted : request.getAsJsonArray("data")) {
					JsonElement found = building(stub, request, text(wanted, "roomCode"));
					if (found != null) {
						stub.state().getAsJsonArray("buildings").remove(found);
						removed++;
					}
				}
				return removed == 0 ? failure("楼栋不存在") : success("删除成功");
			}
		});
		stub.route("/cardmysqltojson.php?cmd=addbuilding", new BackendStub.Route() {
			@Override
			public JsonObject answer(BackendStub.Call call) throws Exception {
				JsonObject request = decrypt(call);
				JsonArray data = request.getAsJsonArray("data");
				for (JsonElement wanted : data) {
					if (text(wanted, "roomCode").isEmpty() || text(wanted, "name").isEmpty()) {
						return failure("楼栋号和名称不能为空");
					}
				}
				for (JsonElement wanted : data) {
					JsonElement found = building(stub, request, text(wanted, "roomCode"));
					if (found == null) {
						JsonObject added = new JsonObject();
						added.addProperty("smallCommunityCode", text(request, "smallCommunityCode"));
						added.addProperty("roomCode", text(wanted, "roomCode"));
						stub.state().getAsJsonArray("buildings").add(added);
						found = added;
					}
					found.getAsJsonObject().addProperty("name", text(wanted, "name"));
				}
				return success("保存成功");
			}
		});
		stub.route("/cardmysqltojson.php?cmd=getcardlist", new BackendStub.Route() {
			@Override
			public JsonObject answer(BackendStub.Call call) throws Exception {
				JsonObject request = decrypt(call);
				JsonElement wanted = request.getAsJsonArray("data").get(0);
				String cardId = text(wanted, "whitecard");
				JsonArray matching = new JsonArray();
				for (JsonElement e : stub.state().getAsJsonArray("cards")) {
					if (inCommunity(e, request) && text(e, "roomNumber").equals(text(wanted, "roomNumber"))
							&& text(e, "whiteCardID").contains(cardId)) {
						JsonObject shown = e.getAsJsonObject().deepCopy();
						shown.remove("smallCommunityCode");
						matching.add(shown);
					}
				}
				if (matching.size() == 0) {
					return failure("没有白卡");
				}
				int page = Integer.parseInt(call.query.get("curpage"));
				JsonArray list = new JsonArray();
				for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, matching.size()); i++) {
					list.add(matching.get(i));
				}
				return listAnswer(list);
			}
		});
		stub.route("/cardmysqltojson.php?cmd=setwhitecard", new BackendStub.Route() {
			@Override
			public JsonObject answer(BackendStub.Call call) throws Exception {
				JsonObject request = decrypt(call);
				JsonElement wanted = request.getAsJsonArray("data").get(0);
				if (text(wanted, "whitecard").isEmpty() || text(wanted, "roomNumber").isEmpty()) {
					return failure("卡号和房间号不能为空");
				}
				JsonObject card = card(stub, request, text(wanted, "whitecard"));
				String reason = "修改成功";
				if (card == null) {
					card = new JsonObject();
					card.addProperty("smallCommunityCode", text(request, "smallCommunityCode"));
					card.addProperty("whiteCardID", text(wanted, "whitecard"));
					stub.state().getAsJsonArray("cards").add(card);
					reason = "添加成功";
				}
				card.addProperty("whiteCardStatus", text(wanted, "status"));
				card.addProperty("roomNumber", text(wanted, "roomNumber"));
				card.addProperty("serviceDate", text(wanted, "serviceDate"));
				card.addProperty("expiryDate", text(wanted, "expirydate"));
				return success(reason);
			}
		});
		stub.route("/cardmysqltojson.php?cmd=delwhitecard", new BackendStub.Route() {
			@Override
			public JsonObject answer(BackendStub.Call call) throws Exception {
				JsonObject request = decrypt(call);
				JsonElement wanted = request.getAsJsonArray("data").get(0);
				JsonObject card = card(stub, request, text(wanted, "whitecard"));
				if (card == null || !text(card, "roomNumber").equals(text(wanted, "roomNumber"))) {
					return failure("白卡不存在");
				}
				stub.state().getAsJsonArray("cards").remove(card);
				return success("删除成功");
			}
		});
	}

	/** The request model the app wrapped in "aesValue". */
	static JsonObject decrypt(BackendStub.Call call) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
		byte[] plain = cipher.doFinal(Base64.getDecoder().decode(call.param("aesValue")));
		return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private static JsonElement building(BackendStub stub, JsonObject request, String roomCode) {
		for (JsonElement e : stub.state().getAsJsonArray("buildings")) {
			if (inCommunity(e, request) && text(e, "roomCode").equals(roomCode)) {
				return e;
			}
		}
		return null;
	}

	private static JsonObject card(BackendStub stub, JsonObject request, String cardId) {
		for (JsonElement e : stub.state().getAsJsonArray("cards")) {
			if (inCommunity(e, request) && text(e, "whiteCardID").equals(cardId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean inCommunity(JsonElement e, JsonObject request) {
		return text(e, "smallCommunityCode").equals(text(request, "smallCommunityCode"));
	}

	/** A member as text; "" when absent or null. */
	private static String text(JsonElement e, String name) {
		JsonElement value = e.getAsJsonObject().get(name);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static JsonObject listAnswer(JsonArray list) {
		JsonObject data = new JsonObject();
		data.add("list", list);
		JsonObject answer = success(null);
		answer.add("data", data);
		return answer;
	}

	private static JsonObject success(String reason) {
		JsonObject answer = BackendStub.result("0", null);
		if (reason != null) {
			answer.addProperty("reson", reason);
		}
		return answer;
	}

	private static JsonObject failure(String reason) {
		JsonObject answer = BackendStub.result("1", null);
		answer.addProperty("reson", reason);
		return answer;
	}
}
