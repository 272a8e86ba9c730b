// Stand-in helper shared by the sign-in stand-ins: the screen on which the user signs in to a
// service with the local account (see Accounts) or cancels. Its result is RESULT_OK or
// RESULT_CANCELED; the user's choice is also remembered per service, as the sign-in services
// remember the account chosen on the device.
package standin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignInActivity extends Activity {
	static final String EXTRA_SERVICE = "standin.sdk.service";
	static final String EXTRA_ACCOUNT = "standin.sdk.account";
	private static final String PREFS = "standin.sdk.SignIn";

	/** The intent that asks the user to sign in to a service as the given account name. */
	public static Intent intent(Context context, String service, String account) {
		return new Intent(context, SignInActivity.class).putExtra(EXTRA_SERVICE, service).putExtra(EXTRA_ACCOUNT, account);
	}

	/** Whether the user signed in to the service here and has not signed out since. */
	public static boolean isSignedIn(Context context, String service) {
		return context.getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(service, false);
	}

	public static void signOut(Context context, String service) {
		context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().remove(service).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String service = getIntent().getStringExtra(EXTRA_SERVICE);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("Sign in to " + service + " as " + getIntent().getStringExtra(EXTRA_ACCOUNT) + "?");
		layout.addView(text);
		layout.addView(button(this, android.R.id.button1, "Sign in", new View.OnClickListener() {
			public void onClick(View v) {
				getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(service, true).commit();
				setResult(RESULT_OK);
				finish();
			}
		}));
		layout.addView(button(this, android.R.id.button2, "Cancel", new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		}));
		setContentView(layout);
	}

	/** A button with a framework id (button1, button2), so that a test can find and click it. */
	public static Button button(Context context, int id, String label, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(label);
		button.setOnClickListener(listener);
		return button;
	}
}
