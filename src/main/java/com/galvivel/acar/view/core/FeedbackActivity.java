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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.feedback);
        setSubTitle(R.string.feedback);
        
        // set links to app market, support email and web site
        FormUtils.setStringValue(this, R.id.app_market_url, "http://market.android.com/search?q=pname:com.galvivel.acar");
        FormUtils.setStringValue(this, R.id.app_support_email, "support@vendor.example");
        FormUtils.setStringValue(this, R.id.app_website, "http://www.vendor.example/acar");
        
        // This button reports RESULT_OK, while leaving with the system back key keeps the default
        // RESULT_CANCELED.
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
