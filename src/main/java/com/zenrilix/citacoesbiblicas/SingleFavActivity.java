package com.zenrilix.citacoesbiblicas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrilix.support.ZenriLix;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;

/*
 * Shows the favorite quote at position Global.favID
 */

public class SingleFavActivity extends Activity {	
	/**
	 * QuoteView and BookView show the favorite at position Global.favID. LocalQuote and
	 * LocalAuthor hold its raw text.
	 */
	TextView QuoteView, BookView;
	String LocalQuote, LocalAuthor;
	ImageButton postButton;
	ClipboardManager clipboard;
	public SQLiteDatabase db2;
	int rand;

    String mTAG = Global.TAG + ".SNGFAV";
    /**
     * Built during field initialisation with this activity, before onCreate runs.
     */
    DBAdapter db = new DBAdapter(this);

    /**
     * Added for the Ad Handler
     */
    AdView adView = null;

    /**
     * Helper for messages to the user
     */
    public ZenriLix de;
    private static final List<String> PUBPERM = Arrays.asList("publish_actions");
    // Create some fields for the publish action
    private DirectSignInFacebook facebookSignIn = null;
    private boolean pendingPublishReauthorization = false;
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";

    private static final String IS_LOGGED_IN_FACEBOOK = "isLoggedInFacebook";

    // Boolean for facebook - required for use param
    private boolean isLoggedInFB = false;
    private final List<String> BASICPERM = Arrays.asList("basic_info");
    
    private OnClickListener lookUpListener = new OnClickListener() {
	    public void onClick(View v) {   	    
	        // LocalAuthor is the reference shown in BookView. It is null if no favorite was
	        // loaded.
	        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.biblegateway.com/passage/?search=" + 
	    			LocalAuthor + "&version=NKJV"));
	        startActivity(browserIntent); 		
	    }
    };
 
    private OnLongClickListener quoteCopyListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View arg0) {
		    clipboard.setText(QuoteView.getText());  	    
		    // Inform the user that the quote has been added to the clipboard
		    de.printff("Quote Added To Clipboard");
		    // Returning false leaves the long click unconsumed.
		    return false;
		}	 	
	};
  
    private OnClickListener backListener = new OnClickListener() {
	    // Clears the portrait lock set by the post button before leaving.
	    public void onClick(View v) {  		  		
  		//Unlock screen orientation
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	    finish();	    
	    }
    };
    
    private OnClickListener shareListener = new OnClickListener() {
	    public void onClick(View v) {  		  		
  		//Unlock screen orientation
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	    // Executes the share intent to share with third party
	    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	    intent.setType("text/plain");
	    intent.putExtra(Intent.EXTRA_SUBJECT, "Otima citação biblica");
	    // The footer is appended to every shared quote.
	    intent.putExtra(Intent.EXTRA_TEXT, QuoteView.getText().toString() + "\n\n Quotes by Example Apps");
	    startActivity(Intent.createChooser(intent, "Share..."));
	    }
    };

    @Override
    public void onStart() {
 	super.onStart();
 	Log.d(mTAG, "onStart() ");
    }

    /**
     * Actions on the initial creation of this Activity 
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	if (savedInstanceState != null) {
    		isLoggedInFB = savedInstanceState.getBoolean(IS_LOGGED_IN_FACEBOOK);
    	}
    	else {
    		isLoggedInFB = false;
		}
    	Log.d(mTAG, "onCreate: isLoggedInFacebook=" + isLoggedInFB);
    	
    	// facebookSignIn is always null in a new instance, so a restored login flag is always cleared here.
    	if(facebookSignIn == null) {
    		isLoggedInFB = false;
    		Log.d(mTAG, "onCreate: however facebookSignIn was null then I make isLoggedInFacebook=" + isLoggedInFB);
    	}
    	
    	setContentView(R.layout.singlefav);

        // Create the adView, the handler for the AdMob
	    adView = (AdView) findViewById(R.id.adBannerRelativeLayout);
	    // Initiate a generic request to load it with an ad
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);

    	// ZenriLix helper
    	Context mContext = getApplicationContext();
        de = new ZenriLix(mContext, Global.debug_onoff);
        //Clipboard
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    
        ImageButton btnBack = (ImageButton)findViewById(R.id.btnBack);
        ImageButton btnLookup = (ImageButton)findViewById(R.id.btnLookup);
        ImageButton btnShare = (ImageButton)findViewById(R.id.btnShare); 
        btnBack.setOnClickListener(backListener);
        btnLookup.setOnClickListener(lookUpListener);
        btnShare.setOnClickListener(shareListener);
        
        QuoteView = (TextView)findViewById(R.id.QuoteView);
        QuoteView.setOnLongClickListener(quoteCopyListener);
        
        BookView = (TextView)findViewById(R.id.BookView);
    	
        //Set local variables from DB
        int iQuote = 1;
        int iAuthor = 2;
     
        try {  	
        db.open(); 		
       	db2 = db.DBHelper.getWritableDatabase();
	
        // Global.favID is a position in this ordering. If it is out of range, the views stay empty
        // and LocalQuote and LocalAuthor stay null.
        Cursor mCursor = db2.rawQuery(
        		"SELECT _id, Quote, Author FROM tblFrases WHERE Favorite=1 ORDER BY Quote", null);
       		
        //Set local favorite current id, if valid
        if ( mCursor.moveToPosition(Global.favID)) {
        	LocalQuote = db.convertString(mCursor.getBlob(iQuote));
       	 	LocalAuthor = db.convertString(mCursor.getBlob(iAuthor));
        	// Wrapped in two single quotes, for example ''text''.
        	QuoteView.setText("''" + LocalQuote + "''");
        	BookView.setText("-" + LocalAuthor);
        }
        mCursor.close();
        db.close();   

    	}
        catch (Exception ex) {
        	StackTraceElement[] elems = ex.getStackTrace();
        	int n=elems.length;
        	// Logs stack frames from the outermost call inwards.
        	for (int i = n; i>0; i--) {
        		Log.d(mTAG, elems[i-1].toString());
        	}
        	Log.d(mTAG, ex.toString());
       	 	de.printff(ex.toString());
        }
        // Closes again after the try, so the exception path also closes the adapter.
        db.close();
         
        postButton = (ImageButton)findViewById(R.id.btnFBPost);
        postButton.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
        		// Every path posts the favourite on screen, LocalQuote and LocalAuthor.
        		Log.d(mTAG, "postButton.onClick -- IN");
            	//Lock screen orientation while Facebook loads
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Do Facebook stuff
                if (isLoggedInFB) {
                    // Changing the Description link to Quote and author
                	facebookSignIn.publishStory(LocalQuote + "     -" + LocalAuthor, null);
                }
                else {
                	Log.d(mTAG, "onClick: going to login ...");
                	// A new helper is created on each click while not logged in, replacing the
                	// previous one.
                	facebookSignIn = new DirectSignInFacebook(SingleFavActivity.this); //Connect to Facebook
                	facebookSignIn.setSessionStatusCallback(fbSessionCallback);

                	// Set permission requests
                	facebookSignIn.setFragment(null);
                	facebookSignIn.setPublishPermissions(PUBPERM);

                	facebookSignIn.setAppName(Global.app_name);
                	facebookSignIn.setCaption("");
                	facebookSignIn.setLink("https://play.google.com/store/apps/details?id=com.zenrilix.citacoesbiblicas&hl=en");
                	facebookSignIn.setPicture("www.appmaker.example/images/bqicon.png");
                	if (facebookSignIn.signInWithFacebook()) {
                		//Changing the Description link to Quote and author
                		facebookSignIn.publishStory(LocalQuote + "     -" + LocalAuthor, null);
                		// Set only when signInWithFacebook returns true. Otherwise
                		// fbSessionCallback can set it later through onSessionStateChange.
                		isLoggedInFB = true;
                	}
                }
                Log.d(mTAG, "postButton.onClick -- OUT: isLoggedInFB=" + isLoggedInFB);
            }
        });
    }
    
    
    /**
     * Session state change or update the permission status - for Facebook 
     * @param session Facebook session
     * @param state States like open and close
     * @param exception Any exception during this state change
     */
    private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		Log.d(mTAG, "onSessionStateChange: state=" + state.isOpened());
		if (state.isOpened()) {		
			isLoggedInFB = true;
			Log.d(mTAG, "onSessionStateChange: Logged in...");
			// Publishing here needs both the pending flag and the OPENED_TOKEN_UPDATED state. The
			// flag is cleared first so the story posts once.
			if (pendingPublishReauthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
		        pendingPublishReauthorization = false;
				Log.d(mTAG, "onSessionStateChange: publishing ... is that right???");
		        facebookSignIn.publishStory(LocalQuote + "     -" + LocalAuthor, null);
		    }
		} 
		else if (state.isClosed()) {
			// Any closed state clears the login flag, so the next click signs in again.
			isLoggedInFB = false;
			Log.d(mTAG, "onSessionStateChange: Logged out...");
		}
	}

	 /**
     * Status callback for Facebook sessions
     */
    private Session.StatusCallback fbSessionCallback = new Session.StatusCallback() {
    	@Override
    	public void call(Session session, SessionState state,
    	        Exception exception) {
    		Log.d(mTAG, "fbSessionCallback: session -- isOpen=" + session.isOpened() + " isClose=" + session.isClosed());
    		onSessionStateChange(session, state, exception);
    	}
    };

    /**
     * After facebook post 
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper exists only after the post button was pressed. The description is set
        // before the result is forwarded to it.
        if (facebookSignIn != null) {
            facebookSignIn.setDescription(LocalQuote + "     -" + LocalAuthor);
            facebookSignIn.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
