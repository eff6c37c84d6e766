/*
 * Stand-in for the Facebook Android SDK 3.x: sign-in services are not rebuilt. Written from the
 * app's own calls; see README.md.
 */
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph request, answered from the open session: "me" gives the signed-in user, and a POST to
 * "me/feed" keeps the post's fields in the log and answers a graph object with a new id.
 */
public class Request {
	private static final String TAG = "FacebookRequest";
	private static int postCount = 0;

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				if (callback != null) {
					callback.onCompleted((GraphUser) response.getGraphObject(), response);
				}
			}
		});
	}

	public static RequestAsyncTask executeBatchAsync(Request... requests) {
		RequestAsyncTask task = new RequestAsyncTask(requests);
		task.execute();
		return task;
	}

	public static RequestAsyncTask executeMeRequestAsync(Session session, GraphUserCallback callback) {
		return executeBatchAsync(newMeRequest(session, callback));
	}

	Callback getCallback() {
		return callback;
	}

	Response executeAndWait() {
		if (session == null || !session.isOpened()) {
			return error("Session must be open to make a request.");
		}
		try {
			if (httpMethod == HttpMethod.GET && "me".equals(graphPath)) {
				JSONObject user = new JSONObject();
				user.put("id", session.getUserId());
				user.put("name", session.getUserName());
				return new Response(new JsonGraphUser(user), null);
			}
			if (httpMethod == HttpMethod.POST && "me/feed".equals(graphPath)) {
				JSONObject post = new JSONObject();
				for (String key : parameters.keySet()) {
					Object value = parameters.get(key);
					post.put(key, value instanceof byte[] ? new String((byte[]) value, "UTF-8") : value);
				}
				Log.d(TAG, "me/feed POST: " + post);
				JSONObject answer = new JSONObject();
				synchronized (Request.class) {
					answer.put("id", session.getUserId() + "_" + (++postCount));
				}
				return new Response(new JsonGraphUser(answer), null);
			}
		} catch (JSONException e) {
			return error(e.getMessage());
		} catch (java.io.UnsupportedEncodingException e) {
			return error(e.getMessage());
		}
		// Any other path or method gets an error response here, where the SDK would send the
		// request to the Graph API.
		return error("Unsupported request: " + httpMethod + " " + graphPath);
	}

	private static Response error(String message) {
		return new Response(null, new FacebookRequestError(new FacebookException(message)));
	}

	private static class JsonGraphUser implements GraphUser {
		private final JSONObject json;

		JsonGraphUser(JSONObject json) {
			this.json = json;
		}

		public JSONObject getInnerJSONObject() {
			return json;
		}

		public String getId() {
			return json.optString("id", null);
		}

		public String getName() {
			return json.optString("name", null);
		}
	}
}
