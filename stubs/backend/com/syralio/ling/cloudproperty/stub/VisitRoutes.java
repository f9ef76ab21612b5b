package com.syralio.ling.cloudproperty.stub;

/** The backend stand-in's paths for: visitor passes. */
final class VisitRoutes {

	static void register(BackendStub stub) {
	}
}
