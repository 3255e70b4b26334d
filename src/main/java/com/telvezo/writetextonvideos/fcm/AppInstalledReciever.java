/*
 * Runs on each package-added broadcast it is registered for and compares the package in the
 * intent's data Uri with the saved promoted package.
 */
package com.telvezo.writetextonvideos.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telvezo.writetextonvideos.AppUtils;

/**
 * Stops promoting an app once it is installed: when the added package is the one saved under
 * AppUtils.APP_PACKAGE_NAME, that entry and its banner URL are removed from the promo preferences.
 */
public class AppInstalledReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a data Uri such as package:com.example.app, the scheme-specific part is the bare
        // package name.
        String addedPackage = intent.getData().getSchemeSpecificPart();
        SharedPreferences preferences = context.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
        // Calling equals on the added name means a missing saved entry (null) simply never
        // matches.
        if (addedPackage.equals(preferences.getString(AppUtils.APP_PACKAGE_NAME, null))) {
            preferences.edit().remove(AppUtils.APP_PACKAGE_NAME).remove(AppUtils.APP_BANNER_URL).apply();
        }
    }
}
