/*
 * Drives the favourites feature under Robolectric: tests mark quotes as favourite on the quote
 * page, then check the favourites list, the single-favourite screen opened from it, and the
 * database rows behind both. Displayed text is always read as quote and reference joined by a
 * newline, the same form the list items take, so expected and shown strings compare directly.
 * Global.favID is shared state between the screens: a tap in the list sets it, and the second test
 * sets it by hand before opening SingleFavActivity without the list.
 */
package com.zenrilix.citacoesbiblicas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.ClipboardManager;
import android.widget.ListView;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	/** Marks the quote on screen, then the next one, and returns both texts as shown. */
	private static String[] addTwoFavourites(ViewPagerActivity activity) {
		// Slot 0 holds the first marked quote and slot 1 the second, each in list form (quote,
		// newline, reference).
		String[] shown = new String[2];
		activity.findViewById(R.id.btnAddFav).performClick();
		shown[0] = AppHost.text(activity, R.id.QuoteView) + "\n" + AppHost.text(activity, R.id.BookView);
		// Next is pressed until the text differs from the first favourite, so the two favourites
		// are distinct quotes and the count of 2 checked by the caller holds.
		do {
			activity.findViewById(R.id.btnRight).performClick();
			shown[1] = AppHost.text(activity, R.id.QuoteView) + "\n" + AppHost.text(activity, R.id.BookView);
		} while (shown[1].equals(shown[0]));
		activity.findViewById(R.id.btnAddFav).performClick();
		return shown;
	}

	/**
	 * setup() runs the activity through create, start and resume with the given intent, so its
	 * views are filled before the test reads them.
	 */
	private static SingleFavActivity openFavourite(Intent intent) {
		return Robolectric.buildActivity(SingleFavActivity.class, intent).setup().get();
	}

	@Test
	public void favouritesListOpensAndRemovesFavourites() {
		ViewPagerActivity activity = AppHost.startApp();
		String[] shown = addTwoFavourites(activity);
		// The query orders by the UTF-8 bytes of Quote.
		Arrays.sort(shown, (a, b) -> Arrays.compareUnsigned(a.getBytes(StandardCharsets.UTF_8), b.getBytes(StandardCharsets.UTF_8)));

		AppHost.tapTab(activity, Global.FAV_PAGE);
		ListView list = (ListView) activity.findViewById(R.id.favList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(shown[0], list.getAdapter().getItem(0));
		assertEquals(shown[1], list.getAdapter().getItem(1));

		// Tapping row 1 sets Global.favID to that position and starts SingleFavActivity;
		// Robolectric only records the started intent, so the test builds the activity itself from
		// it.
		shadowOf(list).performItemClick(1);
		assertEquals(1, Global.favID);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SingleFavActivity.class.getName(), started.getComponent().getClassName());
		SingleFavActivity single = openFavourite(started);
		// The single screen must show the same row that was tapped, the second one in sorted
		// order.
		assertEquals(shown[1], AppHost.text(single, R.id.QuoteView) + "\n" + AppHost.text(single, R.id.BookView));

		// A long click on a row removes that favourite: the list shrinks to one, the row that
		// stays is the former item 1, and only one database row keeps Favorite=1.
		list.getChildAt(0).performLongClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(shown[1], list.getAdapter().getItem(0));
		DBAdapter db = new DBAdapter(activity).open();
		// db.db is DBAdapter's own database field, queried directly so the check does not depend
		// on the adapter's query methods.
		Cursor c = db.db.rawQuery("SELECT _id FROM tblFrases WHERE Favorite=1", null);
		assertEquals(1, c.getCount());
		c.close();
		db.close();
	}

	@Test
	public void singleFavouriteLooksUpCopiesSharesAndGoesBack() {
		ViewPagerActivity activity = AppHost.startApp();
		activity.findViewById(R.id.btnAddFav).performClick();
		String quote = AppHost.text(activity, R.id.QuoteView);
		String reference = AppHost.text(activity, R.id.BookView);
		// No list tap happened here, so favID is set by hand; 0 picks the only favourite, the one
		// just added.
		Global.favID = 0;
		SingleFavActivity single = openFavourite(new Intent(activity, SingleFavActivity.class));
		assertEquals(quote, AppHost.text(single, R.id.QuoteView));

		single.findViewById(R.id.btnLookup).performClick();
		Intent view = shadowOf(single).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// substring(1) drops the first character of the reference view, the '-' the quote page
		// puts before it, so a view text "-X 1:2" gives search=X 1:2.
		assertEquals("http://mobile.biblegateway.com/passage/?search=" + reference.substring(1) + "&version=NKJV",
				view.getDataString());

		single.findViewById(R.id.QuoteView).performLongClick();
		ClipboardManager clipboard = (ClipboardManager) single.getSystemService(Context.CLIPBOARD_SERVICE);
		// Unlike the quote page's copy, this screen puts the quote text on the clipboard exactly
		// as shown, with no reference.
		assertEquals(quote, clipboard.getText().toString());
		assertEquals("Quote Added To Clipboard", ShadowToast.getTextOfLatestToast());

		single.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(single).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text only has to begin with the quote; whatever follows it is not checked.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(quote));

		single.findViewById(R.id.btnBack).performClick();
		// Back finishes this activity instead of starting another screen.
		assertTrue(single.isFinishing());
	}
}
