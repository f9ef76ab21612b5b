/*
 * Adds the required finish time to the inquiry fields for repair orders; Gson fills it from the
 * JSON key of the same name.
 */
package com.syralio.ling.cloudproperty.orders.vo;

/**
 * 报修工单详情 (service code 0002), the "data" of the detail reply: the inquiry's fields and the
 * required finish time.
 */
public class RepairTypeOrderBean extends ContactTypeOrderBean {

	private static final long serialVersionUID = 1L;

	// 要求完成时间
	private String needFinishedTime;

	public String getNeedFinishedTime() {
		return needFinishedTime;
	}
}
