/*
 * Builds one card request: the constructor fixes community code, SIP number and login time and
 * starts an empty data list that addNewCard fills with NewCardModel entries, after which
 * BaseRequestModel.addEncryption serializes and encrypts the whole object.
 */
package com.syralio.ling.cloudproperty.vo;

import java.util.ArrayList;
import java.util.List;

public class RequestCardModel extends BaseRequestModel {

    // 平台分配的社区ID
    private String smallCommunityCode;

    // 手机SIP号码
    private String sipnumber;

    // 登录时间
    private String logintime;

    // 同一门禁组信息
    private List<NewCardModel> data;

    public RequestCardModel(String smallCommunityCode, String sipnumber,
                            String logintime) {
        this.smallCommunityCode = smallCommunityCode;
        this.sipnumber = sipnumber;
        this.logintime = logintime;
        // Starting with an empty list lets addNewCard be called right after construction.
        data = new ArrayList<NewCardModel>();
    }

    public void addNewCard(NewCardModel card) {
        this.data.add(card);
    }

    /**
     * Returns the live list, and setData stores the given list as it is, so changes made through
     * either side show in the request.
     */
    public List<NewCardModel> getData() {
        return data;
    }

    public String getLogintime() {
        return logintime;
    }

    public String getSipnumber() {
        return sipnumber;
    }

    public String getSmallCommunityCode() {
        return smallCommunityCode;
    }

    public void setData(List<NewCardModel> data) {
        this.data = data;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public void setSipnumber(String sipnumber) {
        this.sipnumber = sipnumber;
    }

    public void setSmallCommunityCode(String smallCommunityCode) {
        this.smallCommunityCode = smallCommunityCode;
    }

}
