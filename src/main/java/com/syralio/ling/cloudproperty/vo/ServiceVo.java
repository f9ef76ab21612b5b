/*
 * Read-only holder for a service's code and name. Being Serializable lets it travel as an Intent
 * extra.
 */
package com.syralio.ling.cloudproperty.vo;

import java.io.Serializable;

/**
 * 服务类型
 */
public class ServiceVo implements Serializable {

    /**
     * A fixed version id used for serialization.
     */
    private static final long serialVersionUID = 1L;

    // 服务编码
    private String serviceCode;

    // 服务名称
    private String serviceName;

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

}
