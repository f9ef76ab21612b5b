package com.syralio.ling.cloudproperty.stub;

/** The backend stand-in's paths for: details, confirm, deal, dealInfo, estimate, department, personnel, distribute. */
final class OrderDetailRoutes {

	static void register(BackendStub stub) {
	}
}
