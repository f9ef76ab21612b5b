package com.syralio.ling.cloudproperty.orders.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.activity.AddCardActivity;
import com.syralio.ling.cloudproperty.activity.SelectFloorActivity;
import com.syralio.ling.cloudproperty.orders.adapter.CardAdapter;
import com.syralio.ling.cloudproperty.util.LogUtil;
import com.syralio.ling.cloudproperty.volley.ApiClient;
import com.syralio.ling.cloudproperty.volley.ResponseListener;
import com.syralio.ling.cloudproperty.vo.CardModel;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardManagerFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,ResponseListener<JSONObject> {

	/**
	 * getInstance creates this single shared fragment on first use and returns the same one
	 * afterwards.
	 */
	private static CardManagerFragment instance;
	private PullToRefreshListView listView;
	private TextView emptyView;
	private CardAdapter adapter;
	private Dialog optionDialog;
	private RelativeLayout loadingLayout;

	int page = 1;
	private String roomCode = null;
	EditText searchEditText;
	private ImageButton searchButton;

	private String pendingCardId = null;
	private int selectedPosition;
	SharedPreferences preferences;
	
	public static CardManagerFragment getInstance() {
		if (null == instance) {
			instance = new CardManagerFragment();
		}
		return instance;
	}
	
	/**
	 * Called with a card id from outside the fragment. loadingLayout is only set in onViewCreated,
	 * so null here means the view does not exist yet. In that case the id is stored and later
	 * shown in the search box, and onResume then searches with it.
	 */
	public void onCardRead(String cardId){
		LogUtil.info("read cardId is "+ cardId);
		if(loadingLayout == null){
			pendingCardId = cardId;
		}else{
			loadingLayout.setVisibility(View.VISIBLE);
			// A null id still triggers a reload, using a null card filter and keeping the existing
			// search text.
			if(cardId != null){
				searchEditText.setText(cardId);
			}
			page = 1;
			loadCards(1, cardId);
		}
	}
	
	
	/**
	 * The room filter is whatever onResume last read from preferences. The result comes back to
	 * onSuccess or onError with ApiClient.CODE_CARDLIST.
	 */
	public void loadCards(int pageIndex, String cardId){
		ApiClient.queryCards(getActivity(), LoadInfoVo.getInstance().getSmallCommunityCode()
				, roomCode, pageIndex+"", cardId, this);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Preferences must be ready before onResume, which reads roomCode from them.
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		listView = (PullToRefreshListView) view
				.findViewById(R.id.pull_listview);
		emptyView = (TextView) view.findViewById(R.id.tv_empty);
		adapter = new CardAdapter(getActivity(), null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_loading);
		
		searchEditText = (EditText) view.findViewById(R.id.et_search_card);
		// Restores a card id that arrived through onCardRead before the view was created.
		if(!TextUtils.isEmpty(pendingCardId)){
			searchEditText.setText(pendingCardId);
		}
		searchButton = (ImageButton) view.findViewById(R.id.ibtn_search_card);
		searchButton.setOnClickListener(this);
		// One option dialog is built here and reused for every item tap. Its delete, add, update
		// and cancel entries all route to onClick.
		optionDialog = new Dialog(getActivity());
		optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		optionDialog.setContentView(R.layout.dialog_card_opt);
		TextView delTextView = (TextView) optionDialog
				.findViewById(R.id.tv_dia_del);
		TextView addTextView = (TextView) optionDialog
				.findViewById(R.id.tv_dia_add);
		TextView setTextView = (TextView) optionDialog
				.findViewById(R.id.tv_dia_set);
		Button cancelButton = (Button) optionDialog
				.findViewById(R.id.btn_dia_cancel);

		delTextView.setOnClickListener(this);
		addTextView.setOnClickListener(this);
		setTextView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		listView.setOnRefreshListener(new CardRefreshListener(this));

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_card_manager, null);
	}



	@Override
	public void onResume() {
		super.onResume();
		// Without a saved room nothing is loaded, and the floor picker is opened instead. Each
		// return to this fragment repeats the check.
		roomCode = preferences.getString("roomCode", "");
		if (TextUtils.isEmpty(roomCode)) {
			startActivity(new Intent(getActivity(), SelectFloorActivity.class));
		}  else{
			LogUtil.debug("roomCode is "+ roomCode);
			adapter.setRoomCode(roomCode);
			page =1;
			// Every resume reloads from page 1 with the current search text, so a pending or typed
			// card id stays applied.
			loadCards(1, searchEditText.getText().toString());
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		searchEditText.clearFocus();
		LogUtil.debug("-------------onPause");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_search_card:
			LogUtil.debug("ibtn_search_card");
			loadingLayout.setVisibility(View.VISIBLE);
			page = 1;
			loadCards(1
					, searchEditText.getText().toString());
			break;
		case R.id.tv_dia_del:
			// selectedPosition - 1 turns the list row into the adapter index. For example, tapping
			// row 3 acts on card 2. When the delete call succeeds, onSuccess reloads page 1.
			ApiClient.deleteCard(getActivity(), LoadInfoVo
					.getInstance().getSmallCommunityCode(), roomCode, adapter.getCard(
					selectedPosition - 1).getWhiteCardID(),this);
			optionDialog.dismiss();
			break;
		case R.id.tv_dia_add:
			startActivity(new Intent(getActivity(), AddCardActivity.class));
			optionDialog.dismiss();
			break;
		case R.id.tv_dia_set:
			Intent intent = new Intent(getActivity(), AddCardActivity.class);
			intent.putExtra("action", "UPDATE"); // 更新白卡
			intent.putExtra("str_whitecard", adapter.getCard(
					selectedPosition - 1).getWhiteCardID());
			intent.putExtra("roomCode", adapter.getCard(
					selectedPosition - 1).getRoomNumber());
			// The update screen receives the card id, room number, status and expiry date of the
			// tapped card.
			intent.putExtra("status", adapter.getCard(
					selectedPosition - 1).getWhiteCardStatus());
			intent.putExtra("ExpiryDate", adapter.getCard(
					selectedPosition - 1).getExpiryDate());
			startActivity(intent);
			optionDialog.dismiss();
			break;
		case R.id.btn_dia_cancel:
			if (null != optionDialog) {
				optionDialog.dismiss();
			}
			break;

		}

	}

	public void openAddCard(){
		startActivity(new Intent(getActivity(), AddCardActivity.class));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// While the dialog is open, a second tap neither changes the selected card nor reopens the
		// dialog.
		if (!optionDialog.isShowing()) {
			selectedPosition = position;
			optionDialog.show();
		}

	}
	
	@Override
	public void onError(VolleyError error, int requestCode) {
		// Both callbacks hide the loading overlay, end any pull gesture and set the list back to
		// pulling in both directions.
		loadingLayout.setVisibility(View.GONE);
		listView.onRefreshComplete();
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Only a failed list request on page 1 replaces the empty view with the network message.
		// Other failures only show the toast.
		if(requestCode == ApiClient.CODE_CARDLIST && page == 1){
			emptyView.setText("网络不给力");
			listView.setEmptyView(emptyView);
		}
		Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onSuccess(JSONObject result, int requestCode) {
		LogUtil.debug("card requestSuccess result " + result);
		loadingLayout.setVisibility(View.GONE);
		listView.onRefreshComplete();
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		switch (requestCode) {
		case ApiClient.CODE_CARDLIST:
			String res = result.optString("result");
			// A result of "0" means success; the cards are read from data.list and converted with
			// Gson to a list of CardModel.
			if (res.equals("0")){
				JSONObject jsonObject = result.optJSONObject("data");
				if (jsonObject != null) {
					JSONArray array = jsonObject.optJSONArray("list");
					List<CardModel> vos = new Gson().fromJson(array.toString(),
							new CardListTypeToken().getType());

					if(vos == null){ // 这里暂时没有处理
						LogUtil.info("get model is null");
					}else{
						LogUtil.info("get model count is "+ vos.size());
					}
					
					LogUtil.info("get currentPage is "+ page);
					if(page == 1){ // 对于第一页来讲，是刷新
						adapter.clear();
					}
					adapter.addAll(vos);
					// The empty message is shown only when page 1 returns no cards. Later pages
					// that return nothing leave the list unchanged.
					if (page == 1 && (vos == null || vos.size() == 0)) {
						emptyView.setText("什么也没有");
						listView.setEmptyView(emptyView);
					}
				}
			}else{ // 没有白卡
				// A non-zero result on page 1 clears the list and shows the server's "reson" text
				// as the empty message.
				if(page == 1){
					adapter.setData(null);
					emptyView.setText(result.optString("reson"));
					listView.setEmptyView(emptyView);
				}
			}
			break;
		case ApiClient.CODE_DELCARD:
			// A deleted card reloads page 1 of the room's cards with an empty card filter.
			page = 1;
			ApiClient.queryCards(getActivity(),LoadInfoVo.getInstance().getSmallCommunityCode()
					, roomCode, page+"", "" ,this);
			break;
		default:
			break;
		}

	}
	
	

}
