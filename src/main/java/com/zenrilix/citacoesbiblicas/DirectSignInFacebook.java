/*
 * Wraps the Facebook Android SDK session to sign a user in, obtain publish permission and post a
 * story to the user's feed. The constructor restores a cached active session and builds a
 * SessionTracker whose LoginCallback refetches user info and forwards errors and status changes to
 * the listeners kept in SignInProperties. signInWithFacebook either starts opening the session,
 * asks for publish permission, or reports that both are already in place. The host must pass its
 * activity result to onActivityResult, which, once the session is open, fetches the user and then
 * calls publishStory with the stored description and message. The other post fields come from
 * setters that must run before publishing, and the outcome is shown in a custom toast built in the
 * constructor.
 */
package com.zenrilix.citacoesbiblicas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.internal.SessionAuthorizationType;
import com.facebook.internal.SessionTracker;
import com.facebook.internal.Utility;
import com.facebook.model.GraphUser;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class DirectSignInFacebook {
    /**
     * The permission that posting needs; hasPublishPermission checks for it.
     */
    private static final String PUBPERM = "publish_actions" ;

	private static final String mTAG = Global.TAG+".DSIF"; 

	/**
	 * Gate for fetchUserInfo: while false, no me request is sent and neither user nor the callback
	 * is touched.
	 */
	private boolean mFetchUserInfo;
    private UserInfoChangedCallback userInfoChangedCallback;
    private Context mContext = null; 
    /**
     * Reported as-is by isFacebookAllowed.
     */
    private boolean mUseFacebook = false ;
    /**
     * Text view inside the custom toast layout; publishStory sets its text before each
     * mToast.show().
     */
    private TextView mText = null ;
    /**
     * Shown when publishStory starts a post and dismissed in that post's completion callback.
     */
    private ProgressDialog mProgress ;

    private PendingAction mPendingAction = PendingAction.NONE;
    private enum PendingAction {
        NONE,
        POST_STATUS_UPDATE
    }

    private String applicationId = null;
    private GraphUser user = null;
    /**
     * Session for which a me request was last sent; fetchUserInfo skips sending again while the
     * open session is this same object.
     */
    private Session userInfoSession = null;
    /**
     * When set, it is preferred over an Activity context for the OpenRequest, so the login result
     * is routed to the fragment.
     */
    private Fragment parentFragment = null;
    /**
     * Login settings and listeners, read by signInWithFacebook, handleError and LoginCallback.
     */
    private SignInProperties properties = new SignInProperties();
    private SessionTracker sessionTracker;

    /**
     * Feed post fields filled by the setters below; description and message are read only when
     * onActivityResult triggers the post.
     */
    private String pubDescription = null ;
    private String pubAppName = null ;
    private String pubCaption = null ;
    private String pubLink = null ;
    private String pubPicture = null ;
    private String pubMessage = null ;
    private Toast mToast = null ;

    // ------------------------------------------------------------------------

    Context getContext() {
        return mContext;
    }

    public boolean isFacebookAllowed() {
        return mUseFacebook ;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        properties.setOnErrorListener(onErrorListener);
    }

    public OnErrorListener getOnErrorListener() {
        return properties.getOnErrorListener();
    }

    public void setDefaultAudience(SessionDefaultAudience defaultAudience) {
        properties.setDefaultAudience(defaultAudience);
    }

    public SessionDefaultAudience getDefaultAudience() {
        return properties.getDefaultAudience();
    }

    /**
     * Validates against the tracker's current session and throws UnsupportedOperationException if
     * publish permissions were set earlier.
     */
    public void setReadPermissions(List<String> permissions) {
        properties.setReadPermissions(permissions, sessionTracker.getSession());
    }

    /**
     * Throws IllegalArgumentException on a null or empty list, and UnsupportedOperationException
     * if read permissions were set earlier.
     */
    public void setPublishPermissions(List<String> permissions) {
        properties.setPublishPermissions(permissions, sessionTracker.getSession());
    }

    /**
     * Leaves permissions null, not empty, and resets the authorization type, so either permission
     * setter may be called again.
     */
    public void clearPermissions() {
        properties.clearPermissions();
    }

    public void setLoginBehavior(SessionLoginBehavior loginBehavior) {
        properties.setLoginBehavior(loginBehavior);
    }

    public SessionLoginBehavior getLoginBehavior() {
        return properties.getLoginBehavior();
    }

    // ------------------------------------------------------------------------

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
        Log.d(mTAG, "setApplicationId (): ApplicationId="+applicationId);
    }

    public UserInfoChangedCallback getUserInfoChangedCallback() {
        return userInfoChangedCallback;
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback userInfoChangedCallback) {
        this.userInfoChangedCallback = userInfoChangedCallback;
    }

    public void setSessionStatusCallback(Session.StatusCallback callback) {
        properties.setSessionStatusCallback(callback);
    }

    public Session.StatusCallback getSessionStatusCallback() {
        return properties.getSessionStatusCallback();
    }

    /**
     * Replaces the tracked session and then refetches user info for it.
     */
    public void setSession(Session newSession) {
        sessionTracker.setSession(newSession);
        fetchUserInfo();
    }

    /**
     * The cached session is restored before the tracker is built, so an active session already
     * exists when the tracker is created. The tracker is built without tracking started;
     * onAttachedToWindow starts it.
     */
    public DirectSignInFacebook(Context _context) {
    	Log.d(mTAG, "DirectSignInFacebook: construtor IN" );
        this.mContext = _context;
        initializeActiveSessionWithCachedToken(_context);
        sessionTracker = new SessionTracker(getContext(), new LoginCallback(), null, false);
        fetchUserInfo();

        // The layout is inflated with no parent because the Toast becomes its owner through
        // setView.
        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the toast layout
        View toastRoot = inflater.inflate(R.layout.toast_layout, null);

        mText = (TextView) toastRoot.findViewById(R.id.text);

        // mToast and mText belong to each instance, so each shows its own text.
        mToast = new Toast(_context);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(toastRoot);

        Log.d(mTAG, "DirectSignInFacebook: construtor OUT" );
    }

    /**
     * True when either package name resolves; the second lookup runs only after the first throws
     * NameNotFoundException.
     */
    private boolean isFacebookAppInstalled() {
        boolean installed;
        try {
            mContext.getPackageManager().getApplicationInfo("com.facebook.android", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                mContext.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e2) {
                installed = false;
            }
        }
        return installed;
    }

    /**
     * finishInit replaces the constructor's tracker with a new one that is not tracking, so
     * onAttachedToWindow must follow for callbacks to arrive.
     */
    public void onFinishInflate() {
    	Log.d(mTAG, "onFinishInflate()");
        finishInit();
    }

    private void finishInit() {
    	Log.d(mTAG, "finishInit()" );
    	sessionTracker = new SessionTracker(getContext(), new LoginCallback(), null, false);
        fetchUserInfo();
    }

    public void setFragment(Fragment fragment) {
        parentFragment = fragment;
    }

    /**
     * Starts tracking only when not already tracking, so the LoginCallback is not registered
     * twice, then refreshes user info.
     */
    protected void onAttachedToWindow() {
    	Log.d(mTAG, "onAttachedToWindow()");
        if (sessionTracker != null && !sessionTracker.isTracking()) {
            sessionTracker.startTracking();
            fetchUserInfo();
        }
    }

    /**
     * After this, LoginCallback no longer receives state changes until tracking restarts.
     */
    protected void onDetachedFromWindow() {
        if (sessionTracker != null) {
            sessionTracker.stopTracking();
        }
    }

    List<String> getPermissions() {
        return properties.getPermissions();
    }

    /**
     * Replaces the whole settings object, including listeners, permissions and the chosen
     * authorization type.
     */
    void setProperties(SignInProperties properties) {
        this.properties = properties;
    }

    /**
     * Login settings. Read and publish permission lists are mutually exclusive: once one setter
     * succeeds, the other throws until clearPermissions. Defaults are the FRIENDS audience, no
     * permissions and SSO_WITH_FALLBACK login.
     */
    static class SignInProperties {
        private OnErrorListener onErrorListener;
        private SessionDefaultAudience defaultAudience = SessionDefaultAudience.FRIENDS;
        private List<String> permissions = Collections.<String>emptyList();
        /**
         * Null means neither permission kind was chosen; signInWithFacebook then opens the session
         * for read.
         */
        private SessionAuthorizationType authorizationType = null;
        private SessionLoginBehavior loginBehavior = SessionLoginBehavior.SSO_WITH_FALLBACK;
        private Session.StatusCallback sessionStatusCallback;

        public void setOnErrorListener(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
        }

        public OnErrorListener getOnErrorListener() {
            return onErrorListener;
        }

        public void setDefaultAudience(SessionDefaultAudience defaultAudience) {
            this.defaultAudience = defaultAudience;
        }

        public SessionDefaultAudience getDefaultAudience() {
            return defaultAudience;
        }

        /**
         * When validation returns false, the list and type are left unchanged and no exception is
         * thrown.
         */
        public void setReadPermissions(List<String> permissions, Session session) {
        	if (SessionAuthorizationType.PUBLISH.equals(authorizationType)) {
        		Log.d(mTAG, "setPublishPermissions: cant READ" );
                throw new UnsupportedOperationException("Cannot call setReadPermissions after setPublishPermissions has been called.");
            } 
            if (validatePermissions(permissions, SessionAuthorizationType.READ, session)) {
                this.permissions = permissions;
                authorizationType = SessionAuthorizationType.READ ;
        		Log.d(mTAG, "setPublishPermissions: READ" );
            }
        }

        public void setPublishPermissions(List<String> permissions, Session session) {
        	Log.d(mTAG, "setPublishPermissions: authorizationType="+authorizationType);
            if (SessionAuthorizationType.READ.equals(authorizationType)) {
        		Log.d(mTAG, "setPublishPermissions: cant PUBLISH" );
                throw new UnsupportedOperationException("Cannot call setPublishPermissions after setReadPermissions has been called.");
            }
            if (validatePermissions(permissions, SessionAuthorizationType.PUBLISH, session)) {
                this.permissions = permissions;
                authorizationType = SessionAuthorizationType.PUBLISH ;
        		Log.d(mTAG, "setPublishPermissions: PUBLISH" );
            }
        }

        /**
         * A publish list must be non-empty, while a read list may be empty. With an open session,
         * the list must be a subset of the granted permissions. For example, granted [basic_info]
         * and asked [basic_info, email] gives false, while asked [basic_info] gives true.
         */
        private boolean validatePermissions(List<String> permissions, SessionAuthorizationType authType, Session currentSession) {
            if (SessionAuthorizationType.PUBLISH.equals(authType) && Utility.isNullOrEmpty(permissions)) {
                throw new IllegalArgumentException("Permissions for publish actions cannot be null or empty.");
            }
            if (currentSession != null && currentSession.isOpened() && !Utility.isSubset(permissions, currentSession.getPermissions())) {
            	Log.e(mTAG, "Cannot set additional permissions when session is already open.");
                return false;
            }
            return true;
        }

        List<String> getPermissions() {
        	return permissions;
        }

        /**
         * Sets the list to null, which signInWithFacebook later passes straight to setPermissions.
         */
        public void clearPermissions() {
            permissions = null;
            authorizationType = null;
        }

        public void setLoginBehavior(SessionLoginBehavior loginBehavior) {
            this.loginBehavior = loginBehavior;
        }

        public SessionLoginBehavior getLoginBehavior() {
            return loginBehavior;
        }

        public void setSessionStatusCallback(Session.StatusCallback callback) {
            this.sessionStatusCallback = callback;
        }

        public Session.StatusCallback getSessionStatusCallback() {
            return sessionStatusCallback;
        }
    }

    /**
     * Returns true when the active session is open or a session could be restored from the token
     * cache. The cache is tried only when there is no active session and the manifest metadata
     * supplies an application id.
     */
    private boolean initializeActiveSessionWithCachedToken(Context context) {
        boolean result = false;
        if (context != null) {
            Session session = Session.getActiveSession();
            if (session != null) {
                result = session.isOpened();
            } else {
                String appId = Utility.getMetadataApplicationId(context);
           	 	Log.d(mTAG, "initializeActiveSessionWithCachedToken(): ApplicationId="+appId);
                if (appId != null) {
                    session = Session.openActiveSessionFromCache(context);
                    result = session != null;
                }
            }
        }
        return result;
    }

    /**
     * Sends at most one asynchronous me request per open session. When there is no open session,
     * it clears user and reports null.
     */
    private void fetchUserInfo() {
    	Log.d(mTAG, "fetchUserInfo: mFetchUserInfo="+mFetchUserInfo);
        if (mFetchUserInfo) {
            final Session currentSession = sessionTracker.getOpenSession();
            if (currentSession != null) {
                // An identical session object means its user was already requested, so no
                // duplicate request is sent.
                if (currentSession != userInfoSession) {
                    Request request = Request.newMeRequest(currentSession, new Request.GraphUserCallback() {
                        @Override
                        public void onCompleted(GraphUser me, Response response) {
                            // Update the user only if the session hasn't changed meanwhile
                            if (currentSession == sessionTracker.getOpenSession()) {
                                user = me;
                                if (userInfoChangedCallback != null) {
                                    userInfoChangedCallback.onUserInfoFetched(user);
                                }
                            }
                            // Errors are forwarded even when the session changed and the user was
                            // discarded.
                            if (response.getError() != null) {
                                handleError(response.getError().getException());
                            }
                        }
                    });
                    Request.executeBatchAsync(request);
                    // Recorded at dispatch rather than on reply, so a second call before the reply
                    // arrives does not send another request.
                    userInfoSession = currentSession;
                }
            } else {
                // Without an open session, listeners are told there is no user by passing null.
                user = null;
                if (userInfoChangedCallback != null) {
                    userInfoChangedCallback.onUserInfoFetched(user);
                }
            }
        }
    }

    /**
     * Returns true only when the session is already open and holds publish_actions. It returns
     * false when an open or permission request was started, or when no request could be built.
     * Results of started requests arrive through onActivityResult.
     */
    public boolean signInWithFacebook() {
    	boolean result = true;
    	Context context = getContext(); 
        Session session = sessionTracker.getSession();
        Log.d(mTAG, "signInWithFacebook(): session="+session);
        // if there is no session or it is closed, create a new one
        if (session == null || session.getState().isClosed()) {
            // Detaches the dead session from the tracker before a fresh one becomes the active
            // session.
            sessionTracker.setSession(null);
   	 		Log.d(mTAG, "signInWithFacebook(): ApplicationId="+applicationId);
            Session.Builder builder = new Session.Builder(context).setApplicationId(applicationId);
            session = builder.build();
            Session.setActiveSession(session);
        }
        Log.d(mTAG, "signInWithFacebook(): session.isOpened()="+session.isOpened());
        // An opening session goes through the fragment if one was set, else the context if it is
        // an Activity.
        if(! session.isOpened()) {
            Session.OpenRequest openRequest = null;
            if (parentFragment != null) {
           	 	Log.d(mTAG, "signInWithFacebook(): opening session => parentFragment="+parentFragment);
                openRequest = new Session.OpenRequest(parentFragment);
            } else if (context instanceof Activity) {
           	 	Log.d(mTAG, "signInWithFacebook(): opening session => instance of Activity="+true);
                openRequest = new Session.OpenRequest((Activity) context);
            } else {
            	// With neither a fragment nor an Activity context, nothing is opened and the
            	// method returns false.
            	Log.d(mTAG, "signInWithFacebook(): opening session => IT IS NOT OPENING !!");
            }
   	 		Log.d(mTAG, "signInWithFacebook(): openRequest: "+openRequest);
            if (openRequest != null) {
       	 		Log.d(mTAG, "signInWithFacebook(): defaultAudience: "+properties.defaultAudience);
       	 		Log.d(mTAG, "signInWithFacebook(): permissions: "+properties.permissions);
       	 		Log.d(mTAG, "signInWithFacebook(): loginBehavior: "+properties.loginBehavior);
                openRequest.setDefaultAudience(properties.defaultAudience);
                openRequest.setPermissions(properties.permissions);
                openRequest.setLoginBehavior(properties.loginBehavior);
                // Opens for publish only after setPublishPermissions succeeded; otherwise,
                // including after clearPermissions, it opens for read.
                if (SessionAuthorizationType.PUBLISH.equals(properties.authorizationType)) {
               	 	Log.d(mTAG, "signInWithFacebook(): opening session for PUBLISH" );
                    session.openForPublish(openRequest);
                } else {
               	 	Log.d(mTAG, "signInWithFacebook(): opening session for READ" );
                	session.openForRead(openRequest);
                }
                result = false; // just opening
            } else {
                result = false; // did not get an open request
            }
        } 
        else {
        	if(hasPublishPermission( )) {
        		Log.d(mTAG, "signInWithFacebook(): and it has already PUBLISH PERMISSIONS" );
        	}
        	else {
        		Log.d(mTAG, "signInWithFacebook(): and it doesn't have PUBLISH PERMISSIONS" );
                // The context is cast to Activity here, so an open session lacking publish
                // permission requires an Activity context.
                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest((Activity) context, PUBPERM);
                session.requestNewPublishPermissions(newPermissionsRequest);
                result = false ;
        	}
        }

    	return result;
    }

    /**
     * Must be called from the host's onActivityResult so the active session can finish login or
     * the permission request. It assumes an active session exists. When the session ends up open,
     * the user is fetched and the stored story is posted even if that fetch fails. When
     * signInWithFacebook already returned true, this path is not taken and the caller must call
     * publishStory itself.
     */
    public void onActivityResult( Activity activity, int requestCode, int resultCode, Intent data){
    	Log.d(mTAG, "onActivityResult: IN request="+requestCode+" result="+resultCode+" data="+data);

        final Session session = Session.getActiveSession();
        session.onActivityResult(activity, requestCode, resultCode, data);

        if ( session.isOpened() ) {
            // pedir informação do user
            Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser user, Response response) {
                	// user is null when the me request failed; the post still reports its own outcome.
                	if (user != null)
                		Log.d(mTAG, "LoginActivity.onCompleted: IN user logged in "+ user.getId() + " " + user.getName());
                	publishStory(pubDescription, pubMessage);
                	Log.d(mTAG, "LoginActivity.onCompleted: OUT");
                }
            });
        }
    	Log.d(mTAG, "onActivityResult: OUT request="+requestCode+" result="+resultCode+" data="+data);
    }

	/**
	 * Posts to the user's feed through the active session, using the stored name, caption, link
	 * and picture plus the given description and message. It does not check for publish
	 * permission. A progress dialog stays up until the request completes.
	 */
	public void publishStory(String _description, String _message ) {

		Session session = Session.getActiveSession();
		if (session != null) {
    	 	Log.d(mTAG, "publishStory(): yes session");

    	 	mProgress = ProgressDialog.show(mContext, "", "Posting ...");

    	 	// All five fields are put even when null; message is added only when non-null.
    	 	Bundle postParams = new Bundle();
    	 	postParams.putString("name", pubAppName );
    	 	postParams.putString("caption", pubCaption);
    	 	postParams.putString("description",_description);
    	 	postParams.putString("link", pubLink);
    	 	postParams.putString("picture", pubPicture);

    	 	// verifica se não é null
    	 	if( null != _message ) {
    	 		// tem de ter caracteres acentuados
    	 		try{
    	 			// codifica a string em UTF8
    	 			byte[] bytes = _message.getBytes( "UTF-8" );

    	 			// coloca nos parametros
    	 			postParams.putByteArray( "message", bytes );
    	 		}
    	 		// não conseguiu codificar para UTF8
    	 		catch ( UnsupportedEncodingException e ){
    	 			// Fallback keeps the message as a plain string under the same key.
    	 			Log.d(mTAG,"can't encode to UTF8");

    	 			// nao consegue! usa a string
        	 		postParams.putString("message", _message );
    	 		}
    	 	}

    	 	// Logs the post fields.
    	 	Log.d(mTAG, "publishStory(): postParams="+postParams);

   	 		// Runs when the feed request completes; it clears the progress dialog and chooses
   	 		// which toast to show.
   	 		Request.Callback callback = new Request.Callback() {
	        	@Override
	        	public void onCompleted(Response response) {
	        		Log.d(mTAG, "callback: response="+response);
	        		// Dismissed first so the dialog goes away whatever the response holds.
	        		mProgress.dismiss();

	        		// The id value is discarded. The lookup only matters because a missing graph
	        		// object raises NullPointerException, which shows the no-response toast, while
	        		// a missing id just logs a JSONException.
	        		try {
	        			// a missing graph object means Facebook sent no response
	        			response.getGraphObject().getInnerJSONObject().getString("id");
	        		} catch (JSONException e) {
	        			Log.i(mTAG,"JSON error "+ e.getMessage());
	        		} catch( NullPointerException e ) {
			        	mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			        	mText.setText( "No response from Facebook. Please try again." );
		                mToast.show();

		                Log.i(mTAG,"NullPointerException: no response from FB.");
	        		}

	        		// The success toast appears only without a request error; an error is neither
	        		// shown nor passed to handleError.
	        		FacebookRequestError error = response.getError();
	        		if (error == null) {

			        	mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			        	mText.setText( ".     Shared     ." );
		                mToast.show();

	        		}
	        	}
		    };

    	 	// The POST to the me/feed edge runs asynchronously in a RequestAsyncTask, and the
    	 	// callback above handles the result.
    	 	Request request = new Request( session, "me/feed", postParams, HttpMethod.POST, callback );
    	 	RequestAsyncTask task = new RequestAsyncTask( request );
    	 	task.execute();
    	}
    	else {
   	 		// Without an active session, nothing is posted and no dialog or toast appears.
   	 		Log.i(mTAG, "publishStory(): no session");
    	}
	}

	/**
	 *
	 * @param _descritpion
	 *            Descrição do aplicativo, aparece logo abaixo do titulo no
	 *            preview point mais significativo
	 */
	public void setDescription(String _descritpion) {
		this.pubDescription = _descritpion;
	}

	/**
	 *
	 * @param _appName
	 *            Nome do Aplicativo ou uma descrição da ação
	 */
	public void setAppName(String _appName) {
		this.pubAppName = _appName;
	}

	/**
	 *
	 * @param _caption
	 *            Legenda de barra, entre o titulo da ação e do aplicativo
	 */
	public void setCaption(String _caption) {
		this.pubCaption = _caption;
	}

	/**
	 *
	 * @param _link
	 *            Link para quem ler mais sobre o aplicativo
	 */
	public void setLink(String _link) {
		this.pubLink = _link;
	}

	/**
	 *
	 * @param _picture
	 *            imagem do aplicativo
	 */
	public void setPicture(String _picture) {
		this.pubPicture = _picture;
	}

	/**
	 * Habilitar o usuário poderá escrever uma mensagem de acompanhamento, que
	 * será apresentado em pequenos caracteres acima do previw A ação é
	 * completamente opcional.
	 *
	 * @param _message
	 *            Mensagem de acompanhamento da ação
	 */
	public void setMessage(String _message) {
		this.pubMessage = _message;
	}

	/**
	 * Wraps any non-Facebook exception in a FacebookException so the listener gets one type; it
	 * does nothing when no listener is set.
	 */
	void handleError(Exception exception) {
        if (properties.onErrorListener != null) {
            if (exception instanceof FacebookException) {
                properties.onErrorListener.onError((FacebookException) exception);
            } else {
                properties.onErrorListener.onError(new FacebookException(exception));
            }
        }
    }

    /**
     * On every session state change, it refetches user info first, then reports any exception,
     * then forwards the change to the caller's status callback.
     */
    private class LoginCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        	Log.d(mTAG, "LoginCallback: session -- isOpen="+session.isOpened()+" isClose="+session.isClosed());
            fetchUserInfo();

            if (exception != null) {
                handleError(exception);
            }
            if (properties.sessionStatusCallback != null) {
                properties.sessionStatusCallback.call(session, state, exception);
            }
        }
    }

    public interface OnErrorListener {
        void onError(FacebookException exception);
    }

    public interface UserInfoChangedCallback {
        void onUserInfoFetched(GraphUser user);
    }

    /**
     * Returns null when UTF-8 decoding is unsupported, after printing the stack trace.
     */
    private String convertString( byte[] _in ) {
    	String out = null ;
    	try{
    		out = new String( _in, "UTF-8" );
    	}
    	catch( UnsupportedEncodingException e ) {
    		e.printStackTrace();
    	}
    	return out ;
    }

    /**
     * Checks the static active session rather than the tracker's session, and is false when there
     * is none.
     */
    private boolean hasPublishPermission() {
        Session session = Session.getActiveSession();
        return session != null && session.getPermissions().contains(PUBPERM);
    }
}
