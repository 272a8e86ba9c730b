/*
 * HTTP verbs that ApiHttpClient maps to Apache request classes.
 */
package com.nhn.mgc.sdk.common.api;

public enum ApiHttpMethod {
	GET, POST, PUT, DELETE
}
