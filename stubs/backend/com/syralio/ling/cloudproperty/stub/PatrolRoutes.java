package com.syralio.ling.cloudproperty.stub;

/** The backend stand-in's paths for: record, refresh, punchCard (service code 0040). */
final class PatrolRoutes {

	static void register(BackendStub stub) {
	}
}
