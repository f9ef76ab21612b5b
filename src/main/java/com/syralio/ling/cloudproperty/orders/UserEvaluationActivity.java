/*
 * Loads and shows, read-only, an owner's evaluation of one order. onCreate reads the "order_id"
 * and "service_code" extras, binds the views and then requests the evaluation. On result "0", the
 * reply's data object supplies two levels that set the rating bars and an opinion text for
 * tx_opinion. For other result values, the reply's message is shown as a toast.
 */
package com.syralio.ling.cloudproperty.orders;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import org.json.JSONObject;

/**
 * 业主评价
 */
public class UserEvaluationActivity extends VolleyBaseActivity {
	private ImageView back;
	private TextView title;
	private RatingBar rating_satisfaction, rating_efficiency;
	private TextView tx_opinion;
	private String order_id,service_Code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userevaluation);
		order_id = getIntent().getStringExtra("order_id");
		service_Code = getIntent().getStringExtra("service_code");
		initView();
		initData();
	}
	private void initData() {
		WizardAPI.requestEstimate(mContext, order_id, service_Code, this);
		
	}
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("业主评价");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		rating_satisfaction=(RatingBar) findViewById(R.id.rating_satisfaction);
		rating_efficiency=(RatingBar) findViewById(R.id.rating_efficiency);
		
		tx_opinion=(TextView) findViewById(R.id.tx_opinion);
		
	}
	@Override
	public void requestSuccess(JSONObject result, int action) {
		super.requestSuccess(result, action);
		try {
			// A reply without "result" changes nothing on screen.
			if (result.has("result")) {
				if (result.getString("result").equals("0")) {
					
					// "data" is parsed from its string form. If it is missing, optString gives ""
					// and the constructor throws, which the catch below absorbs.
					JSONObject jsonobj = new JSONObject(result.optString("data")) ;
					String backOpinion = jsonobj.optString("backOpinion");
					String intimeLevel = jsonobj.optString("intimeLevel");
					String satisfyLevel= jsonobj.optString("satisfyLevel");
					
					// The rating is 6 minus the level, so level 1 shows 5 stars and level 5 shows
					// 1. shortValue drops the fraction: "2.7" becomes 2, which shows 4. An empty
					// level string throws, leaving later fields unset.
					rating_efficiency.setRating(6-Float.valueOf(intimeLevel).shortValue());
					rating_satisfaction.setRating(6-Float.valueOf(satisfyLevel).shortValue());
					
					tx_opinion.setText(backOpinion);
					
				}else if(result.equals("1")){
					ToastUtils.showToast(this, result.getString("message"));
					
				}else
					ToastUtils.showToast(this, result.getString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
			
	}
}
