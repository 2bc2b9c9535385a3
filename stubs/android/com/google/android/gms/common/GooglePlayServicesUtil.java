// Stand-in for Google Play Services (not served here): the services are always available.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** The stand-in reports no errors, so none is recoverable. */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }
}
