/*
 * Base for request models that are sent encrypted: addEncryption serializes the subclass object to
 * JSON through JsonUtil, encrypts that text with AesUtil and a constant key, and wraps the result
 * as the single "aesValue" field.
 */
package com.syralio.ling.cloudproperty.vo;

import com.syralio.ling.cloudproperty.crypto.AesUtil;
import com.syralio.ling.cloudproperty.util.JsonUtil;

import org.json.JSONObject;

public class BaseRequestModel {

    public JSONObject addEncryption() {
        JSONObject params = new JSONObject();
        try {
            String info = toJson();
            params.put("aesValue", AesUtil.encrypt(info, "AES_KEY_16_BYTES"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public String toJson() {
        return JsonUtil.toJson(this);
    }
}
