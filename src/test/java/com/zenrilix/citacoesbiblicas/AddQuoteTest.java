/*
 * Robolectric tests of the Add page. Picking a verse with the spinners and pressing Add must send
 * one submission to a local QuotesServer and show a confirmation toast. Banner ads must be
 * requested once per screen that shows them. Helpers drive the UI as a user would and count ad
 * loads from the shadow log.
 */
package com.zenrilix.citacoesbiblicas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Spinner;

import example.quotesservice.QuotesServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddQuoteTest {

	/**
	 * Counts log entries tagged AdView that read "loadAd: " plus the view name, one entry for each
	 * banner load of that view.
	 */
	private static int adRequests(String view) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals("AdView") && item.msg.equals("loadAd: " + view))
				count++;
		}
		return count;
	}

	private static void select(ViewPagerActivity activity, int spinner, String text) {
		Spinner view = (Spinner) activity.findViewById(spinner);
		for (int i = 0; i < view.getCount(); i++) {
			// Compares trimmed item text; if several items match, the last match stays selected.
			if (view.getItemAtPosition(i).toString().trim().equals(text))
				view.setSelection(i);
		}
		// Lets the selection listeners run before the next step reads the spinners.
		AppHost.idle();
	}

	/** Presses Add and waits for the background task and the main looper. */
	private static ProgressDialog submit(ViewPagerActivity activity) throws InterruptedException {
		activity.findViewById(R.id.btnAdd).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog);
		assertTrue(dialog.isShowing());
		// The task dismisses the dialog when done; waitUntil gives it up to about 10 s, and the
		// caller asserts that it really closed.
		AppHost.waitUntil(() -> !dialog.isShowing());
		return (ProgressDialog) dialog;
	}

	@Test
	public void submitSendsTheReferenceToTheQuotesService() throws Exception {
		// Started before the app so the Add task finds it listening; it is stopped in finally even
		// when an assertion fails.
		QuotesServer server = new QuotesServer("127.0.0.1", 80);
		try {
			ViewPagerActivity activity = AppHost.startApp();
			AppHost.tapTab(activity, Global.ADD_PAGE);
			select(activity, R.id.SpinnerBook, "Cantares de Salomao");
			select(activity, R.id.SpinnerChapter, "2");
			select(activity, R.id.SpinnerVerse, "3");

			assertFalse(submit(activity).isShowing());
			assertEquals("Citação inserida", ShadowToast.getTextOfLatestToast());
			List<Map<String, String>> submissions = server.getSubmissions();
			assertEquals(1, submissions.size());
			// The author field is the chosen book, chapter and verse, here "Cantares de Salomao
			// 2:3".
			assertEquals("Cantares de Salomao 2:3", submissions.get(0).get("author"));
			assertEquals("Versao_4_1_CB", submissions.get(0).get("quote"));
			assertEquals(activity.getString(R.string.app), submissions.get(0).get("app"));

			// Only the book changes; chapter 2 and verse 3 stay selected, so the second submission
			// reads "Salmos 2:3".
			select(activity, R.id.SpinnerBook, "Salmos");
			assertFalse(submit(activity).isShowing());
			submissions = server.getSubmissions();
			assertEquals(2, submissions.size());
			assertEquals("Salmos 2:3", submissions.get(1).get("author"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void bannersAreRequestedOnTheQuotePageAddPageOnceAndSingleFavourite() {
		// Reset to 0 so that the first visit to the Add page loads its banner; that visit sets the
		// value to 1.
		Global.EnableAd = 0;
		ViewPagerActivity activity = AppHost.startApp();
		assertEquals(1, adRequests("adBannerRelativeLayout"));
		assertEquals(0, adRequests("adView"));

		AppHost.tapTab(activity, Global.ADD_PAGE);
		assertEquals(1, adRequests("adView"));
		assertEquals(1, Global.EnableAd);
		AppHost.tapTab(activity, Global.QUOTE_PAGE);
		AppHost.tapTab(activity, Global.ADD_PAGE);
		// With EnableAd already 1, a second visit to the Add page loads no second banner.
		assertEquals(1, adRequests("adView"));

		// Cleared so that only the single-favourite screen's banner is counted.
		ShadowLog.clear();
		activity.findViewById(R.id.btnAddFav).performClick();
		// The quote just added is the first and only favourite, so position 0 opens it.
		Global.favID = 0;
		Robolectric.buildActivity(SingleFavActivity.class, new Intent(activity, SingleFavActivity.class)).setup();
		assertEquals(1, adRequests("adBannerRelativeLayout"));
	}
}
