package com.syralio.ling.cloudproperty.orders.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 报修工单详情 (service code 0002), the "data" of the detail reply.
 */
public class RepairTypeOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// 是否可派单, "1" 可派单
	private String userDistribute;
	// 报修描述
	private String serviceContent;
	// 提交时间
	private String receiveTime;
	// 服务人员id
	private String userId;
	// 报修人
	private String contactName;
	// 联系方式
	private String contactPhone;
	// 联系地址
	private String roomName;
	// 图片地址
	private List<String> pictures;
	// 要求完成时间
	private String needFinishedTime;
	// 处理部门
	private String organizationName;
	// 处理人
	private String serviceManName;
	// 计划完成时间
	private String planFinishedTime;

	public String getUserDistribute() {
		return userDistribute;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public String getUserId() {
		return userId;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getRoomName() {
		return roomName;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public String getNeedFinishedTime() {
		return needFinishedTime;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public String getServiceManName() {
		return serviceManName;
	}

	public String getPlanFinishedTime() {
		return planFinishedTime;
	}
}
