// Stand-in for Google Play services' result of an API call (see games.Games).
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
