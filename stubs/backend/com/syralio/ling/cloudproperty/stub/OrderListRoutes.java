package com.syralio.ling.cloudproperty.stub;

/** The backend stand-in's paths for: propertyOrderList, searchPropertyOrderList. */
final class OrderListRoutes {

	static void register(BackendStub stub) {
	}
}
