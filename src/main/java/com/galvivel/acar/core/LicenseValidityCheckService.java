package com.galvivel.acar.core;

import android.content.Intent;

import com.galvivel.acar.util.Utils;
import com.galvivel.acar.util.http.HttpCall;
import com.galvivel.acar.util.http.HttpCallException;
import com.galvivel.acar.util.http.HttpCallNullResponse;
import com.galvivel.acar.util.http.HttpCallRequest;
import com.galvivel.acar.util.http.HttpCallRequestMethod;
import com.galvivel.acar.util.http.HttpCallRequestParametersContent;

import java.io.IOException;

/**
 * This long-run service asks the licence server whether the licence key is still valid. A key that the server
 * refuses is forgotten, so it gives no PRO features any more.
 */
public class LicenseValidityCheckService extends LongRunService {

    @Override
    protected String getActionName() {
        return IntentConstants.ACTION_LICENSE_VALIDITY_CHECK;
    }

    @Override
    protected void onStartImpl( Intent intent, int startId ) {
        final String licenseKey = Preferences.getLicenseKey();

        // Without a licence key there is nothing to check.
        if ( Utils.hasText( licenseKey ) ) {
            try {
                final HttpCallRequest request =
                        new HttpCallRequest( HttpCallRequestMethod.POST, CloudProtocolConstants.getCheckLicenseValidityUrl() );
                final HttpCallRequestParametersContent content = new HttpCallRequestParametersContent();
                content.addParameter( "license-key", licenseKey );
                request.setContent( content );

                // Any answer but 200 (OK) throws.
                HttpCall.execute( request, new HttpCallNullResponse( 200 ) );
            }
            catch ( HttpCallException exception ) {
                AppLogger.warn( "The licence server refused the licence key! Removing it...", exception );

                Preferences.setLicenseKey( null );
            }
            catch ( IOException exception ) {
                AppLogger.error( "The licence server could not be reached! Rescheduling another check...", exception );

                // The manager handles this action by retrying the check one hour later.
                sendBroadcast( new Intent( IntentConstants.ACTION_RESCHEDULE_LICENSE_VALIDITY_CHECK, null, this,
                        LicenseValidityCheckServiceManager.class ) );
                return;
            }
        }

        Preferences.updateLastLicenseValidityCheckDate();
    }

}
