/*
 * Exercises ViewPagerActivity's quote page under Robolectric: the tab strip, the first-start and
 * rating dialogs, Next and Previous with their history, adding a favourite, lookup, copy and
 * share. Expected text is rebuilt from DBAdapter for the same usedQuoteID the page holds, with the
 * '' marks and '-' prefix the page adds. The dialog helpers read ShadowDialog's list of every
 * dialog shown since the last reset, so tests reset it before each relaunch to see only that
 * launch's dialogs. QuoteFragment's usedQuoteID, quoteLocation and storedCount are read directly
 * to follow the history.
 */
package com.zenrilix.citacoesbiblicas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuotePageTest {

	private static String message(Dialog dialog) {
		// Reads the message view that AlertDialog builds in; a dialog without one would make this
		// throw a NullPointerException.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private static List<String> shownMessages() {
		List<String> messages = new ArrayList<String>();
		// Dismissed dialogs stay in ShadowDialog's list until reset, so only those still showing
		// are counted.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing())
				messages.add(message(dialog));
		}
		return messages;
	}

	/**
	 * Presses the negative button of every showing dialog whose message starts with the prefix; in
	 * these dialogs that button serves as OK.
	 */
	private static void pressOk(String messageStart) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && message(dialog).startsWith(messageStart))
				((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		// Lets queued main-thread work run, so the dismissal and anything it triggers finish
		// before the test goes on.
		AppHost.idle();
	}

	@Test
	public void startShowsTabsQuoteAndTheFirstStartDialogs() {
		ViewPagerActivity activity = AppHost.startApp();
		// The indicator's first child holds one view per tab, in page order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals(4, tabs.getChildCount());
		String[] titles = { "CITAÇÃO", "FAVORITAS", "INSIRA", "DOAÇÃO" };
		for (int i = 0; i < 4; i++)
			assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());

		QuoteFragment page = AppHost.quotePage(activity);
		DBAdapter db = new DBAdapter(activity).open();
		// The page wraps the quote in two single quotes on each side, so quote text Q shows as
		// ''Q''.
		assertEquals("''" + db.getRandomEntry(page.usedQuoteID) + "''", AppHost.text(activity, R.id.QuoteView));
		assertEquals("-" + db.getRandomEntryA(page.usedQuoteID), AppHost.text(activity, R.id.BookView));
		db.close();

		// A first start shows two dialogs, in this order; both are closed with OK before the
		// relaunch.
		List<String> messages = shownMessages();
		assertEquals(2, messages.size());
		assertTrue(messages.get(0).startsWith("Uma nova aparencia"));
		assertTrue(messages.get(1).startsWith("Próxima"));
		pressOk("Uma nova aparencia");
		pressOk("Próxima");

		// After both are closed with OK, a fresh start shows neither, so having seen them is
		// remembered across launches.
		ShadowDialog.reset();
		AppHost.startApp();
		assertTrue(shownMessages().isEmpty());

		// Due after seven launches and three days.
		activity.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 6)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000).commit();
		// With launch_count at 6 the next start makes seven, and a first launch four days back is
		// past the three-day wait, so this start shows only the rater.
		ShadowDialog.reset();
		activity = AppHost.startApp();
		messages = shownMessages();
		assertEquals(1, messages.size());
		assertTrue(messages.get(0).contains("avalie"));
		AlertDialog rater = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button opens the store page for this package, and the rater does not come
		// back on the next start.
		rater.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.zenrilix.citacoesbiblicas", market.getDataString());
		ShadowDialog.reset();
		AppHost.startApp();
		assertTrue(shownMessages().isEmpty());
	}

	@Test
	public void tabsChangePagesAndTheQuoteMenuItems() {
		ViewPagerActivity activity = AppHost.startApp();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
		// Away from the quote page the share, copy and Facebook menu items are hidden, and going
		// back shows them again.
		AppHost.tapTab(activity, Global.FAV_PAGE);
		assertEquals(Global.FAV_PAGE, activity.mPager.getCurrentItem());
		assertTrue(tabs.getChildAt(Global.FAV_PAGE).isSelected());
		assertFalse(activity.ShareMenu.isVisible());
		assertFalse(activity.CopyMenu.isVisible());
		assertFalse(activity.FacebookMenu.isVisible());

		AppHost.tapTab(activity, Global.QUOTE_PAGE);
		assertEquals(Global.QUOTE_PAGE, activity.mPager.getCurrentItem());
		assertTrue(activity.ShareMenu.isVisible());
		assertTrue(activity.CopyMenu.isVisible());
		assertTrue(activity.FacebookMenu.isVisible());
	}

	@Test
	public void nextDrawsNoneOfTheLast26AndWalksForwardAfterBack() {
		ViewPagerActivity activity = AppHost.startApp();
		QuoteFragment page = AppHost.quotePage(activity);
		List<Integer> drawn = new ArrayList<Integer>();
		// Forty Next presses; each new id must differ from up to 26 ids drawn just before it, e.g.
		// after 30 draws the window covers indices 4 to 29.
		for (int i = 0; i < 40; i++) {
			activity.findViewById(R.id.btnRight).performClick();
			int id = page.usedQuoteID;
			List<Integer> window = drawn.subList(Math.max(0, drawn.size() - 26), drawn.size());
			assertFalse("id " + id + " repeats one of " + window, window.contains(id));
			drawn.add(id);
		}
		DBAdapter db = new DBAdapter(activity).open();
		// After the draws the view still matches the current id, so the text and usedQuoteID stay
		// in step.
		assertEquals("''" + db.getRandomEntry(page.usedQuoteID) + "''", AppHost.text(activity, R.id.QuoteView));

		// From index 39, two Back presses reach index 37; Next then moves forward through the
		// history to index 38 instead of drawing a new quote.
		activity.findViewById(R.id.btnLeft).performClick();
		activity.findViewById(R.id.btnLeft).performClick();
		assertEquals((int) drawn.get(37), page.usedQuoteID);
		activity.findViewById(R.id.btnRight).performClick();
		assertEquals((int) drawn.get(38), page.usedQuoteID);
		assertEquals("''" + db.getRandomEntry(drawn.get(38)) + "''", AppHost.text(activity, R.id.QuoteView));
		// 41 is the quote shown at start plus the 40 drawn; stepping back and forward stores
		// nothing new.
		assertEquals(41, page.storedCount);
		db.close();
	}

	@Test
	public void previousStepsBackAndSaysWhenThereIsNothingBefore() {
		ViewPagerActivity activity = AppHost.startApp();
		QuoteFragment page = AppHost.quotePage(activity);
		// At the first quote there is no history yet, so Back only shows a toast.
		activity.findViewById(R.id.btnLeft).performClick();
		assertEquals("Não há citações anteriores.", ShadowToast.getTextOfLatestToast());

		int first = page.usedQuoteID;
		activity.findViewById(R.id.btnRight).performClick();
		activity.findViewById(R.id.btnLeft).performClick();
		assertEquals(first, page.usedQuoteID);
		// After one Next and one Back the page is back at the first quote, at quoteLocation 1, so
		// positions count from 1.
		assertEquals(1, page.quoteLocation);
		DBAdapter db = new DBAdapter(activity).open();
		assertEquals("-" + db.getRandomEntryA(first), AppHost.text(activity, R.id.BookView));
		db.close();
		// A second Back at position 1 gives a different toast and leaves the quote unchanged.
		activity.findViewById(R.id.btnLeft).performClick();
		assertEquals("Não há mais citações anteriores.", ShadowToast.getTextOfLatestToast());
		assertEquals(first, page.usedQuoteID);

		// Leaving and returning after a step back shows a new quote at the end of the history.
		activity.findViewById(R.id.btnRight).performClick();
		int second = page.usedQuoteID;
		activity.findViewById(R.id.btnLeft).performClick();
		// Pause, stop, restart and resume model leaving and returning; afterwards the page sits at
		// the end of the history, and one Back reaching second shows that a new quote was appended
		// after it.
		AppHost.controller.pause().stop().restart().resume();
		assertEquals(page.storedCount, page.quoteLocation);
		activity.findViewById(R.id.btnLeft).performClick();
		assertEquals(second, page.usedQuoteID);
	}

	@Test
	public void pagesPastTheFourKeepTheirLayoutWhenRecreated() {
		ViewPagerActivity activity = AppHost.startApp();
		// A TestFragment for ADD_PAGE is added outside the pager under the tag "page", so after
		// recreate it can be looked up and must still hold the add page's layout with btnAdd.
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, TestFragment.newInstance("Insira", Global.ADD_PAGE, activity), "page").commit();
		AppHost.idle();
		AppHost.controller.recreate();
		Fragment page = AppHost.controller.get().getSupportFragmentManager().findFragmentByTag("page");
		assertNotNull(page.getView().findViewById(R.id.btnAdd));
	}

	@Test
	public void addFavouriteMarksTheQuoteOnScreen() {
		ViewPagerActivity activity = AppHost.startApp();
		QuoteFragment page = AppHost.quotePage(activity);
		activity.findViewById(R.id.btnAddFav).performClick();
		DBAdapter db = new DBAdapter(activity).open();
		// Quote is read as a blob; convertString turns it back into the text the page shows
		// between its '' marks.
		Cursor c = db.db.rawQuery("SELECT Quote FROM tblFrases WHERE Favorite=1", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(AppHost.text(activity, R.id.QuoteView), "''" + db.convertString(c.getBlob(0)) + "''");
		c.close();
		db.close();
	}

	@Test
	public void lookUpOpensTheBrowserOnTheReference() {
		ViewPagerActivity activity = AppHost.startApp();
		activity.findViewById(R.id.btnLookup).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://mobile.biblegateway.com/passage/?search="
				+ AppHost.text(activity, R.id.BookView).substring(1) + "&version=NKJV", intent.getDataString());
	}

	@Test
	public void copyPutsTheQuoteOnTheClipboard() {
		ViewPagerActivity activity = AppHost.startApp();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		String quote = AppHost.text(activity, R.id.QuoteView);
		String reference = AppHost.text(activity, R.id.BookView);
		// Strips the two quote characters on each side, so ''Q'' becomes Q.
		quote = quote.substring(2, quote.length() - 2);

		activity.findViewById(R.id.QuoteView).performLongClick();
		// A long click copies Q in double quotes and three spaces before the reference; the menu
		// item below copies ''Q'', a blank line and four spaces before it.
		assertEquals("\"" + quote + "\"   " + reference, clipboard.getText().toString());
		assertEquals("Quote Added To Clipboard", ShadowToast.getTextOfLatestToast());

		// Clearing the clipboard and the toasts first shows that the menu item's results are its
		// own.
		clipboard.setText("");
		ShadowToast.reset();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menuitem_copy));
		assertEquals("''" + quote + "''\n\n    " + reference, clipboard.getText().toString());
		assertEquals("Quote Added To Clipboard", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOpensTheChooserWithTheQuote() {
		ViewPagerActivity activity = AppHost.startApp();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menuitem_share));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(send);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text begins with the same layout as the menu copy: quote view, blank line,
		// four spaces, reference view.
		assertTrue(text.startsWith(AppHost.text(activity, R.id.QuoteView) + "\n\n    " + AppHost.text(activity, R.id.BookView)));
	}
}
