/*
 * Same shape as RequestCardModel without the SIP number, but generic over the entry type T that
 * addData collects in data before the object is encrypted through BaseRequestModel.
 */
package com.syralio.ling.cloudproperty.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下门禁组设备请求
 */
public class RequestFloorVo<T> extends BaseRequestModel {

    // 平台分配的社区ID
    private String smallCommunityCode;

    // 登录时间
    private String logintime;

    // 同一门禁组信息
    private List<T> data;

    public RequestFloorVo(String smallCommunityCode, String logintime) {
        this.smallCommunityCode = smallCommunityCode;
        this.logintime = logintime;
        data = new ArrayList<T>();
    }

    public void addData(T vo) {
        // If setData was given null the add is skipped silently, so the entry is lost without any
        // error.
        if (data != null) {
            data.add(vo);
        }
    }

    public List<T> getData() {
        return data;
    }

    public String getLogintime() {
        return logintime;
    }

    public String getSmallCommunityCode() {
        return smallCommunityCode;
    }

    /**
     * Stores the list itself, so later addData calls modify the caller's list.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public void setSmallCommunityCode(String smallCommunityCode) {
        this.smallCommunityCode = smallCommunityCode;
    }
}
