/*
 * Test helpers around one running ViewPagerActivity. startApp gives the package a signature and
 * runs the activity to resumed; the other helpers drain the main looper, read views and tap tabs.
 * Each action ends with an idle, so posted work has run before any assertion.
 */
package com.zenrilix.citacoesbiblicas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts ViewPagerActivity as Android does. Android signs every installed package, and
 * Robolectric's package has no signature, so the host gives it one first.
 */
public class AppHost {
	/** The lifecycle of the app last started, to leave and return to it or recreate it. */
	public static ActivityController<ViewPagerActivity> controller;

	public static ViewPagerActivity startApp() {
		// Set before the activity is built, so the signature is there when the app starts.
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(packageName).signatures =
				new Signature[] { new Signature("30820122".getBytes()) };
		controller = Robolectric.buildActivity(ViewPagerActivity.class).setup();
		ViewPagerActivity activity = controller.get();
		// Runs the work posted during start-up before the test looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so this
	 * finds the quote page's fragment.
	 */
	public static QuoteFragment quotePage(ViewPagerActivity activity) {
		return (QuoteFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + Global.QUOTE_PAGE);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the indicator's tab for a page, as a person would. */
	public static void tapTab(ViewPagerActivity activity, int page) {
		// Child 0 of the indicator is its tab row, so child page of that row is the tab whose
		// click calls setCurrentItem.
		ViewGroup indicator = (ViewGroup) activity.findViewById(R.id.indicator);
		((ViewGroup) indicator.getChildAt(0)).getChildAt(page).performClick();
		idle();
	}

	/** Lets background tasks run and the main looper idle until the condition holds. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Tries at most 200 rounds of 50 ms, about 10 s. If the condition never holds it returns
		// quietly, so callers assert afterwards.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}
}
