/*
 * Builds request bundles, sends them synchronously through MarketBillingService and turns the
 * numeric answers into Consts values. ResponseHandler then passes those values to every registered
 * PurchaseObserver. setContext must be called before any request, because every bundle carries the
 * context's package name. A request returns false only when no bundle comes back; the store's
 * verdict itself travels through the observers.
 */
package com.zenrilix.citacoesbiblicas.inapp;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.MarketBillingService;

/**
 * Sends requests to the store and hands its answers to ResponseHandler.
 */
public class BillingService {
	private static final String TAG = "BillingService";
	private Context mContext;

	/**
	 * Names a purchase request to observers by its product id.
	 */
	public class RequestPurchase {
		public final String mProductId;

		public RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	/**
	 * Carries no data; it appears in PurchaseObserver's restore callback.
	 */
	public class RestoreTransactions {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Returns false when the store could not take the request. Its answer reaches
	 * onBillingSupported.
	 */
	public boolean checkBillingSupported(String type) {
		Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
		request.putString("ITEM_TYPE", type);
		Bundle response = MarketBillingService.sendBillingRequest(request);
		if (response == null) {
			return false;
		}
		// An unknown code number maps to RESULT_ERROR, so the check reports unsupported instead of
		// throwing.
		Consts.ResponseCode responseCode = Consts.ResponseCode.valueOf(response.getInt("RESPONSE_CODE"));
		Log.d(TAG, "CheckBillingSupported: " + type + " " + responseCode);
		// Only RESULT_OK counts as supported; every other code, a user cancel included, reports
		// unsupported.
		ResponseHandler.checkBillingSupportedResponse(responseCode == Consts.ResponseCode.RESULT_OK, type);
		return true;
	}

	/**
	 * Returns false when the store could not take the request. Its answer reaches
	 * onRequestPurchaseResponse, and a purchase state it reports reaches onPurchaseStateChange.
	 */
	public boolean requestPurchase(String productId, String type, String developerPayload) {
		RequestPurchase purchase = new RequestPurchase(productId);
		Bundle request = makeRequestBundle("REQUEST_PURCHASE");
		request.putString("ITEM_ID", productId);
		request.putString("ITEM_TYPE", type);
		// When the payload is null the key is left out entirely.
		if (developerPayload != null) {
			request.putString("DEVELOPER_PAYLOAD", developerPayload);
		}
		Bundle response = MarketBillingService.sendBillingRequest(request);
		if (response == null) {
			return false;
		}
		Consts.ResponseCode responseCode = Consts.ResponseCode.valueOf(response.getInt("RESPONSE_CODE"));
		Log.d(TAG, "RequestPurchase: " + productId + " " + responseCode);
		// The response code goes out before any purchase state, and each observer posts both to
		// one Handler, so its callbacks run in that order.
		ResponseHandler.responseCodeReceived(purchase, responseCode);
		// QUANTITY and PURCHASE_TIME are read only when the answer also carries a purchase state.
		if (response.containsKey("PURCHASE_STATE")) {
			ResponseHandler.purchaseResponse(
					Consts.PurchaseState.valueOf(response.getInt("PURCHASE_STATE")), productId,
					response.getInt("QUANTITY"), response.getLong("PURCHASE_TIME"), developerPayload);
		}
		return true;
	}

	private Bundle makeRequestBundle(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 2);
		// Fails with a NullPointerException if setContext was never called.
		request.putString("PACKAGE_NAME", mContext.getPackageName());
		return request;
	}
}
