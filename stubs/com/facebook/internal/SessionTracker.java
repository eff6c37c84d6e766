/*
 * Stand-in for the Facebook Android SDK 3.x: sign-in services are not rebuilt. Written from the
 * app's own calls; see README.md.
 */
package com.facebook.internal;

import android.content.Context;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a session's state changes to a callback. With no session given it follows the active
 * session, and does so from the start; a given session is followed once tracking is started.
 */
public class SessionTracker {
	/**
	 * Every tracker is kept in this list for good, and stopTracking only clears its flag; the
	 * SDK's SessionTracker instead registers and unregisters a broadcast receiver and session
	 * callbacks.
	 */
	private static final List<SessionTracker> trackers = new ArrayList<SessionTracker>();

	private final Session.StatusCallback callback;
	private Session session;
	private boolean tracking;

	public SessionTracker(Context context, Session.StatusCallback callback, Session session, boolean startTracking) {
		this.callback = callback;
		this.session = session;
		this.tracking = startTracking || session == null;
		synchronized (trackers) {
			trackers.add(this);
		}
	}

	public Session getSession() {
		return session == null ? Session.getActiveSession() : session;
	}

	public Session getOpenSession() {
		Session current = getSession();
		return current != null && current.isOpened() ? current : null;
	}

	/**
	 * With null, the tracker follows the active session again.
	 */
	public void setSession(Session newSession) {
		session = newSession;
	}

	public boolean isTracking() {
		return tracking;
	}

	public void startTracking() {
		tracking = true;
	}

	public void stopTracking() {
		tracking = false;
	}

	/**
	 * Called by Session on each change of its state.
	 */
	public static void sessionStateChanged(Session changed, SessionState state, Exception exception) {
		List<SessionTracker> all;
		synchronized (trackers) {
			all = new ArrayList<SessionTracker>(trackers);
		}
		for (SessionTracker tracker : all) {
			if (tracker.tracking && tracker.getSession() == changed) {
				tracker.callback.call(changed, state, exception);
			}
		}
	}
}
