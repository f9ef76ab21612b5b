/*
 * Holds one white card's number, status, room number and validity window as plain strings, with a
 * getter and setter for each; no value is parsed or checked.
 */
package com.syralio.ling.cloudproperty.vo;

public class CardModel {

    // 白卡卡号
    private String whiteCardID;

    // 白卡状态
    private String whiteCardStatus;

    // 所在房间号
    private String roomNumber;

    // 有效期的开始时间
    private String serviceDate;

    // 有效期的结束时间
    private String expiryDate;

    /**
     * Both dates are kept as raw strings, so comparing or validating the start and end of the
     * validity period is left to the caller.
     */
    public String getExpiryDate() {
        return expiryDate;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public String getWhiteCardID() {
        return whiteCardID;
    }

    public String getWhiteCardStatus() {
        return whiteCardStatus;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public void setWhiteCardID(String whiteCardID) {
        this.whiteCardID = whiteCardID;
    }

    public void setWhiteCardStatus(String whiteCardStatus) {
        this.whiteCardStatus = whiteCardStatus;
    }

}
