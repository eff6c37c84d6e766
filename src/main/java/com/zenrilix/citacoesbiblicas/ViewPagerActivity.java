/*
 * Hosts a pager of four titled pages and drives the action-bar menu that shares, copies or posts
 * the current quote held in Global.FBQuote and Global.FBAuthor. onCreate fills the Global strings,
 * builds the adapter and indicator, and registers an in-app billing observer. It also hooks a page
 * listener that toggles menu items and sends broadcasts for the favorites list and ad insertion.
 * That listener uses the menu items found in onCreateOptionsMenu. Facebook login goes through a
 * DirectSignInFacebook made on first use of the Facebook item, which receives session changes and
 * activity results back.
 */
package com.zenrilix.citacoesbiblicas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.util.Base64;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zenrilix.citacoesbiblicas.inapp.BillingService;
import com.zenrilix.citacoesbiblicas.inapp.Consts;
import com.zenrilix.citacoesbiblicas.inapp.PurchaseObserver;
import com.zenrilix.citacoesbiblicas.inapp.ResponseHandler;
import com.zenrilix.support.ZenriLix;
import com.facebook.Session;
import com.facebook.SessionState;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class ViewPagerActivity extends SherlockFragmentActivity {
	private static String mTAG = Global.TAG + ".VWPAGE";
	public static Context appContext;

	/**
	 * Page titles. Their count is the adapter's page count, and getTitle indexes them modulo that
	 * count.
	 */
	private static final String[] CONTENT = new String[] {"Citação", "Favoritas", "Insira", "Doação" };
	private static final List<String> PUBPERM = Arrays.asList("publish_actions");
	public ZenriLix de;

	Context             mContext = this;
	PagesAdapter        mAdapter;
	ViewPager           mPager;
	PageIndicator       mIndicator;
	/**
	 * The favorites and add fragments are made once with the activity, and the adapter hands back
	 * these same objects. Field order matters: mContext is assigned above, before these
	 * initializers read it.
	 */
	Fragment            FavFragment = FavoriteFragment.newInstance(Global.FAV_PAGE, mContext);
	Fragment            AddQFragment = AddFragment.newInstance(Global.ADD_PAGE, mContext);
	QuoteFragment       gQuoteFragment = null;

	ClipboardManager    clipboard;
	MenuItem            ShareMenu = null;
	MenuItem            CopyMenu = null;
	MenuItem            FacebookMenu = null;

	private DirectSignInFacebook facebookSignIn = null;
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    private boolean pendingPublishReauthorization = false;
    private static final String IS_LOGGED_IN_FACEBOOK = "isLoggedInFacebook";
    private boolean isLoggedInFB = false;
    private final List<String> BASICPERM = Arrays.asList("basic_info");
    
	private Handler mHandler;
	private BQPurchaseObserver mPurchaseObserver;

	public void insertAD (){
		Intent i = new Intent(Global.ACTION_INSERTAD);
		sendBroadcast(i);
	}

	public void updateFavoritesList (){
		Intent i = new Intent(Global.ACTION_FAVORITESLIST);
		sendBroadcast(i);
	}

	private void restoreDatabase() {
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		prefs.getBoolean(Global.DB_INITIALIZED, false);
	}

	private void prependLogEntry(CharSequence cs) {
	}

	private void logProductActivity(String product, String activity) {
	}


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Global.app = getString(R.string.app);
		Global.app_name = getString(R.string.app_name);
		Global.version = getString(R.string.version);
		Global.banner_apid = getString(R.string.banner_apid);

		// Log the signing key hash
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.zenrilix.citacoesbiblicas", 
					PackageManager.GET_SIGNATURES);
			// Each signing certificate is SHA-hashed and Base64-encoded into the log. A missing
			// package or algorithm only logs the exception name, and onCreate carries on.
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d(mTAG,"KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(mTAG,"NameNotFoundException");
		} catch (NoSuchAlgorithmException e) {
			Log.d(mTAG,"NoSuchAlgorithmException");
		}

		isLoggedInFB = false;
        if (savedInstanceState != null) {
            isLoggedInFB = savedInstanceState.getBoolean(IS_LOGGED_IN_FACEBOOK);
        }
        Log.d(mTAG, "onCreate: isLoggedInFacebook=" + isLoggedInFB);
        // facebookSignIn is assigned only by the Facebook menu item, never before onCreate. The flag
        // therefore always ends false here, whatever the saved state held.
        if (facebookSignIn == null) {
        	isLoggedInFB = false;
        	Log.d(mTAG, "onCreate: however facebookSignIn was null then I make isLoggedInFacebook=" + isLoggedInFB);
        }
        
		appContext = getApplicationContext();

		mAdapter = new PagesAdapter(getSupportFragmentManager());

		setContentView(R.layout.main);

		mPager = (ViewPager)findViewById(R.id.viewpager);
		// With four pages, an offscreen limit of 5 keeps every page alive once it has been
		// created.
		mPager.setOffscreenPageLimit(5);
		mPager.setAdapter(mAdapter);

		mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mPager.bringToFront();
		
		de = new ZenriLix(mContext, Global.debug_onoff);

		mHandler = new Handler();
		// Registering the observer with ResponseHandler is what routes billing callbacks to
		// BQPurchaseObserver below.
		mPurchaseObserver = new BQPurchaseObserver(mHandler);
		ResponseHandler.register(mPurchaseObserver);

	    // Each selection sets Global.PAGE. The share, copy and Facebook items are shown on the
	    // quote page and hidden on the donate, favorites and add pages. These items are assigned
	    // in onCreateOptionsMenu, so this listener depends on the menu having been built.
	    mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	    	@Override
	    	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    	}
	    	@Override
	    	public void onPageSelected(int position) {
	    		if (position == Global.QUOTE_PAGE){
	    			Global.PAGE = "Quotes";
	    			ShareMenu.setVisible(true);
	    			CopyMenu.setVisible(true);
	    			FacebookMenu.setVisible(true);
					}
   				if (position == Global.DONATE_PAGE){
	    			Global.PAGE = "Donate";
    				ShareMenu.setVisible(false);
    				CopyMenu.setVisible(false);
    				FacebookMenu.setVisible(false);
   				}
    			if (position == Global.FAV_PAGE){
    				Global.PAGE = "Favorites";
					try {
						ShareMenu.setVisible(false);
						CopyMenu.setVisible(false);
						FacebookMenu.setVisible(false);
					} catch (Exception ex) {
						de.printff("error = " + ex.toString());
					}
    				// ACTION_FAVORITESLIST is broadcast on every selection of the favorites page,
    				// not only the first.
    				updateFavoritesList ();
					
    			} else
    				if (position == Global.ADD_PAGE){
    					Global.PAGE = "ADD Quote";
						ShareMenu.setVisible(false);
						CopyMenu.setVisible(false);
						FacebookMenu.setVisible(false);
    					if (Global.EnableAd == 0)
    						insertAD();
    				}
	    	}
	    	public void onPageScrollStateChanged(int arg0) {
	    	}
	    });
	    
	    // Lock the screen to portrait
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	}

	/**
	 * Supplies fragments by position and, through TitleProvider, the titles shown by the
	 * indicator.
	 */
	class PagesAdapter extends FragmentPagerAdapter implements TitleProvider{
		public PagesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment_page;

			// Quote and donate fragments are new on each call, while favorites and add reuse the
			// activity's fields. Any other position falls back to a TestFragment carrying its
			// title. FragmentPagerAdapter calls getItem only when it has no stored fragment for
			// that position.
			if (position == Global.QUOTE_PAGE)
				fragment_page = QuoteFragment.newInstance(position, mContext);
			else if (position == Global.FAV_PAGE)
				fragment_page = FavFragment;
			else if (position == Global.ADD_PAGE)
				fragment_page = AddQFragment;
			else if (position == Global.DONATE_PAGE)
				fragment_page = DonateFragment.newInstance(position, mContext);
			else
				fragment_page = TestFragment.newInstance(CONTENT[position], position, mContext);

			return fragment_page;
		}

		@Override
		public String getTitle(int position) {
			// The modulo keeps any index in range. For example, 6 with 4 titles maps to
			// CONTENT[2], shown as INSIRA.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d(mTAG, "onCreateOptionsMenu: ");
		getSupportMenuInflater().inflate(R.menu.main, menu);
		// References to these three items are kept so onPageSelected can change their visibility.
		ShareMenu = menu.findItem(R.id.menuitem_share);
		CopyMenu = menu.findItem(R.id.menuitem_copy);
		FacebookMenu = menu.findItem(R.id.menuitem_facebook);
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    	case R.id.menuitem_share:        	    
				// Sharing lifts the portrait lock set in onCreate before the chooser opens.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	    		Intent intent = new Intent(Intent.ACTION_SEND);
	    		intent.setType("text/plain");
	    		intent.putExtra(Intent.EXTRA_SUBJECT, "Otima citação biblica");
	    		// The text wraps the quote in doubled single quotes and puts the author on its own
	    		// line after a blank line, followed by a credit line.
	    		intent.putExtra(Intent.EXTRA_TEXT, "''" + Global.FBQuote + "''" + "\n\n" +
	    				"    -"+ Global.FBAuthor + "\n\n Quotes by AppMaker");
	    		startActivity(Intent.createChooser(intent, "Compartilhando ..."));
	    		return true;
	        	
	    	case R.id.menuitem_facebook:
	            Log.d(mTAG, "onOptionsItemSelected: isLoggedInFB=" + isLoggedInFB);
	            // With no sign-in object the flag is cleared, so the else branch always builds one
	            // before anything is published.
	            if (facebookSignIn == null)
	            	isLoggedInFB = false;
	            if (isLoggedInFB) {
	            	facebookSignIn.publishStory(Global.FBQuote + "   11  -" + Global.FBAuthor, null);
	            } else {
	            	Log.d(mTAG, "onClick: going to login ...");
	            	// A fresh sign-in object gets the session callback, basic read permission and
	            	// post details before signing in. Only when signInWithFacebook returns true is
	            	// the story published right away and the flag set.
	            	facebookSignIn = new DirectSignInFacebook(ViewPagerActivity.this);
					facebookSignIn.setSessionStatusCallback(fbSessionCallback);
					facebookSignIn.setFragment(null);
					facebookSignIn.setReadPermissions(BASICPERM);
					facebookSignIn.setAppName(Global.app_name);
					facebookSignIn.setCaption("");
					facebookSignIn.setLink("https://play.google.com/store/apps/details?id=com.zenrilix.citacoesbiblicas&hl=en");
					facebookSignIn.setPicture("www.appmaker.example/images/bqicon.png");
					if (facebookSignIn.signInWithFacebook()) {
						facebookSignIn.publishStory(Global.FBQuote + "   22  -" + Global.FBAuthor, null);
						isLoggedInFB = true;
					}
	            }
	            Log.d(mTAG, "onClick(OUT): isLoggedInFB=" + isLoggedInFB);				
	    		// Returning true marks the item as handled. Unknown items break out and return
	    		// false.
	    		return true;

	    	case R.id.menuitem_copy:
				// The copied text uses the same quote and author layout as sharing, without the
				// trailing credit line.
				clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				clipboard.setText("''" + Global.FBQuote + "''" + "\n\n" + "    -"+ Global.FBAuthor);
				de.printff("Quote Added To Clipboard");	    		
	    		return true;

	    	default:
	    		break;
	    }

	    return false;
	}

	/**
	 * Turns in-app billing callbacks into log lines, a dialog, or a preference update.
	 */
	private class BQPurchaseObserver extends PurchaseObserver {
		public String mTAG= Global.TAG + "BQPurchaseObserver";

		public BQPurchaseObserver(Handler handler) {
			super(ViewPagerActivity.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported, String type) {
			Log.i(mTAG, "supported: " + supported);
			// A null type is treated like inapp, and other types are ignored. When billing is
			// unsupported, the billing-not-supported dialog is shown.
			if (type == null || type.equals("inapp")) {
				if (supported) {
					restoreDatabase();
				} else {
					showDialog(Global.DIALOG_BILLING_NOT_SUPPORTED_ID);
				}
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
				int quantity, long purchaseTime, String developerPayload) {
			Log.i(mTAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
			logProductActivity(itemId, purchaseState.toString());
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			Log.d(mTAG, request.mProductId + ": " + responseCode);
			// Three outcomes are told apart: sent to the server, cancelled by the user, and any
			// other code, which is logged with its value.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.i(mTAG, "purchase was successfully sent to server");
				logProductActivity(request.mProductId, "sending purchase request");
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				Log.i(mTAG, "user canceled purchase");
				logProductActivity(request.mProductId, "dismissed purchase dialog");
			} else {
				Log.i(mTAG, "purchase failed");
				logProductActivity(request.mProductId, "request purchase returned " + responseCode);
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.d(mTAG, "completed RestoreTransactions request");
				// Update the shared preferences so that we don't perform
				// a RestoreTransactions again.
				SharedPreferences prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(Global.DB_INITIALIZED, true);
				edit.commit();
			} else {
				// A failed restore leaves DB_INITIALIZED as it was.
				Log.d(mTAG, "RestoreTransactions error: " + responseCode);
			}
		}
	}

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        Log.d(mTAG, "onSaveInstanceState");
        // Both flags are stored. onCreate reads back only the login flag, and then clears it while
        // facebookSignIn is null.
        outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
        outState.putBoolean(IS_LOGGED_IN_FACEBOOK, isLoggedInFB);
    }
    
    /**
     * Called when the Facebook session changes state; tracks the login state and
     * publishes the story if a publish reauthorization was pending.
     */
    private void onSessionStateChange (Session session, SessionState state, Exception exception) {
        Log.d(mTAG, "onSessionStateChange: state=" + state.isOpened());
        Log.d(mTAG, "onSessionStateChange: state=" + state);
        Log.d(mTAG, "onSessionStateChange: session=" + session);
        // Opened states set the login flag and closed states clear it. A state that is neither
        // leaves it unchanged.
        if (state.isOpened()) {
        	isLoggedInFB = true;
        	Log.d(mTAG, "onSessionStateChange: Logged in...");
        	// Publishes only when a reauthorization was pending and the token has just been
        	// updated. The flag is cleared first, so the story goes out once per pending request.
        	if (pendingPublishReauthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
        		pendingPublishReauthorization = false;
        		Log.d(mTAG, "onSessionStateChange: publishing ... is that right???");
        		facebookSignIn.publishStory(Global.FBQuote + "  33   -" + Global.FBAuthor, null);
        	}
        } else if (state.isClosed()) {
        	isLoggedInFB = false;
        	Log.d(mTAG, "onSessionStateChange: Logged out...");
        }
    }

    /**
     * Forwards every session change to onSessionStateChange. It is attached to the sign-in object
     * made in the Facebook menu handler.
     */
    private Session.StatusCallback fbSessionCallback = new Session.StatusCallback() {      
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        	Log.d(mTAG, "fbSessionCallback: session -- isOpen=" + session.isOpened() + " isClose=" + session.isClosed());
            onSessionStateChange(session, state, exception);
        }
    };

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// facebookSignIn exists only after the Facebook menu item has run, so a result that comes before
		// that is not Facebook's. The description is set before the result is forwarded to it.
		if (facebookSignIn != null) {
			facebookSignIn.setDescription(Global.FBQuote + "     -" + Global.FBAuthor);
			facebookSignIn.onActivityResult(this, requestCode, resultCode, data);
		}
    }

}
