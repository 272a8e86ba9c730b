package com.telsalin.login.link;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.telsalin.login.CyvilorLoginSystem;

/**
 * Shares a message through KakaoTalk, with a link and the game's app-link info (install and
 * execute addresses for Android and iOS). Without KakaoTalk it opens KakaoTalk's store page.
 */
public class KakaoService {
	public final static String TAG = KakaoService.class.getSimpleName();
	public final static String KAKAOTALK_PACKAGE = "com.kakao.talk";

	private static String mAndroidInstallUrl = null;
	private static String mAndroidExecuteUrl = null;
	private static String mIosInstallUrl = null;
	private static String mIosExecuteUrl = null;

	public static void setAndroidAppLinkInfo(String installUrl, String executeUrl) {
		mAndroidInstallUrl = installUrl;
		mAndroidExecuteUrl = executeUrl;
	}

	public static void setIosAppLinkInfo(String installUrl, String executeUrl) {
		mIosInstallUrl = installUrl;
		mIosExecuteUrl = executeUrl;
	}

	/** isAppLink: the link opens the game (type "app") rather than a web page (type "link"). */
	public static void sendMessage(String text, String url, boolean isAppLink) {
		Intent intent;
		try {
			CyvilorLoginSystem.mActivity.getPackageManager().getPackageInfo(KAKAOTALK_PACKAGE, 0);
			intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(KAKAOTALK_PACKAGE);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
			intent.putExtra("url", url);
			intent.putExtra("type", isAppLink ? "app" : "link");
			intent.putExtra("android_install_url", mAndroidInstallUrl);
			intent.putExtra("android_execute_url", mAndroidExecuteUrl);
			intent.putExtra("ios_install_url", mIosInstallUrl);
			intent.putExtra("ios_execute_url", mIosExecuteUrl);
		} catch (PackageManager.NameNotFoundException e) {
			Log.i(TAG, "KakaoTalk is not installed");
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + KAKAOTALK_PACKAGE));
		}
		CyvilorLoginSystem.mActivity.startActivity(intent);
	}
}
