/*
 * Adapter for the white card list. It holds one list of CardModel, replaced by setData or grown by
 * addAll for paging, and every row shows the same room code. Each change to the list refreshes the
 * view.
 */
package com.syralio.ling.cloudproperty.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.vo.CardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 白卡列表: one row a card of the saved room, with its number, status and expiry date.
 */
public class CardAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, and setData in the constructor replaces it.
	 */
	private List<CardModel> cards = new ArrayList<CardModel>();
	private String roomCode;

	public CardAdapter(Context context, List<CardModel> cards) {
		this.context = context;
		// A null list becomes an empty one here too.
		setData(cards);
	}

	public void setRoomCode(String roomCode) {
		// No refresh; the room shows on the next bind.
		this.roomCode = roomCode;
	}

	public CardModel getCard(int position) {
		return cards.get(position);
	}

	public void clear() {
		// Clears the list held, which is the same list passed to setData, not a copy.
		cards.clear();
		notifyDataSetChanged();
	}

	public void addAll(List<CardModel> more) {
		// A null page adds nothing but still refreshes.
		if (more != null) {
			cards.addAll(more);
		}
		notifyDataSetChanged();
	}

	public void setData(List<CardModel> cards) {
		this.cards = cards == null ? new ArrayList<CardModel>() : cards;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_card, parent, false);
		}
		// The room column is the adapter's roomCode, the same for every row.
		CardModel card = cards.get(position);
		((TextView) convertView.findViewById(R.id.tv_card_id)).setText(card.getWhiteCardID());
		((TextView) convertView.findViewById(R.id.tv_card_room)).setText(roomCode);
		((TextView) convertView.findViewById(R.id.tv_card_status)).setText(card.getWhiteCardStatus());
		((TextView) convertView.findViewById(R.id.tv_card_expiry)).setText(card.getExpiryDate());
		return convertView;
	}
}
