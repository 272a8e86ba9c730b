// Stand-in for the Facebook SDK 3.x Graph response (see Request): the JSON answer or an error.
package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

public class Response {
	private final GraphObject mGraphObject;
	private final FacebookRequestError mError;

	Response(JSONObject json) {
		mGraphObject = GraphObject.Factory.create(json, GraphObject.class);
		mError = null;
	}

	Response(FacebookRequestError error) {
		mGraphObject = null;
		mError = error;
	}

	public FacebookRequestError getError() {
		return mError;
	}

	public GraphObject getGraphObject() {
		return mGraphObject;
	}

	public <T extends GraphObject> T getGraphObjectAs(Class<T> graphObjectClass) {
		return mGraphObject == null ? null : GraphObject.Factory.create(mGraphObject.getInnerJSONObject(), graphObjectClass);
	}

	public String toString() {
		return "{Response: " + (mError != null ? mError : mGraphObject.getInnerJSONObject()) + "}";
	}
}
