/*
 * Base class for billing listeners. Subclasses implement the four callbacks. The package-private
 * post methods, which ResponseHandler calls, wrap each answer in a Runnable posted to the Handler
 * given at construction. Callbacks therefore run on that Handler's thread in the order they were
 * posted, never inside the billing call itself.
 */
package com.zenrilix.citacoesbiblicas.inapp;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the store's answers. ResponseHandler hands them in on any thread, and they reach the
 * callbacks through the Handler, on the thread that made it.
 */
public abstract class PurchaseObserver {
	private final Handler mHandler;

	/**
	 * The activity is the one the store's pages would open over; the stand-in store opens none.
	 */
	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/**
	 * Parameters are final so the Runnable can capture them; the callback later sees exactly the
	 * values that were posted.
	 */
	void postBillingSupported(final boolean supported, final String type) {
		mHandler.post(new Runnable() {
			public void run() {
				onBillingSupported(supported, type);
			}
		});
	}

	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}

	void postRequestPurchaseResponse(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}
}
