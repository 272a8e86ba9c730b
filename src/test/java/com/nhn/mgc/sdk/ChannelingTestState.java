package com.nhn.mgc.sdk;

import android.content.Context;

import com.nhn.mgc.sdk.auth.AuthManager;
import com.nhn.mgc.sdk.key.KeyToken;
import com.nhn.mgc.sdk.key.Payload;
import com.nhn.mgc.sdk.key.SecurityValue;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import java.lang.reflect.Field;

/**
 * Test code only: puts the SDK behind its channeling-key check. AuthManager.initialize accepts only
 * keys signed by the SDK's key, and none is made; this sets by reflection the state that a
 * successful initialize leaves: the key's parts (for the given game, the gateway CP name) and the
 * OAuth consumer built from them.
 */
public class ChannelingTestState {

	public static void initialized(Context context, String game) throws Exception {
		SecurityValue securityValue = SecurityValue.newSecurityValue(
				new String[] { "test-consumer-key", "test-consumer-secret", "test-gateway-key", game });
		Payload payload = Payload.newPayload(new String[] { context.getPackageName(), "1", "NSTORE" });
		set("mKeyToken", new KeyToken("ANDROID", securityValue, payload, null, null));
		set("mOAuthConsumer", new CommonsHttpOAuthConsumer(securityValue.getConsumerKey(), securityValue.getConsumerSecret()));
		set("mContext", context.getApplicationContext());
	}

	/** The state before any initialize. */
	public static void uninitialized() throws Exception {
		set("mKeyToken", null);
		set("mOAuthConsumer", null);
		set("mContext", null);
	}

	private static void set(String name, Object value) throws Exception {
		Field field = AuthManager.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
