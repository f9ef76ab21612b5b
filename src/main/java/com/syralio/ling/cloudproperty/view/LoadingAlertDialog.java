/*
 * Dialog that shows layout_loading with no title, a transparent window background and no dimming
 * behind it. Only the one-argument constructor sets this up; the theme constructor just applies
 * the theme.
 */
package com.syralio.ling.cloudproperty.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.syralio.ling.cloudproperty.R;

public class LoadingAlertDialog extends Dialog {

    public LoadingAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadingAlertDialog(Context context) {
        super(context);
        // requestFeature has to come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_loading);
        Window mWindow = getWindow();
        mWindow.setBackgroundDrawableResource(R.color.transparent);
        mWindow.getAttributes().dimAmount = 0f;
    }

}
