/*
 * Robolectric tests of the donate page, where pressing the third donation button sends a purchase
 * for don010d. Both the page and the app's other purchase observer must log the answer.
 * MarketBillingService.setPays decides whether the store answers with a paid purchase or a user
 * cancel. It is static, so @After sets it back after each test.
 */
package com.zenrilix.citacoesbiblicas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.MarketBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DonateTest {
	private static final int[] BUTTONS = { R.id.btnDonate01, R.id.btnDonate02, R.id.btnDonate03,
			R.id.btnDonate04, R.id.btnDonate05, R.id.btnDonate06 };

	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals(tag) && item.msg.contains(text))
				return true;
		}
		return false;
	}

	private static ViewPagerActivity donate() {
		ViewPagerActivity activity = AppHost.startApp();
		AppHost.tapTab(activity, Global.DONATE_PAGE);
		for (int id : BUTTONS)
			assertTrue(activity.findViewById(id).isEnabled());
		// Cleared so that the logs checked afterwards come only from this purchase.
		ShadowLog.clear();
		activity.findViewById(R.id.btnDonate03).performClick();
		// Observer callbacks are posted to the main looper, so they run only during this idle.
		AppHost.idle();
		return activity;
	}

	@After
	public void storeAnswersUnpaidAgain() {
		MarketBillingService.setPays(false);
	}

	@Test
	public void donateAsksTheStoreAndBothObserversHearItUnpaid() {
		donate();
		assertTrue(logged("DonateFragment", "request.mProductId: don010d: RESULT_USER_CANCELED"));
		assertTrue(logged(Global.TAG + "BQPurchaseObserver", "don010d: RESULT_USER_CANCELED"));
		// With the store unpaid, no PURCHASED state may reach either observer.
		assertFalse(logged("DonateFragment", "PURCHASED"));
		assertFalse(logged(Global.TAG + "BQPurchaseObserver", "PURCHASED"));
	}

	@Test
	public void aPayingStoreReportsThePurchasedState() {
		MarketBillingService.setPays(true);
		donate();
		// The page gets both the response code and the purchased state, and the other observer
		// gets the state as well.
		assertTrue(logged("DonateFragment", "request.mProductId: don010d: RESULT_OK"));
		assertTrue(logged("DonateFragment", "onPurchaseStateChange(): itemId: don010d PURCHASED"));
		assertTrue(logged(Global.TAG + "BQPurchaseObserver", "onPurchaseStateChange() itemId: don010d PURCHASED"));
	}
}
