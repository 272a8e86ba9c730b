// Stand-in for the Facebook SDK 3.x web dialog; only the requests dialog is built. It shows the
// request's title and message and its recipients (the "to" ids, or without them the friends of
// /accounts.json who do not use the app) with Send (android.R.id.button1) and Cancel
// (android.R.id.button2). Send completes with a new request id and the recipients as "to[i]";
// Cancel, or cancelling the dialog, completes with FacebookOperationCanceledException.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.sdk.Accounts;
import standin.sdk.SignInActivity;

public class WebDialog extends Dialog {
	private static long sRequestId = 400000000000L;

	private OnCompleteListener mListener;
	private boolean mCompleted = false;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class RequestsDialogBuilder {
		private final Context mContext;
		private final Session mSession;
		private final Bundle mParameters;
		private OnCompleteListener mListener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			mContext = context;
			mSession = session;
			mParameters = parameters == null ? new Bundle() : parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			mListener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(mContext, mSession, mParameters, mListener);
		}
	}

	private WebDialog(Context context, Session session, Bundle parameters, OnCompleteListener listener) {
		super(context);
		mListener = listener;
		final List<String> to = new ArrayList<String>();
		if (parameters.getString("to") != null) {
			to.addAll(Arrays.asList(parameters.getString("to").split(",")));
		} else {
			JSONArray friends = Accounts.of("facebook").optJSONArray("friends");
			for (int i = 0; friends != null && i < friends.length(); i++) {
				if (!friends.optJSONObject(i).optBoolean("is_app_user")) {
					to.add(friends.optJSONObject(i).optString("uid"));
				}
			}
		}
		final boolean open = session != null && session.isOpened();
		setTitle(parameters.getString("title"));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(open ? parameters.getString("message") + "\nTo: " + to : "Log in to Facebook first.");
		layout.addView(text);
		layout.addView(SignInActivity.button(context, android.R.id.button1, "Send", new View.OnClickListener() {
			public void onClick(View v) {
				if (!open) {
					complete(null, new FacebookException("An open Session is required"));
					return;
				}
				Bundle values = new Bundle();
				values.putString("request", String.valueOf(++sRequestId));
				for (int i = 0; i < to.size(); i++) {
					values.putString("to[" + i + "]", to.get(i));
				}
				complete(values, null);
			}
		}));
		layout.addView(SignInActivity.button(context, android.R.id.button2, "Cancel", new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		}));
		setContentView(layout);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				complete(null, new FacebookOperationCanceledException("User canceled request"));
			}
		});
	}

	private void complete(Bundle values, FacebookException error) {
		if (!mCompleted) {
			mCompleted = true;
			dismiss();
			if (mListener != null) {
				mListener.onComplete(values, error);
			}
		}
	}
}
