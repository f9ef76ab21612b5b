/*
 * Serializable pair of an owner's id and name, describing another person of the same household;
 * both are plain strings with a getter and setter each.
 */
package com.syralio.ling.cloudproperty.vo;

import java.io.Serializable;

/**
 * 同户其它人
 */
public class PsersonVo implements Serializable {

    /**
     * Kept at 1 so serialized instances stay readable while the two fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    // 业主id
    private String serviceUserId;

    // 业主姓名
    private String serviceUserName;

    public String getServiceUserId() {
        return serviceUserId;
    }

    public String getServiceUserName() {
        return serviceUserName;
    }

    public void setServiceUserId(String serviceUserId) {
        this.serviceUserId = serviceUserId;
    }

    public void setServiceUserName(String serviceUserName) {
        this.serviceUserName = serviceUserName;
    }

}
