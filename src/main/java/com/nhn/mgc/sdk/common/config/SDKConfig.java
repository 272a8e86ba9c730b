/*
 * Loads /mgc-config.properties from the classpath once, during class initialization, and exposes
 * the phase and the web and API hosts. A missing file or missing keys fall back to RELEASE and to
 * the built-in default hosts.
 */
package com.nhn.mgc.sdk.common.config;

import android.util.Log;

import com.nhn.mgc.sdk.common.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SDKConfig {

	private static final String TAG = LogUtils.getTag(SDKConfig.class);
	
	private static final String MGC_API_HOST_CONFIG_KEY = "mgc-api-host";
	private static final String MGC_WEB_HOST_CONFIG_KEY = "mgc-web-host";
	private static final String CONFIG_FILENAME = "/mgc-config.properties";
	
	/**
	 * Declared before instance, so it already exists when the constructor runs during static
	 * initialization and fills it.
	 */
	private static final Properties properties = new Properties();
	private static SDKConfig instance = new SDKConfig();

	private SDKPhase phase;
	
	public static SDKConfig getInstance() {
		return instance;
	}

	private SDKConfig() {
		// The leading slash resolves the name from the classpath root rather than from this
		// class's package.
		InputStream ins = SDKConfig.class.getResourceAsStream(CONFIG_FILENAME);

		if (ins == null) {
			Log.e(TAG, "can't find " + CONFIG_FILENAME + " file! set phase to default :" + SDKPhase.getDefaultPhase());
			this.phase = SDKPhase.getDefaultPhase();
		} else {
			try {
				properties.load(ins);

				String phaseProp = properties.getProperty("phase", SDKPhase.getDefaultPhase().toString());
				// A value other than exactly DEV, QA or RELEASE makes valueOf throw, which fails
				// initialization of this class.
				this.phase = SDKPhase.valueOf(phaseProp);
			} catch (IOException e) {
				throw new IllegalArgumentException(CONFIG_FILENAME + "의 설정정보를 loading 하는 도중 오류가 발생!");
			} finally {
				if (ins != null) {
					try {
						ins.close();
					} catch (IOException ignore) {
					}
				}
			}
		}
	}
	
	public SDKPhase getPhase() {
		if (phase == null) {
			throw new NullPointerException("Phase 정보가 초기화 되지 않았습니다.");
		}
		return phase;
	}
	
	public String getWebHost() {
		return properties.getProperty(MGC_WEB_HOST_CONFIG_KEY, "http://m.game.example");
	}
	
	
	public String getApiHost() {
		return properties.getProperty(MGC_API_HOST_CONFIG_KEY, "http://apis.example");
	}
}
