package com.syralio.ling.cloudproperty.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The backend stand-in's paths for: login and the service types. */
final class AccountRoutes {

	static void register(final BackendStub stub) {
		stub.route("/mobileInterface/aclUser/login", new BackendStub.Route() {
			@Override
			public JsonObject answer(BackendStub.Call call) {
				for (JsonElement e : stub.state().getAsJsonArray("users")) {
					JsonObject user = e.getAsJsonObject();
					if (user.get("userAccount").getAsString().equals(call.param("userAccount"))) {
						if (!user.get("password").getAsString().equals(call.param("password"))) {
							return BackendStub.result("1", "密码错误");
						}
						JsonObject shown = user.deepCopy();
						shown.remove("password");
						JsonObject answer = BackendStub.result("0", "登录成功");
						answer.add("list", shown);
						return answer;
					}
				}
				return BackendStub.result("1", "用户不存在");
			}
		});
		stub.route("/mobileInterface/serviceType/propertyList", new BackendStub.Route() {
			@Override
			public JsonObject answer(BackendStub.Call call) {
				JsonObject answer = BackendStub.result("0", null);
				answer.add("list", stub.state().getAsJsonArray("serviceTypes"));
				return answer;
			}
		});
	}
}
