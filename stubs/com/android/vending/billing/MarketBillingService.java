/*
 * Stand-in for the store's in-app billing service, which these machines lack; the store is not
 * rebuilt. It says billing is supported for "inapp" and answers every purchase request unpaid
 * (RESULT_USER_CANCELED, no purchase state), unless a test's own call to setPays(true) makes it pay.
 */
package com.android.vending.billing;

import android.os.Bundle;

public class MarketBillingService {
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static final int PURCHASED = 0;

	private static boolean sPays = false;

	/** Only a test calls this. */
	public static void setPays(boolean pays) {
		sPays = pays;
	}

	/**
	 * Answers a request, or returns null for a request it does not know.
	 */
	public static Bundle sendBillingRequest(Bundle request) {
		String method = request.getString("BILLING_REQUEST");
		Bundle response = new Bundle();
		if ("CHECK_BILLING_SUPPORTED".equals(method)) {
			response.putInt("RESPONSE_CODE",
					"inapp".equals(request.getString("ITEM_TYPE")) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE);
		} else if ("REQUEST_PURCHASE".equals(method)) {
			// The real Market billing service answers a purchase request with a pending intent for
			// its purchase screen, not with a purchase state in the reply.
			if (sPays) {
				response.putInt("RESPONSE_CODE", RESULT_OK);
				response.putInt("PURCHASE_STATE", PURCHASED);
				response.putInt("QUANTITY", 1);
				response.putLong("PURCHASE_TIME", System.currentTimeMillis());
			} else {
				response.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
			}
		} else {
			return null;
		}
		return response;
	}
}
