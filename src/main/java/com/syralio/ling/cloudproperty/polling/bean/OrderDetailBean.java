/*
 * Holds one order detail as plain mutable properties: twelve strings and two lists of strings.
 * Each has a getter and setter that only read or write its field. There is no constructor logic,
 * validation or conversion. Every field stays null until its setter runs, so callers must check
 * for null before use.
 */
package com.syralio.ling.cloudproperty.polling.bean;

import java.util.List;

public class OrderDetailBean {

    private String userDistribute;
    private String serviceName;
    /**
     * Times are kept as strings, so comparing or calculating with them requires the caller to
     * parse them.
     */
    private String receiveTime;
    private String formCode;
    private String serviceStatus;
    private String organizationName;
    private String serviceManName;
    private String sendTime;
    private String userId;
    /**
     * A string rather than a boolean, so readers must compare text to decide its meaning.
     */
    private String isOrders;
    private String keepWatchLineName;
    private String keepWatchCycle;
    /**
     * Both lists are stored and returned by reference, so edits made through a getter's result
     * change the bean's own list.
     */
    private List<String> punchCardPosition;
    private List<String> punchTime;

    public String getUserDistribute() {
        return userDistribute;
    }

    public void setUserDistribute(String userDistribute) {
        this.userDistribute = userDistribute;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getServiceManName() {
        return serviceManName;
    }

    public void setServiceManName(String serviceManName) {
        this.serviceManName = serviceManName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsOrders() {
        return isOrders;
    }

    public void setIsOrders(String isOrders) {
        this.isOrders = isOrders;
    }

    public String getKeepWatchLineName() {
        return keepWatchLineName;
    }

    public void setKeepWatchLineName(String keepWatchLineName) {
        this.keepWatchLineName = keepWatchLineName;
    }

    public String getKeepWatchCycle() {
        return keepWatchCycle;
    }

    public void setKeepWatchCycle(String keepWatchCycle) {
        this.keepWatchCycle = keepWatchCycle;
    }

    public List<String> getPunchCardPosition() {
        return punchCardPosition;
    }

    /**
     * Stores the caller's list itself with no copy; passing null leaves the field null.
     */
    public void setPunchCardPosition(List<String> punchCardPosition) {
        this.punchCardPosition = punchCardPosition;
    }

    public List<String> getPunchTime() {
        return punchTime;
    }

    /**
     * Same reference semantics as setPunchCardPosition; nothing here ties the lengths of the two
     * lists together.
     */
    public void setPunchTime(List<String> punchTime) {
        this.punchTime = punchTime;
    }
}
