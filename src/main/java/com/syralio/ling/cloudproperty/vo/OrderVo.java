/*
 * Holds one work order's codes, ids, picture path, receive time, owner name and statuses as
 * strings, with a getter and setter for each. It implements Serializable, so an instance can be
 * written whole, for example into an Intent extra or a Bundle.
 */
package com.syralio.ling.cloudproperty.vo;

import java.io.Serializable;

/**
 * 工单
 */
public class OrderVo implements Serializable {

    /**
     * Keeping it at 1 lets data serialized before a field change still be read, with new fields
     * left null; raising it makes such data fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * accepectStatus has no comment; like serviceStatus it is a plain string with no allowed
     * values checked here.
     */
    private String accepectStatus;

    // 工单编码
    private String formCode;

    // 工单Id
    private String orderId;

    // 图片
    private String picturePath;

    // 发起时间
    private String receiveTime;

    // 房屋编码
    private String serviceCode;

    // 处理人Id
    private String serviceManId;

    // 业主名称
    private String serviceName;

    // 处理状态
    private String serviceStatus;

    public String getAccepectStatus() {
        return accepectStatus;
    }

    public String getFormCode() {
        return formCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPicturePath() {
        return picturePath;
    }

    /**
     * receiveTime is kept as text and never parsed, so its format and time zone are whatever the
     * source supplied.
     */
    public String getReceiveTime() {
        return receiveTime;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceManId() {
        return serviceManId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setAccepectStatus(String accepectStatus) {
        this.accepectStatus = accepectStatus;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceManId(String serviceManId) {
        this.serviceManId = serviceManId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

}
