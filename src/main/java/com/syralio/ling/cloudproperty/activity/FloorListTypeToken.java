package com.syralio.ling.cloudproperty.activity;

import com.google.gson.reflect.TypeToken;
import com.syralio.ling.cloudproperty.vo.FloorVo;

import java.util.List;

/**
 * The type of the building list that SelectFloorActivity reads.
 */
class FloorListTypeToken extends TypeToken<List<FloorVo>> {
}
