// Stand-in for the Naver login SDK's login screen: shows the local account of /accounts.json
// ("naver" section, read by standin.sdk.Accounts) and a login button. Login returns RESULT_OK with
// a new access token ("<account id>.<random>", so the game centre's stand-in knows whose it is)
// and its secret; Back returns RESULT_CANCELED.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;

import standin.sdk.Accounts;
import standin.sdk.SignInActivity;

public class OAuthLoginActivity extends Activity {
	private static final String TAG = "OAuthLoginActivity";
	private static final SecureRandom RANDOM = new SecureRandom();

	private JSONObject mAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAccount = Accounts.of("naver");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra(OAuthLogin.EXTRA_APP_NAME) + "\n" + mAccount.optString("nickname")
				+ " (" + mAccount.optString("id") + ")");
		layout.addView(text);
		layout.addView(SignInActivity.button(this, android.R.id.button1, "로그인", new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		}));
		setContentView(layout);
	}

	private void login() {
		Intent data = new Intent();
		data.putExtra(OAuthIntent.EXTRA_OAUTH_TOKEN, mAccount.optString("id") + "." + random());
		data.putExtra(OAuthIntent.EXTRA_OAUTH_TOKEN_SECRET, random());
		Log.i(TAG, "signed in " + mAccount.optString("id"));
		setResult(RESULT_OK, data);
		finish();
	}

	private static String random() {
		return new BigInteger(128, RANDOM).toString(16);
	}
}
