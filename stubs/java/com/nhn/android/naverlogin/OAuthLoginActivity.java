// Stand-in for the Naver login SDK's login screen: shows the local account of /accounts.json
// ("naver" section) and a login button. Login returns RESULT_OK with a new access token
// ("<account id>.<random>", so the game centre's stand-in knows whose it is) and its secret;
// Back returns RESULT_CANCELED; a missing account returns RESULT_CANCELED with an error code.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.SecureRandom;

public class OAuthLoginActivity extends Activity {
	private static final String TAG = "OAuthLoginActivity";
	private static final SecureRandom RANDOM = new SecureRandom();

	private JSONObject mAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			mAccount = readAccount();
		} catch (Exception e) {
			Log.i(TAG, "no local naver account: " + e);
			setResult(RESULT_CANCELED, new Intent().putExtra(OAuthIntent.EXTRA_OAUTH_ERROR_CODE, "no_account"));
			finish();
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra(OAuthLogin.EXTRA_APP_NAME) + "\n" + mAccount.optString("nickname")
				+ " (" + mAccount.optString("id") + ")");
		layout.addView(text);
		Button login = new Button(this);
		login.setId(android.R.id.button1);
		login.setText("로그인");
		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});
		layout.addView(login);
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

	private static JSONObject readAccount() throws Exception {
		InputStream in = OAuthLoginActivity.class.getResourceAsStream("/accounts.json");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new JSONObject(out.toString("UTF-8")).getJSONObject("naver");
	}
}
