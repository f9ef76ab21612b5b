/*
 * Shows one screen with a back button that finishes the activity and an image that onCreate fills
 * with the bitmap Util.getOpendoorCode2Bm returns for this activity.
 */
package com.syralio.ling.cloudproperty.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.utils.Util;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;

public class OpenCodeActivity extends VolleyBaseActivity {

    private ImageView img_back, iv_code2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opencode);
        img_back = (ImageView) findViewById(R.id.back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_code2 = (ImageView) this.findViewById(R.id.iv_code2);
        // Set only at creation, so the image is not refreshed while the activity stays open; a
        // null bitmap would leave the view empty.
        iv_code2.setImageBitmap(Util.getOpendoorCode2Bm(this));
    }
}
