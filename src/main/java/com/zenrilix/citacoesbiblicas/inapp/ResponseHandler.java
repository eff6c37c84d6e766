/*
 * Keeps one process-wide list of PurchaseObservers and sends each billing answer to all of them by
 * posting. Every method locks on the class, so registration and delivery never interleave.
 * Observers are never removed, and an observer registered twice hears each answer twice.
 */
package com.zenrilix.citacoesbiblicas.inapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the store's answers to every registered observer.
 */
public class ResponseHandler {
	private static final List<PurchaseObserver> sObservers = new ArrayList<PurchaseObserver>();

	public static synchronized void register(PurchaseObserver observer) {
		sObservers.add(observer);
	}

	/**
	 * The lock is held only briefly, because each observer just posts a Runnable here; the
	 * callbacks run later on their handlers.
	 */
	static synchronized void checkBillingSupportedResponse(boolean supported, String type) {
		for (PurchaseObserver observer : sObservers) {
			observer.postBillingSupported(supported, type);
		}
	}

	static synchronized void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		for (PurchaseObserver observer : sObservers) {
			observer.postRequestPurchaseResponse(request, responseCode);
		}
	}

	static synchronized void purchaseResponse(Consts.PurchaseState purchaseState, String productId,
			int quantity, long purchaseTime, String developerPayload) {
		for (PurchaseObserver observer : sObservers) {
			observer.postPurchaseStateChange(purchaseState, productId, quantity, purchaseTime, developerPayload);
		}
	}
}
