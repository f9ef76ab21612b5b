/*
 * Holds one handling department, its id and name, as read from the server's JSON; the field names
 * must match the JSON keys.
 */
package com.syralio.ling.cloudproperty.orders.vo;

import java.io.Serializable;

/**
 * 处理部门
 */
public class DepartmentVo implements Serializable {

	private static final long serialVersionUID = 1L;

	// 部门id
	private String organizationId;

	// 部门名称
	private String organizationName;

	public String getOrganizationId() {
		return organizationId;
	}

	public String getOrganizationName() {
		return organizationName;
	}
}
