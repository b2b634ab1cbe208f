package com.galvivel.acar.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Constants;

import java.util.List;

/**
 * Keeps the state of the user's subscription (monthly or yearly "bronze") as the billing service reports it. One
 * instance per process, connected when the application initializes.
 */
public final class BillingHelper implements BillingClientStateListener, PurchasesUpdatedListener {

	private static BillingHelper instance = null;

	public static synchronized BillingHelper getInstance( final Context context ) {
		if ( instance == null ) {
			instance = new BillingHelper( context.getApplicationContext() );
		}

		return instance;
	}

	private final BillingClient billingClient;

	private volatile boolean subscribed = false;

	private BillingHelper( final Context context ) {
		billingClient = BillingClient.newBuilder( context ).setListener( this ).enablePendingPurchases().build();
		billingClient.startConnection( this );
	}

	/**
	 * @return <code>true</code> if the billing service reported a bought subscription.
	 */
	public boolean isSubscribed() {
		return subscribed;
	}

	/**
	 * Asks the billing service again for the user's subscriptions (e.g. one bought on another device).
	 * 
	 * @param onDone Runs on the main thread once the answer is in.
	 */
	public void refreshPurchases( final Runnable onDone ) {
		billingClient.queryPurchasesAsync( BillingClient.SkuType.SUBS, ( billingResult, purchases ) -> {
			onPurchasesUpdated( billingResult, purchases );
			new Handler( Looper.getMainLooper() ).post( onDone );
		} );
	}

	@Override
	public void onBillingServiceDisconnected() {
		AppLogger.warn( "The billing service is disconnected." );
	}

	@Override
	public void onBillingSetupFinished( final BillingResult billingResult ) {
		if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ) {
			billingClient.queryPurchasesAsync( BillingClient.SkuType.SUBS, this::onPurchasesUpdated );
		}
	}

	@Override
	public void onPurchasesUpdated( final BillingResult billingResult, final List< Purchase > purchases ) {
		if ( billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK ) {
			return;
		}

		boolean found = false;

		if ( purchases != null ) {
			for ( final Purchase purchase : purchases ) {
				if ( purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
						&& ( purchase.getProducts().contains( Constants.SUB_MONTHLY ) || purchase.getProducts().contains( Constants.SUB_YEARLY ) ) ) {
					found = true;
				}
			}
		}

		subscribed = found;
	}

}
