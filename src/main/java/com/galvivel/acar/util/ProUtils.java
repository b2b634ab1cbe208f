package com.galvivel.acar.util;

import android.content.Context;

import com.galvivel.acar.billing.BillingHelper;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.CloudProtocolConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.util.http.HttpCall;
import com.galvivel.acar.util.http.HttpCallException;
import com.galvivel.acar.util.http.HttpCallNullResponse;
import com.galvivel.acar.util.http.HttpCallPlainTextResponse;
import com.galvivel.acar.util.http.HttpCallRequest;
import com.galvivel.acar.util.http.HttpCallRequestMethod;
import com.galvivel.acar.util.http.HttpCallRequestParametersContent;

import net.iharder.Base64;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Tells whether the user has the PRO features.
 */
public final class ProUtils {

	private ProUtils() {
	}

	/**
	 * @return <code>true</code> if the user holds a paid subscription ("bronze").
	 */
	public static boolean isBronzeUser( final Context context ) {
		return BillingHelper.getInstance( context ).isSubscribed();
	}

	/**
	 * @return <code>true</code> if the user has paid for the PRO features.
	 */
	public static boolean isProUser( final Context context ) {
		// Read from the file, not through Preferences: the language is chosen by PRO status before Preferences starts.
		return isBronzeUser( context ) || isLicenseKeyValid( context, context.getSharedPreferences( Preferences.PREFERENCES_NAME,
				Context.MODE_PRIVATE ).getString( "acar.license-key", null ) );
	}

	// ******************** LICENCE (DONATION) ********************

	/**
	 * A licence key is "&lt;Donation ID&gt;:&lt;signature&gt;": the licence server's signature (SHA256withRSA, Base64)
	 * of "&lt;Donation ID&gt;:&lt;device ID&gt;", checked with the licence server's public key (X.509, Base64).
	 * 
	 * @return <code>true</code> if the licence key was made for this device by the licence server. A key that can not
	 *         be checked (no key, no public key) is not valid.
	 */
	public static boolean isLicenseKeyValid( final Context context, final String licenseKey ) {
		if ( ! Utils.hasText( licenseKey ) || licenseKey.lastIndexOf( ':' ) <= 0 ) {
			return false;
		}

		try {
			final String publicKey = CloudProtocolConstants.getLicenseKey();

			if ( ! Utils.hasText( publicKey ) ) {
				return false;
			}

			final String donationId = licenseKey.substring( 0, licenseKey.lastIndexOf( ':' ) );
			final Signature signature = Signature.getInstance( "SHA256withRSA" );
			signature.initVerify( KeyFactory.getInstance( "RSA" ).generatePublic( new X509EncodedKeySpec( Base64.decode( publicKey ) ) ) );
			signature.update( ( donationId + ":" + DeviceUtils.getDeviceId( context ) ).getBytes( "UTF-8" ) );

			return signature.verify( Base64.decode( licenseKey.substring( licenseKey.lastIndexOf( ':' ) + 1 ) ) );
		}
		catch ( Exception | LinkageError exception ) {
			AppLogger.warn( "The licence key could not be checked!", exception );
			return false;
		}
	}

	/**
	 * @return <code>true</code> if the device has the ID that licences are made for.
	 */
	public static boolean isDeviceIdPresent( final Context context ) {
		return Utils.hasText( DeviceUtils.getDeviceId( context ) );
	}

	/**
	 * @return The hash of the certificate that signed the application (sent with each licence request).
	 * @throws IllegalStateException If the application has no signature.
	 */
	public static String getSignature( final Context context ) {
		final String signature = ApplicationMetadataUtils.getAppSignatureHash();

		if ( signature == null ) {
			throw new IllegalStateException( "The signature of the application is not available!" );
		}

		return signature;
	}

	/**
	 * Asks the licence server for the licence of the Donation ID on this device.
	 * 
	 * @return The licence (a licence key as text), or null if the server sent none.
	 * @throws HttpCallException If the server refuses (e.g. 402 for an unknown Donation ID, 409 for a Donation ID
	 *             registered on another device).
	 */
	public static byte[] downloadLicense( final Context context, final String donationId ) throws IOException, HttpCallException {
		final HttpCallRequestParametersContent content = new HttpCallRequestParametersContent();
		content.addParameter( "donation-id", donationId );
		content.addParameter( "device-id", DeviceUtils.getDeviceId( context ) );
		content.addParameter( "app-signature", getSignature( context ) );

		final HttpCallRequest request = new HttpCallRequest( HttpCallRequestMethod.POST, CloudProtocolConstants.getCheckLicenseValidityUrl() );
		request.setContent( content );

		final String license = HttpCall.execute( request, new HttpCallPlainTextResponse() );

		return ( Utils.hasText( license ) ? license.trim().getBytes( "UTF-8" ) : null );
	}

	/**
	 * Keeps the licence as the licence key (and the Donation ID) if it is valid for the Donation ID on this device.
	 * 
	 * @return <code>true</code> if the licence was valid and is kept.
	 */
	public static boolean verifyAndStoreDonation( final Context context, final String donationId, final byte[] license )
			throws IOException {
		final String licenseKey = new String( license, "UTF-8" );

		if ( ! licenseKey.startsWith( donationId + ":" ) || ! isLicenseKeyValid( context, licenseKey ) ) {
			return false;
		}

		Preferences.setLicenseKey( licenseKey );
		Preferences.setDonationId( donationId );

		return true;
	}

	/**
	 * Gives the licence of this device back to the licence server, then forgets it.
	 * 
	 * @return <code>true</code> once the licence is given back.
	 * @throws HttpCallException If the server refuses (e.g. 406 when it does not know the licence).
	 */
	public static boolean unregisterDonation( final Context context ) throws IOException, HttpCallException {
		final HttpCallRequestParametersContent content = new HttpCallRequestParametersContent();
		content.addParameter( "license-key", Preferences.getLicenseKey() );
		content.addParameter( "device-id", DeviceUtils.getDeviceId( context ) );

		final HttpCallRequest request = new HttpCallRequest( HttpCallRequestMethod.POST, CloudProtocolConstants.getLicenseUnregistrationUrl() );
		request.setContent( content );
		HttpCall.execute( request, new HttpCallNullResponse( 200 ) );

		Preferences.setLicenseKey( null );
		Preferences.setDonationId( null );

		return true;
	}

	/**
	 * Asks the licence server to free the Donation ID from the device it is registered on.
	 * 
	 * @return <code>true</code> once the server took the request.
	 */
	public static boolean requestRegistrationReset( final Context context, final String donationId ) throws IOException,
			HttpCallException {
		final HttpCallRequestParametersContent content = new HttpCallRequestParametersContent();
		content.addParameter( "donation-id", donationId );
		content.addParameter( "device-id", DeviceUtils.getDeviceId( context ) );

		final HttpCallRequest request = new HttpCallRequest( HttpCallRequestMethod.POST, CloudProtocolConstants.getRequestLicenseResetUrl() );
		request.setContent( content );
		HttpCall.execute( request, new HttpCallNullResponse( 200 ) );

		return true;
	}

	/**
	 * Asks the licence server to send the Donation ID of a donation to the email it was made with.
	 * 
	 * @return <code>true</code> once the server took the request.
	 * @throws HttpCallException If the server refuses (e.g. 402 when no donation was made with the email).
	 */
	public static boolean requestDonationId( final Context context, final String email ) throws IOException, HttpCallException {
		final HttpCallRequestParametersContent content = new HttpCallRequestParametersContent();
		content.addParameter( "email", email );

		final HttpCallRequest request = new HttpCallRequest( HttpCallRequestMethod.POST, CloudProtocolConstants.getRequestLicenseKeyIdUrl() );
		request.setContent( content );
		HttpCall.execute( request, new HttpCallNullResponse( 200 ) );

		return true;
	}

	/**
	 * @return <code>true</code> if the application is shown in a language that contributors translated it to (any
	 *         language but English, the one it is written in).
	 */
	public static boolean isTranslationAvailableInCurrentLocale( final Context context ) {
		return ! java.util.Locale.ENGLISH.getLanguage().equals( context.getResources().getConfiguration().locale.getLanguage() );
	}

}
