/*
 * Carries one card's number, status, service and expiry dates and room number as strings.
 * Extending BaseRequestModel lets it be serialized and encrypted through addEncryption, and
 * RequestCardModel collects these in its data list.
 */
package com.syralio.ling.cloudproperty.vo;

public class NewCardModel extends BaseRequestModel {

    private String whitecard;

    // 状态
    private String status;

    // 业务时间
    private String serviceDate;

    // 到期时间
    private String expirydate;

    // 房间号
    private String roomNumber;

    /**
     * Accessor names follow the field spellings, such as getExpirydate and getWhitecard, unlike
     * CardModel's getExpiryDate.
     */
    public String getExpirydate() {
        return expirydate;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public String getStatus() {
        return status;
    }

    public String getWhitecard() {
        return whitecard;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWhitecard(String whitecard) {
        this.whitecard = whitecard;
    }

}
