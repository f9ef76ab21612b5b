package com.syralio.ling.cloudproperty.orders.fragment;

import com.google.gson.reflect.TypeToken;
import com.syralio.ling.cloudproperty.vo.CardModel;

import java.util.List;

/**
 * The type of the card list that CardManagerFragment reads.
 */
class CardListTypeToken extends TypeToken<List<CardModel>> {
}
