/*
 * Wraps an activity event listener in a Parcelable so it can be put into an Intent or Bundle
 * without its contents being written. writeToParcel stores nothing. Unparceling returns whichever
 * bridge was constructed most recently, which is kept in a static field.
 */
package com.nhn.mgc.sdk.auth.listener;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * NMobileGameActivity 에 전달하기 위해 이벤트 리스너를 parcelable 하도록 하는 서비스를 제공하는 클래스
 * 
 * 이벤트 리스너를 parcelable 하게 구성했지만, 실제 parcel 되지는 않습니다.
 * 
 */
public class NMobileGameActivityEventListenerBridge implements Parcelable {

	public static final String EVENT_LISTENER_BRIDGE_KEY = "EVENT_LISTENER_BRIDGE";

	public static final Parcelable.Creator<NMobileGameActivityEventListenerBridge> CREATOR = new Parcelable.Creator<NMobileGameActivityEventListenerBridge>() {

		public NMobileGameActivityEventListenerBridge createFromParcel(Parcel source) {
			// Ignores the parcel and returns the static reference. If two bridges are built before
			// unparceling, the second one is returned and the first one's listener cannot be
			// reached.
			return NMobileGameActivityEventListenerBridge.lastBridge;
		}

		public NMobileGameActivityEventListenerBridge[] newArray(int size) {
			return new NMobileGameActivityEventListenerBridge[size];
		}
	};

	private static NMobileGameActivityEventListenerBridge lastBridge;
	private NMobileGameActivityEventListener eventListener;

	public NMobileGameActivityEventListenerBridge(NMobileGameActivityEventListener eventListener) {
		// Must be set at construction so that a later createFromParcel can hand back this
		// instance.
		lastBridge = this;

		this.eventListener = eventListener;
	}

	public NMobileGameActivityEventListener getEventListener() {
		return eventListener;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// doesn't parcel.
	}
}
