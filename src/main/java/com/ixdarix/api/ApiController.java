/*
 * Builds one Volley RequestQueue on the application context the first time it is asked for and
 * hands that same queue to every screen. Each getInstance call also reloads AUTH_TOKEN from the
 * user_session preferences, so headers built afterwards carry the token stored at that moment.
 */
package com.ixdarix.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley queue and the signed-in user's bearer token.
 */
public class ApiController {

    /**
     * The token the session keeps as auth_token; it is read again on every getInstance.
     */
    public static String AUTH_TOKEN = "";

    private static ApiController instance;
    private final RequestQueue requestQueue;

    private ApiController(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public static synchronized ApiController getInstance(Context context) {
        if (instance == null) {
            // The application context lets the queue outlive the activity that first asked for it.
            instance = new ApiController(context.getApplicationContext());
        }
        AUTH_TOKEN = context.getSharedPreferences("user_session", Context.MODE_PRIVATE)
                .getString("auth_token", "");
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
