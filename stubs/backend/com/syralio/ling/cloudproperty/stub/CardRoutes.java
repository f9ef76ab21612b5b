package com.syralio.ling.cloudproperty.stub;

/** The backend stand-in's paths for: cardmysqltojson.php. */
final class CardRoutes {

	static void register(BackendStub stub) {
	}
}
