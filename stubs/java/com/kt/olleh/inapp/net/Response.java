// Stand-in for the KT olleh in-app billing SDK: the answer of an API call (only printed).
package com.kt.olleh.inapp.net;

public class Response {
}
