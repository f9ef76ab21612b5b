package com.syralio.ling.cloudproperty.stub;

/** The backend stand-in's paths for: checkinRecord.php. */
final class SwipeRoutes {

	static void register(BackendStub stub) {
	}
}
