/*
 * Static helpers around network calls: a connectivity check that looks only at the active network,
 * and an alert dialog for failures. The no-internet alert is the same dialog under another name.
 */
package com.jalsafen.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

public class Utility {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null and the result is false, even when some other
        // network reports connected.
        NetworkInfo         info         = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the message in a dialog whose one button closes it.
     */
    public static void showFailureAlert(Activity activity, String message) {
        // Needs an Activity, since the dialog attaches to its window. The null listener means the
        // OK button only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showNoInternetAlert(Activity activity, String message) {
        showFailureAlert(activity, message);
    }
}
