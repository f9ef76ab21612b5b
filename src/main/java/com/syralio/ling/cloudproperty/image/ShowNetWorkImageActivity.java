/*
 * Shows the "urls" extra as swipeable pages, one ImageView a picture, loaded through the base
 * activity's imageLoader with its displayOptions. The pager opens on the position of "nowImage" in
 * that array.
 */
package com.syralio.ling.cloudproperty.image;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.activity.CloudPropertyBaseActivity;

import java.util.Arrays;

/**
 * 查看图片: the pictures of the "urls" extra, one a page, starting at the "nowImage" one.
 */
public class ShowNetWorkImageActivity extends CloudPropertyBaseActivity {

	/**
	 * Set in onCreate before the pager asks the adapter for anything; the adapter reads it
	 * directly.
	 */
	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shownetworkimage);
		// The "urls" extra must be present; the adapter's count is its length.
		urls = getIntent().getStringArrayExtra("urls");
		ViewPager vp_image = (ViewPager) findViewById(R.id.vp_image);
		vp_image.setAdapter(new ImagePagerAdapter());
		// indexOf gives -1 when nowImage is not one of the urls.
		vp_image.setCurrentItem(Arrays.asList(urls).indexOf(getIntent().getStringExtra("nowImage")));
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own ImageView, so identity compares them.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh ImageView per page; pages are not reused, and destroyItem removes them.
			ImageView imageView = new ImageView(ShowNetWorkImageActivity.this);
			imageLoader.displayImage(urls[position], imageView, displayOptions);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
