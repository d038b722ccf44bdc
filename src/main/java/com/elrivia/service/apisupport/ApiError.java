/*
 * Shows a long toast as soon as it is constructed, so creating one is its whole use. An
 * IOException gives the connection message; any other throwable gives the generic server message.
 */
package com.elrivia.service.apisupport;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;

/**
 * Tells the user that a Retrofit call failed, and why.
 */
public class ApiError {

    public static String SERVER_ERROR = "The server could not complete the request. Please try again.";

    public ApiError(Context context, Throwable throwable) {
        String message = throwable instanceof IOException
                ? "Could not reach the server. Please check your connection."
                : SERVER_ERROR;
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
