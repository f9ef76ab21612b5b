/*
 * Base activity that other screens extend to share setup. onCreate locks portrait, hides the soft
 * keyboard, records the activity in a static list, hands it to AppUtil and builds the image
 * display options. Network requests go through addRequest, which tags each one with the activity
 * so that onStop can cancel all of them through RequestManager. onStop also clears the image
 * loader's memory cache, and onDestroy drops the activity from the list again.
 */
package com.syralio.ling.cloudproperty.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.util.AppUtil;
import com.syralio.ling.cloudproperty.volley.RequestManager;

import java.util.ArrayList;
import java.util.List;

public abstract class CloudPropertyBaseActivity extends FragmentActivity {
    protected Dialog dialog;
    public static List<Activity> activities;
    protected DisplayImageOptions displayOptions;
    public ImageLoader imageLoader;

    public Context context;

    /**
     * Builds a new VolleyErrorListener bound to this activity on each call, so no listener is
     * shared between requests.
     */
    protected ErrorListener createErrorListener() {
        return new VolleyErrorListener(this);
    }

    protected void addRequest(Request<?> request){
        // Each request gets a 10,000 ms timeout and 0 retries, so a failure goes straight to the
        // error listener. The backoff multiplier has no effect with no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The activity is the tag, so the cancelAll(this) call in onStop drops every request from
        // this activity that is still pending.
        RequestManager.addRequest(request, this);
    }

    /**
     * Does nothing when no dialog has been set or it is not showing, so it can be called whether
     * or not a dialog was opened.
     */
    public void dismissDialog(){
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//表示Activity主窗口与软键盘总是被隐藏，除非开始就可见。
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        if (imageLoader==null) {
            // ImageLoader is a singleton, so every activity holds the same instance and the same
            // memory cache.
            imageLoader = ImageLoader.getInstance();
        }
        // Static list shared by every subclass, created on first use; each created activity is
        // appended, and removed again when it is destroyed.
        if (activities == null){
            activities = new ArrayList<>();
        }
        activities.add(this);
        // Called again in onResume, so AppUtil is given whichever activity came to the foreground
        // last, not only the one created last.
        AppUtil.updateContext(context);
        // Every image shows the logo while loading, for an empty URI and on failure. RGB_565
        // stores 2 bytes per pixel instead of the 4 used by ARGB_8888, and each loaded image fades
        // in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtil.updateContext(context);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending requests tagged with this activity are cancelled once it is hidden, so Volley
        // does not deliver their responses afterwards.
        RequestManager.cancelAll(this);
        imageLoader.clearMemoryCache();
    }
}
