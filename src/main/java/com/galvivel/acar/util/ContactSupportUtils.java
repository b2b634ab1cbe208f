package com.galvivel.acar.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galvivel.acar.entity.api.EnvironmentInfo;

/**
 * Helpers of the support requests: what the help desk learns of the app, the OS, the device and the network, and the
 * body of the email that is sent when the help desk can not be reached.
 */
public final class ContactSupportUtils {

	private ContactSupportUtils() {
	}

	/**
	 * @return The environment that a support ticket comes from.
	 */
	public static EnvironmentInfo createEnvironmentInfo( final Context context ) {
		final EnvironmentInfo environmentInfo = new EnvironmentInfo();

		environmentInfo.setAppEdition( ProUtils.isProUser( context ) ? "PRO" : "Free" );
		environmentInfo.setAppVersion( ApplicationMetadataUtils.getVersionName() );
		environmentInfo.setAppSignatureHash( ApplicationMetadataUtils.getAppSignatureHash() );
		environmentInfo.setAppMarket( context.getPackageManager().getInstallerPackageName( context.getPackageName() ) );

		environmentInfo.setOsBuildVersion( Build.VERSION.RELEASE );
		environmentInfo.setOsBuildSdk( Build.VERSION.SDK_INT );
		environmentInfo.setOsBuildId( Build.ID );

		environmentInfo.setDeviceManufacturer( Build.MANUFACTURER );
		environmentInfo.setDeviceBrand( Build.BRAND );
		environmentInfo.setDeviceModel( Build.MODEL );
		environmentInfo.setDeviceName( Build.DEVICE );

		environmentInfo.setNetworkCountryIso( DeviceUtils.getNetworkCountryIso( context ) );
		environmentInfo.setNetworkOperatorName( DeviceUtils.getNetworkOperatorName( context ) );

		return environmentInfo;
	}

	/**
	 * @return The HTML body of a support email: the user's description, then the environment.
	 */
	public static String createSupportEmailBody( final Context context, final EnvironmentInfo environmentInfo, final String description ) {
		final StringBuilder body = new StringBuilder();

		body.append( "<p>" ).append( TextUtils.htmlEncode( description != null ? description : "" ).replace( "\n", "<br>" ) ).append( "</p>" );
		body.append( "<p>-----<br>" );
		body.append( "App: " ).append( environmentInfo.getAppEdition() ).append( ' ' ).append( environmentInfo.getAppVersion() )
				.append( " (market: " ).append( environmentInfo.getAppMarket() ).append( ")<br>" );
		body.append( "Android: " ).append( environmentInfo.getOsBuildVersion() ).append( " (SDK " ).append( environmentInfo.getOsBuildSdk() )
				.append( ", build " ).append( environmentInfo.getOsBuildId() ).append( ")<br>" );
		body.append( "Device: " ).append( environmentInfo.getDeviceManufacturer() ).append( ' ' ).append( environmentInfo.getDeviceModel() )
				.append( " (" ).append( environmentInfo.getDeviceBrand() ).append( ", " ).append( environmentInfo.getDeviceName() ).append( ")<br>" );
		body.append( "Network: " ).append( environmentInfo.getNetworkOperatorName() ).append( " (" ).append( environmentInfo.getNetworkCountryIso() )
				.append( ")</p>" );

		return body.toString();
	}

}
