/*
 * Robolectric tests of sharing to Facebook. The menu item and the single-favourite screen sign in
 * through LoginActivity when needed, then post the quote to me/feed and show the "Shared" toast.
 * Posts are counted from FacebookRequest log lines, and every test starts signed out. The last
 * test checks that DirectSignInFacebook keeps read and publish permissions apart and rejects an
 * empty publish list.
 */
package com.zenrilix.citacoesbiblicas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.LoginActivity;
import com.facebook.Session;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	/**
	 * Compared exactly against the toast text, spaces included.
	 */
	private static final String SHARED = ".     Shared     .";

	@Before
	public void signedOut() {
		// The active session is static; without this, a sign-in from another test would skip the
		// login screen.
		Session.setActiveSession(null);
	}

	private static int posts(String text) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Counts only POST requests to me/feed whose logged text contains the given quote.
			if (item.tag.equals("FacebookRequest") && item.msg.startsWith("me/feed POST") && item.msg.contains(text))
				count++;
		}
		return count;
	}

	private static boolean sharedToastShown() {
		// The toast uses a custom view, so its text is read from R.id.text inside that view.
		return ShadowToast.getLatestToast() != null
				&& SHARED.equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
	}

	/** Runs the sign-in screen the app started and hands its result back. */
	private static void signIn(Activity activity) throws InterruptedException {
		// The app must have started LoginActivity for a result; the test plays the system's part
		// and delivers that result back.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
		// LoginActivity finishes during setup, so its result code and intent are ready to hand
		// back.
		assertTrue(login.isFinishing());
		shadowOf(activity).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// The post completes asynchronously; the toast is the sign that it has finished.
		AppHost.waitUntil(FacebookTest::sharedToastShown);
		assertTrue(sharedToastShown());
	}

	@Test
	public void facebookItemSignsInAndPostsTheQuote() throws Exception {
		ViewPagerActivity activity = AppHost.startApp();
		// The posted text is the current quote, five spaces, a dash and the author.
		String quote = Global.FBQuote + "     -" + Global.FBAuthor;
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menuitem_facebook));
		signIn(activity);
		assertEquals(1, posts(quote));

		ShadowToast.reset();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menuitem_facebook));
		// The session is already open, so the second tap starts no login screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		AppHost.waitUntil(FacebookTest::sharedToastShown);
		assertTrue(sharedToastShown());
		// Counted with the text this second post carries, which differs from the first post's.
		assertEquals(1, posts(Global.FBQuote + "   11  -" + Global.FBAuthor));

		// Signed in to read only, a favourite's post asks for the publish permission first.
		activity.findViewById(R.id.btnAddFav).performClick();
		String favourite = Global.FBQuote + "     -" + Global.FBAuthor;
		// The quote just added is the only favourite, so favID 0 opens it.
		Global.favID = 0;
		SingleFavActivity single = Robolectric.buildActivity(SingleFavActivity.class,
				new Intent(activity, SingleFavActivity.class)).setup().get();
		ShadowToast.reset();
		single.findViewById(R.id.btnFBPost).performClick();
		signIn(single);
		// The favourite's text equals the first post's text, so the count of 2 is that first post
		// plus this one.
		assertEquals(2, posts(favourite));
		// The second login added publish_actions to the session opened from the menu.
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
	}

	@Test
	public void singleFavouritePostsTheFavourite() throws Exception {
		ViewPagerActivity activity = AppHost.startApp();
		activity.findViewById(R.id.btnAddFav).performClick();
		String favourite = Global.FBQuote + "     -" + Global.FBAuthor;
		// Moves on to another quote, so a match proves the post used the favourite and not the
		// screen's current quote.
		activity.findViewById(R.id.btnRight).performClick();
		Global.favID = 0;
		SingleFavActivity single = Robolectric.buildActivity(SingleFavActivity.class,
				new Intent(activity, SingleFavActivity.class)).setup().get();
		single.findViewById(R.id.btnFBPost).performClick();
		signIn(single);
		assertEquals(1, posts(favourite));
		assertTrue(Session.getActiveSession().isOpened());
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
	}

	@Test
	public void aResultBeforeAnyFacebookTapIsIgnored() {
		ViewPagerActivity activity = AppHost.startApp();
		// Request code 1 arriving before any tap must neither open nor create a session.
		activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
		SingleFavActivity single = Robolectric.buildActivity(SingleFavActivity.class,
				new Intent(activity, SingleFavActivity.class)).setup().get();
		single.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertNull(Session.getActiveSession());
	}

	@Test
	public void readAndPublishPermissionsExcludeEachOther() {
		ViewPagerActivity activity = AppHost.startApp();
		DirectSignInFacebook facebook = new DirectSignInFacebook(activity);
		facebook.setPublishPermissions(Arrays.asList("publish_actions"));
		try {
			facebook.setReadPermissions(Arrays.asList("basic_info"));
			// Reached only if setting read permissions after publish ones did not throw.
			fail("read after publish");
		} catch (UnsupportedOperationException expected) {
		}
		try {
			new DirectSignInFacebook(activity).setPublishPermissions(Collections.<String>emptyList());
			fail("empty publish list");
		} catch (IllegalArgumentException expected) {
		}
	}
}
