/*
 * Shows a fixed feedback screen. onCreate sets the action bar title, writes three values into text
 * fields of the content view, and makes the back button close the screen with RESULT_OK.
 */
package com.galvivel.acar.view.core;

import android.os.Bundle;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.view.AbstractActivity;

/**
 * This activity shows the feedback channels.
 */
public class FeedbackActivity extends AbstractActivity {
	
	@Override
	protected int getContentViewId() {
		return R.layout.feedback;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindowActionBar().setTitleText(R.string.feedback);
        
        // set links to app market, support email and web site
        final View content = findViewById(android.R.id.content);
        // The three ids are looked up under the content root, so the feedback layout must contain
        // them.
        FormUtils.setStringValue(content, R.id.app_market_url, "http://market.android.com/search?q=pname:com.galvivel.acar");
        FormUtils.setStringValue(content, R.id.app_support_email, "support@vendor.example");
        FormUtils.setStringValue(content, R.id.app_website, "http://www.vendor.example/acar");
        
        // Pressing back reports RESULT_OK to the caller.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
				// send the result before we finish
				setResult(RESULT_OK);
				
	    		finish();
            }
        });
    }
}
