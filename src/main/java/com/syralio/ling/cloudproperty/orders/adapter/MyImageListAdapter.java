/*
 * Shows square pictures, one per string in the list, loading each into its row's ImageView through
 * Picasso. The constructor sizes the tiles once from the screen width. getView then applies that
 * same LayoutParams object to every image, so all tiles share one size.
 */
package com.syralio.ling.cloudproperty.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.syralio.ling.cloudproperty.R;

import java.util.List;

public class MyImageListAdapter extends BaseAdapter{
	
	List<String> list;
	
	private LayoutInflater inflater;

	Context mContext;
	
	LinearLayout.LayoutParams para;
	
	public MyImageListAdapter(Context context,List<String> list,int screen_width) {
		this.list=list;
		inflater = LayoutInflater.from(context);
		mContext = context;
		// Takes 118 dp off the screen width and splits the rest three ways; for example, 1080 px
		// at density 2.0 gives (1080 - 236) / 3 = 281 px per side.
		int ic_width = (screen_width - Dp2Px(mContext, 118))/3;
		para = new LinearLayout.LayoutParams(ic_width, ic_width);
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.item_squareimg, null);
			mViewHolder.ll = (LinearLayout) convertView
					.findViewById(R.id.layout);
			mViewHolder.img_pic = (ImageView) convertView
					.findViewById(R.id.img_pic);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Also applied to reused rows, so every tile keeps the square size.
		mViewHolder.img_pic.setLayoutParams(para);
		Picasso.with(mContext)
		.load(list.get(position))
		.into(mViewHolder.img_pic);
		return convertView;
	}
	public int Dp2Px(Context mContext, int dp) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// The cast truncates, so 3 dp at density 1.5 gives 4 px, not 5.
		return (int) (dp * scale + 0.0f);
	}

	class ViewHolder {
		LinearLayout ll;
		ImageView img_pic;
	}
}
