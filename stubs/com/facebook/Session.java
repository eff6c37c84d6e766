/*
 * Stand-in for the Facebook Android SDK 3.x: sign-in services are not rebuilt. Written from the
 * app's own calls; see README.md.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.internal.SessionTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A sign-in. Opening it, or asking an open one for new permissions, starts the stand-in sign-in
 * screen (LoginActivity) for result, and onActivityResult grants the requested permissions, or
 * reports that the person cancelled. Each change of state reaches the SessionTrackers that follow
 * it.
 */
public class Session {
	static final int AUTHORIZE_REQUEST_CODE = 0xface;

	private static Session activeSession;

	private final String applicationId;
	private SessionState state = SessionState.CREATED;
	private List<String> permissions = new ArrayList<String>();
	private List<String> requestedPermissions = Collections.<String>emptyList();
	private boolean authorizing;
	private String userId;
	private String userName;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private Session(String applicationId) {
		this.applicationId = applicationId;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * The stand-in keeps no token cache.
	 */
	public static Session openActiveSessionFromCache(Context context) {
		return null;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public SessionState getState() {
		return state;
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(permissions);
	}

	String getUserId() {
		return userId;
	}

	String getUserName() {
		return userName;
	}

	/**
	 * Unlike the SDK, which refuses publish permissions in a read request, this stub does not
	 * check the kind of permission.
	 */
	public void openForRead(OpenRequest openRequest) {
		open(openRequest);
	}

	public void openForPublish(OpenRequest openRequest) {
		open(openRequest);
	}

	private void open(OpenRequest openRequest) {
		if (state != SessionState.CREATED) {
			throw new UnsupportedOperationException("Cannot open a session in state " + state);
		}
		requestedPermissions = openRequest.permissions == null
				? Collections.<String>emptyList() : openRequest.permissions;
		authorizing = true;
		setState(SessionState.OPENING, null);
		openRequest.startForResult(AUTHORIZE_REQUEST_CODE);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		if (!isOpened()) {
			throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not open.");
		}
		requestedPermissions = new ArrayList<String>(permissions);
		for (String permission : newPermissionsRequest.permissions) {
			if (!requestedPermissions.contains(permission)) {
				requestedPermissions.add(permission);
			}
		}
		authorizing = true;
		Activity activity = newPermissionsRequest.activity;
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), AUTHORIZE_REQUEST_CODE);
	}

	/**
	 * Takes the sign-in screen's result; returns false for a result that is not one.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != AUTHORIZE_REQUEST_CODE || !authorizing) {
			return false;
		}
		authorizing = false;
		boolean opening = state == SessionState.OPENING;
		if (resultCode == Activity.RESULT_OK && data != null) {
			if (opening) {
				userId = data.getStringExtra(LoginActivity.EXTRA_USER_ID);
				userName = data.getStringExtra(LoginActivity.EXTRA_USER_NAME);
			}
			permissions = new ArrayList<String>(requestedPermissions);
			setState(opening ? SessionState.OPENED : SessionState.OPENED_TOKEN_UPDATED, null);
		} else {
			// A cancelled request for new permissions leaves the session open as it was.
			setState(opening ? SessionState.CLOSED_LOGIN_FAILED : state, new FacebookException("Log in attempt aborted."));
		}
		return true;
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		SessionTracker.sessionStateChanged(this, newState, exception);
	}

	@Override
	public String toString() {
		return "{Session state:" + state + ", permissions:" + permissions + ", applicationId:" + applicationId + "}";
	}

	public static final class Builder {
		private String applicationId;

		/**
		 * The context is ignored; the SDK's builder also uses it to read a default application id
		 * from the app's metadata.
		 */
		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Session build() {
			return new Session(applicationId);
		}
	}

	public static final class OpenRequest {
		private final Activity activity;
		private final Fragment fragment;
		private List<String> permissions;

		public OpenRequest(Activity activity) {
			this.activity = activity;
			this.fragment = null;
		}

		public OpenRequest(Fragment fragment) {
			this.activity = null;
			this.fragment = fragment;
		}

		/**
		 * The audience is ignored here, while the SDK keeps it for publish authorization.
		 */
		public OpenRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		/**
		 * Ignored here; the SDK uses it to choose between single sign-on through the Facebook app
		 * and its web dialog.
		 */
		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}

		void startForResult(int requestCode) {
			if (fragment != null) {
				fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), requestCode);
			} else {
				activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
			}
		}
	}

	public static final class NewPermissionsRequest {
		private final Activity activity;
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, String... permissions) {
			this.activity = activity;
			this.permissions = Arrays.asList(permissions);
		}
	}
}
