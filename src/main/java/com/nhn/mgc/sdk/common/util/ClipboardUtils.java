/*
 * Copies a string to the system clipboard and then shows a short toast with the given success
 * message. It picks the newer content clipboard API or the older text clipboard API by SDK level.
 * Any exception from either path or from the toast is logged and swallowed, so callers get no
 * failure signal. The toast appears only when the copy did not throw.
 */
package com.nhn.mgc.sdk.common.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

public class ClipboardUtils {
    private static final String TAG = LogUtils.getTag(ClipboardUtils.class);

    public static void copyStringToClipboard(Context context, String copyString, String successMessage) {
        try {
            // Below API 11 the ClipData-based clipboard does not exist, so the deprecated text
            // clipboard is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                doClipSupportedOldOS(context, copyString);
            } else {
                doClip(context, copyString);
            }
            Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "fail copy clipboard", e);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void doClip(Context context, String copyString) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("text", copyString);
        clipboard.setPrimaryClip(clip);
    }

    @SuppressWarnings("deprecation")
    private static void doClipSupportedOldOS(Context context, String copyString) {
        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        clipboard.setText(copyString);
    }
}
