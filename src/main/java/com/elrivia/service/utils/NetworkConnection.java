package com.elrivia.service.utils;

import android.content.Context;
import android.widget.Toast;

public class NetworkConnection {

    /**
     * True when a network is up; otherwise says so and returns false.
     */
    public static boolean connectionChecking(Context context) {
        if (Utils.checkConnectivity(context)) {
            return true;
        }
        Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
        return false;
    }
}
