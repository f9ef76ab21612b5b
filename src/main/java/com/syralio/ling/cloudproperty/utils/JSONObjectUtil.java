package com.syralio.ling.cloudproperty.utils;

import org.json.JSONObject;

/** The request body that WizardAPI fills and posts. */
public class JSONObjectUtil extends JSONObject {
}
